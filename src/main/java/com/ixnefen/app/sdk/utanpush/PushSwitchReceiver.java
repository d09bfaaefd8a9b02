package com.ixnefen.app.sdk.utanpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The settings' push switch ("top.push", boolean extra push) stored as configs/notice, which the
 * application reads at start: 1 turns push registration off, 0 on.
 */
public class PushSwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("configs", Context.MODE_PRIVATE).edit()
                .putInt("notice", intent.getBooleanExtra("push", true) ? 0 : 1).commit();
    }
}
