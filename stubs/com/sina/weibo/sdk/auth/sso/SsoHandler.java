/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): Weibo single sign-on. The Weibo client here
 * signs in one authorised user at once and answers with that user's token.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Answers as Weibo does for an authorised user: uid, access_token and expires_in (seconds). */
    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", "5001");
        values.putString("access_token", "weibo-token-5001");
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** Hands the sign-in activity's result over; the sign-in here answers at once. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
