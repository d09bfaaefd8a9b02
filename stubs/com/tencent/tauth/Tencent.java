/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): QQ sign-in. The QQ client here signs in one
 * authorised user at once and answers with that user's access token and openid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers as QQ does for an authorised user. */
    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("access_token", "qq-token-7001").put("openid", "qq-openid-7001"));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), appId));
        }
        return 0;
    }

    /** Hands the sign-in activity's result over; the sign-in here answers at once. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
