/*
 * Carries the two values returned after a password reset: a long userid and an int utanToToutiao,
 * both 0 until their setters run.
 */
package com.ixnefen.app.toutiao.model;

/**
 * Response to setting a new password.
 */
public class ForgetPassModel {

    private long userid;
    private int utanToToutiao;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getUtanToToutiao() {
        return utanToToutiao;
    }

    public void setUtanToToutiao(int utanToToutiao) {
        this.utanToToutiao = utanToToutiao;
    }
}
