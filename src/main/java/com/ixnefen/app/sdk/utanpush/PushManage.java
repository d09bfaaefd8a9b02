/*
 * Static configuration that must be assigned before registerPush runs: application, APP_ID and
 * APP_KEY are read at registration, and application again when the token arrives. The token is
 * then broadcast within the app's own package.
 */
package com.ixnefen.app.sdk.utanpush;

import android.app.Application;
import android.content.Intent;

import com.ixnefen.push.stub.PushClient;

/**
 * 推送注册：用 APP_ID/APP_KEY 向推送服务注册设备，拿到设备 token 后以广播 APP_PUSH_ACTION
 * （extra type=0，regId=token）交给应用的推送接收器。
 */
public class PushManage {

    public static String APP_ID;
    public static String APP_KEY;
    /**
     * Action of the broadcasts the app's push receiver listens to.
     */
    public static String APP_PUSH_ACTION = "toutiao.push.message";
    /**
     * Null until assigned; registerPush and its callback use it without checking.
     */
    public static Application application;

    public static void registerPush() {
        PushClient.register(application, APP_ID, APP_KEY, new PushClient.RegisterCallback() {
            @Override
            public void onRegistered(String token) {
                Intent intent = new Intent(APP_PUSH_ACTION);
                // setPackage limits delivery to receivers in this app.
                intent.setPackage(application.getPackageName());
                intent.putExtra("type", 0);// 0：设备token更新
                intent.putExtra("regId", token);
                application.sendBroadcast(intent);
            }
        });
    }
}
