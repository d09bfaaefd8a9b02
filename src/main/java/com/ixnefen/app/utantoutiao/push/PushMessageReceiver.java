/*
 * Broadcast receiver that branches on the integer "type" extra. Type 0 asks a SignPresenterImpl to
 * update the device token, using a SignView whose callbacks are all empty, so the outcome is
 * ignored. Type 1 parses the "push" JSON on a background thread and opens an article screen for
 * its uniquekey, choosing the activity from the application's startup state. Any other type does
 * nothing.
 */
package com.ixnefen.app.utantoutiao.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.model.Account;
import com.ixnefen.app.toutiao.presenters.SignPresenterImpl;
import com.ixnefen.app.toutiao.view.SignView;
import com.ixnefen.app.womantoutiao.StartupActivity;
import com.ixnefen.app.utantoutiao.UtanToutiaoApp;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        // A missing "type" extra defaults to 0, so the broadcast is handled as a token update.
        int type = intent.getIntExtra("type", 0);
        switch (type) { // type 0：设备token更新， 1：消息推送
            case 0:
                String token = intent.getStringExtra("regId");
                // This view discards loading, error and result callbacks, so a failed token update
                // goes unreported here.
                SignPresenterImpl signPresenter = new SignPresenterImpl(new SignView() {
                    @Override
                    public void createOrSignSuccess(int action, Account account) {

                    }

                    @Override
                    public void createOrSignFailure(int action, String message) {

                    }

                    @Override
                    public void showLoading(String msg) {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showError(String msg) {

                    }

                    @Override
                    public void showException(String msg) {

                    }

                    @Override
                    public void showNetError() {

                    }
                });

                signPresenter.updateDeviceToken();
                break;
            case 1:
                final String json = intent.getStringExtra("push");
                // An empty or missing payload starts no thread and opens nothing.
                if (!TextUtils.isEmpty(json)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject message = new JSONObject(json);
                                // getString throws JSONException when the key is absent; the catch
                                // below then prints the trace and no activity starts.
                                String uniquekey = message.getString("uniquekey");
            /*直接跳转至详情界面*/
                                Intent intent = new Intent();
                                // StartupActivity is the target when the startup reference is null;
                                // otherwise DetailActivity opens directly.
                                if (UtanToutiaoApp.isStartUpNull()) {//如果为空，则直接进入应用，同时进入详情
                                    intent.setClass(context, StartupActivity.class);
                                } else {//否则进入详情，然后退出，进入应用
                                    intent.setClass(context, DetailActivity.class);
                                }
                                // Both target activities receive the same extras: the article key,
                                // a lastId of "0" and a from marker of "push".
                                intent.putExtra("uniquekey", uniquekey);
                                intent.putExtra("lastId", "0");
                                intent.putExtra("from","push");
                                // Required because the activity is started from a receiver's
                                // context rather than an Activity, and Android then needs a new
                                // task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                break;
        }
    }
}
