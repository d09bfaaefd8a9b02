/*
 * Wraps a single long user id, which is 0 until setUserid is called.
 */
package com.ixnefen.app.toutiao.model;

/**
 * Response to a registration.
 */
public class RegisterModel {

    private long userid;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
