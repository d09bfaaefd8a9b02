/*
 * Plain holder for a string shareFlag and an int udou, each with a getter and setter; it has no
 * logic.
 */
package com.ixnefen.app.utantoutiao.rn.model;

public class RNUDouModel {
    private String shareFlag;
    private int udou;

    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public int getUdou() {
        return udou;
    }

    public void setUdou(int udou) {
        this.udou = udou;
    }
}
