/*
 * Stand-in for SuperPlayer (com.superplayer.library): screen helpers.
 */
package com.superplayer.library.utils;

import android.app.Activity;

public class SuperPlayerUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
