/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): a Weibo sign-in token.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid;
    private String token;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** True while there is a token that has not expired. */
    public boolean isSessionValid() {
        return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresTime;
    }
}
