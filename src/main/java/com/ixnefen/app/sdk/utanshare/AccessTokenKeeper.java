/*
 * Keeps third-party sign-in data in one private preferences file, each value under its own key.
 * The Weibo token is written and read as a whole. The QQ token and openid are only written here,
 * each by a separate call.
 */
package com.ixnefen.app.sdk.utanshare;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存第三方授权：微博的 token，QQ 的 access token 和 openid。
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "utan_share_token";

    private static final String KEY_WEIBO_UID = "weibo_uid";
    private static final String KEY_WEIBO_TOKEN = "weibo_access_token";
    private static final String KEY_WEIBO_EXPIRES_TIME = "weibo_expires_time";
    private static final String KEY_QQ_TOKEN = "qq_access_token";
    private static final String KEY_QQ_OPENID = "qq_openid";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存微博授权
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // apply writes to disk in the background; reads in the same process see the new values at
        // once.
        prefs(context).edit()
                .putString(KEY_WEIBO_UID, token.getUid())
                .putString(KEY_WEIBO_TOKEN, token.getToken())
                .putLong(KEY_WEIBO_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }

    /**
     * 读取微博授权；没有授权或已过期时返回 null
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = prefs(context);
        // Missing keys read back as their defaults, and the token is returned only when
        // isSessionValid accepts it, so callers must handle null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(prefs.getString(KEY_WEIBO_UID, ""));
        token.setToken(prefs.getString(KEY_WEIBO_TOKEN, ""));
        // Stored exactly as getExpiresTime gave it, so the value round-trips unchanged.
        token.setExpiresTime(prefs.getLong(KEY_WEIBO_EXPIRES_TIME, 0));
        return token.isSessionValid() ? token : null;
    }

    public static void setQQAccessToken(Context context, String accessToken) {
        // Each setter writes one key, so saving both QQ values takes two separate writes.
        prefs(context).edit().putString(KEY_QQ_TOKEN, accessToken).apply();
    }

    public static void setOpenId(Context context, String openId) {
        prefs(context).edit().putString(KEY_QQ_OPENID, openId).apply();
    }
}
