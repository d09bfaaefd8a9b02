/*
 * Holds an access token and an open id as Strings, both starting empty rather than null.
 */
package com.ixnefen.app.toutiao.model;

public class WeiXinAuthorModel {
    /**
     * Package-private, so classes in this package can read and write these fields without the
     * accessors.
     */
    String access_token = "";
    String openId = "";

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
