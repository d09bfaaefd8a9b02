package com.ixnefen.app.utantoutiao.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.utantoutiao.MainReactActivity;

/**
 * Opens the React Native screen for JumpHelper.sendOpenReactActivityBroadcast. The JS side asks
 * ReactUIUtilModel.listOrPublish which page to show, so the page name is stored in the app.
 * The manifest registers it for action "top.react.open" (JumpHelper.ACTION_OPEN_REACT).
 */
public class ReactReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("name");
        ToutiaoApp.getInstance().setWhereToGO(name);
        Intent react = new Intent(context, MainReactActivity.class);
        react.putExtra("name", name);
        // A receiver's context is not an Activity.
        react.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(react);
    }
}
