/*
 * Runs Weibo SSO authorization for an Activity: create() starts it, and the host Activity forwards
 * its results to onActivityForResult. The listener then turns the returned bundle into an
 * Oauth2AccessToken. A token the SDK judges valid is saved through AccessTokenKeeper and passed
 * with the uid to WeiboAuthorSSOListener; an invalid token, an exception or a cancel only shows a
 * toast.
 */
package com.ixnefen.app.sdk.utanshare.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnefen.app.sdk.utanshare.AccessTokenKeeper;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博授权：create() 发起 SSO 授权，成功后保存 token 并回调 token 和 uid。
 * 发起授权的 Activity 要在 onActivityResult 里调用 onActivityForResult。
 */
public class WBAuthUtils {

    private final Activity activity;
    private final WeiboAuthorSSOListener listener;
    private final SsoHandler ssoHandler;

    /**
     * @param ssoHandler 可为 null，此时用 AppKey 新建一个
     */
    public WBAuthUtils(Activity activity, WeiboAuthorSSOListener listener, SsoHandler ssoHandler) {
        this.activity = activity;
        this.listener = listener;
        // Without a given handler, one is built from the app key, redirect URL and scope in
        // AppKey.
        this.ssoHandler = ssoHandler != null ? ssoHandler : new SsoHandler(activity,
                new AuthInfo(activity, AppKey.WEIBO_APP_KEY, AppKey.WEIBO_REDIRECT_URL, AppKey.SCOPE));
    }

    public void create() {
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = new Oauth2AccessToken();
                token.setUid(values.getString("uid"));
                token.setToken(values.getString("access_token"));
                String expiresIn = values.getString("expires_in");
                if (!TextUtils.isEmpty(expiresIn)) {
                    // expires_in is in seconds and becomes an absolute time in milliseconds: for
                    // example "7200" gives now plus 7,200,000 ms. A non-numeric value makes
                    // parseLong throw.
                    token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
                }
                if (token.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(activity, token);
                    listener.weiboAuthorSuccess(token.getToken(), token.getUid());
                } else {
                    // An invalid token ends here; the toast shows the bundle's code entry, which
                    // may be null.
                    Toast.makeText(activity, "微博授权失败 " + values.getString("code"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(activity, "微博授权失败 " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "取消微博授权", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the handler, which then calls the listener given in
        // create().
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    public interface WeiboAuthorSSOListener {
        void weiboAuthorSuccess(String token, String uid);
    }
}
