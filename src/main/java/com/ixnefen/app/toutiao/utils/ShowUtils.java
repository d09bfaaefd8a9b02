package com.ixnefen.app.toutiao.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类.
 */
public class ShowUtils {

    /**
     * Shows the message as a short toast.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
