/*
 * Holds a single int, htp, which stays 0 until set.
 */
package com.ixnefen.app.toutiao.model;

public class CheckDoneHtpModel {
    private int htp;

    public int getHtp() {
        return htp;
    }

    public void setHtp(int htp) {
        this.htp = htp;
    }
}
