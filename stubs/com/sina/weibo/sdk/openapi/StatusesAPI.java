/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): posts Weibo statuses. There is no network here,
 * so every post reports failure to its listener.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    /** Posts a text status. */
    public void update(String content, String lat, String lon, RequestListener listener) {
        fail(listener);
    }

    /** Posts a status with a picture. */
    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        fail(listener);
    }

    /** Posts a status with a picture given by URL. */
    public void uploadUrlText(String content, String url, String picId, String lat, String lon, RequestListener listener) {
        fail(listener);
    }

    private static void fail(RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sharing is not available"));
    }
}
