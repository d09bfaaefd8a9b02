/*
 * Starts a QQ login on an Activity and reports the resulting access token and openid to a
 * QQAuthorSuccessListener; an error or a cancel only shows a toast. One IUiListener serves both
 * the login call and the result forwarding. For the answer to arrive, create() must be followed by
 * the host Activity passing its onActivityResult to onActivityForResult.
 */
package com.ixnefen.app.sdk.utanshare.author;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ixnefen.app.sdk.utanshare.AppKey;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 授权登录：create() 拉起 QQ 登录，成功后回调 access token 和 openid。
 * 发起登录的 Activity 要在 onActivityResult 里调用 onActivityForResult。
 */
public class QQAuthor {

    /** create() 的 type：登录并授权全部接口 */
    public static final int TYPE_LOGIN_ALL = 1;

    private final Activity activity;
    private final Tencent tencent;
    private final QQAuthorSuccessListener listener;

    /**
     * Shared by create() and onActivityForResult, so an answer routed back through the activity
     * result reaches the same callbacks.
     */
    private final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            // optString gives an empty string for a missing key, so the listener can receive an
            // empty token or openid.
            listener.qqAuthorSuccess(json.optString("access_token"), json.optString("openid"));
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(activity, "QQ授权失败 " + error.errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, "取消QQ授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * @param tencent 可为 null，此时用 AppKey.QQ_APP_KEY 新建
     */
    public QQAuthor(Activity activity, Tencent tencent, QQAuthorSuccessListener listener) {
        this.activity = activity;
        this.tencent = tencent != null ? tencent : Tencent.createInstance(AppKey.QQ_APP_KEY, activity.getApplicationContext());
        this.listener = listener;
    }

    /**
     * @param type {@link #TYPE_LOGIN_ALL} 授权全部接口，其他只取基本信息
     */
    public void create(int type) {
        // Any type other than TYPE_LOGIN_ALL asks only for the simple user-info scope.
        tencent.login(activity, type == TYPE_LOGIN_ALL ? "all" : "get_simple_userinfo", loginListener);
    }

    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    public interface QQAuthorSuccessListener {
        void qqAuthorSuccess(String accessToken, String openId);
    }
}
