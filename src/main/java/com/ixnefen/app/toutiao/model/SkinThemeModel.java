/*
 * Holds two image references, logobackground and usercenterbackground, as Strings that stay null
 * until set. No check is made on their form.
 */
package com.ixnefen.app.toutiao.model;

/**
 * Skin images sent by the server.
 */
public class SkinThemeModel {

    private String logobackground;
    private String usercenterbackground;

    public String getLogobackground() {
        return logobackground;
    }

    public void setLogobackground(String logobackground) {
        this.logobackground = logobackground;
    }

    public String getUsercenterbackground() {
        return usercenterbackground;
    }

    public void setUsercenterbackground(String usercenterbackground) {
        this.usercenterbackground = usercenterbackground;
    }
}
