/*
 * Writes to the Android log under one tag. For errors it also hands the message and throwable to
 * the LogUploadHandler set by init. Before init, or after init(null), errors are only logged.
 */
package com.ixnefen.app.sdk.utancommon.log;

import android.util.Log;

import com.ixnefen.app.sdk.log.LogUploadHandler;

/**
 * The app's logger. Errors also go to the LogUploadHandler given to init.
 */
public final class L {

    private static final String TAG = "utan";

    private static LogUploadHandler uploadHandler;

    private L() {
    }

    public static void init(LogUploadHandler handler) {
        uploadHandler = handler;
    }

    public static void d(String msg) {
        // A null message is logged as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Exception e) {
        Log.d(TAG, String.valueOf(msg), e);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
        if (uploadHandler != null) {
            uploadHandler.upload(msg, t);
        }
    }
}
