package com.ixnefen.app.toutiao.model;

/**
 * Login result: the passport, the user profile and the token sent back in the YR_TOKEN header.
 */
public class Account {

    private PassPort passPort;
    private User user;
    private String YR_TOKEN;

    public PassPort getPassPort() {
        return passPort;
    }

    public void setPassPort(PassPort passPort) {
        this.passPort = passPort;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getYR_TOKEN() {
        return YR_TOKEN;
    }

    public void setYR_TOKEN(String YR_TOKEN) {
        this.YR_TOKEN = YR_TOKEN;
    }
}
