/*
 * Holds the account's status, user id and email as plain fields with no checks. The numbers start
 * at 0 and email starts at null. userid is a long, as in ForgetPassModel and RegisterModel.
 */
package com.ixnefen.app.toutiao.model;

/**
 * Account passport part of the login result.
 */
public class PassPort {

    private int status;
    private long userid;
    private String email;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
