/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): posts Weibo statuses. In place of Weibo's API
 * it hands the status text and picture to the app's server stand-in (requestMethod
 * weibo.statuses on http://api.weibo.example/, through the JVM's proxy), so a run can see what
 * was posted; the listener hears the answer on the main thread.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class StatusesAPI {

    private static final String API = "http://api.weibo.example/?requestMethod=weibo.statuses";

    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** Posts a text status. */
    public void update(String content, String lat, String lon, RequestListener listener) {
        // lat and lon are ignored here, unlike the Weibo SDK, which sends them with the status as
        // its location.
        post("status=" + encode(content), listener);
    }

    /** Posts a status with a picture. */
    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // lat and lon are ignored here as well, unlike the Weibo SDK, which sends them with the
        // picture status.
        post("status=" + encode(content) + "&pic=" + encode(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)), listener);
    }

    /** Posts a status with a picture given by URL. */
    public void uploadUrlText(String content, String url, String picId, String lat, String lon, RequestListener listener) {
        // picId, lat and lon are ignored here, unlike the Weibo SDK, which sends them along with
        // the status.
        post("status=" + encode(content) + "&url=" + encode(url), listener);
    }

    private void post(final String form, final RequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(API).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write((form + "&access_token=" + encode(accessToken.getToken())).getBytes("UTF-8"));
                    }
                    final String answer;
                    try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                        answer = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (answer.contains("\"status\":0")) {
                                listener.onComplete(answer);
                            } else {
                                listener.onWeiboException(new WeiboException(answer));
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeiboException(new WeiboException(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
