/*
 * Stand-in for the third-party push service the app registers with (its SDK is not available):
 * register() hands back a device token for this install, asynchronously on the main thread, the
 * way the service would after registering the device. It delivers no messages.
 */
package com.ixnefen.push.stub;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {

    public interface RegisterCallback {
        void onRegistered(String token);
    }

    /**
     * The token is made once per install and per app id, and kept in prefs.
     */
    public static void register(Context context, String appId, String appKey, final RegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
        String key = "token_" + appId;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        final String regId = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(regId);
            }
        });
    }
}
