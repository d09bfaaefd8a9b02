/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): Weibo single sign-on. There is no Weibo client
 * here, so signing in always fails.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Reports that Weibo sign-in is not available. */
    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
    }

    /** Hands the sign-in activity's result over; no sign-in is ever started here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
