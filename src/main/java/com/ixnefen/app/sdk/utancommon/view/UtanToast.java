package com.ixnefen.app.sdk.utancommon.view;

import android.widget.Toast;

import com.ixnefen.app.sdk.utancommon.App;

/**
 * A short toast on the application's context.
 */
public final class UtanToast {

    private UtanToast() {
    }

    public static void show(String msg) {
        Toast.makeText(App.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
