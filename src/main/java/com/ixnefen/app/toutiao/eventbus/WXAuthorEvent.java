package com.ixnefen.app.toutiao.eventbus;

/**
 * Carries the code returned by a WeChat sign-in, which is then exchanged for a token.
 */
public class WXAuthorEvent {

    private String code;

    public WXAuthorEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
