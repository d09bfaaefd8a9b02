/*
 * Stand-in for the QQ open SDK (com.tencent.open): holds the running app's context.
 */
package com.tencent.open.utils;

import android.content.Context;

public class Global {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /** The running app's package name, or null when no context was set. */
    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
