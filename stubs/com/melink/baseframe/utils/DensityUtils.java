/*
 * Stand-in for the BQMM emoji keyboard SDK (com.melink): density helpers.
 */
package com.melink.baseframe.utils;

import android.content.res.Resources;

public class DensityUtils {

    /** Converts dp to pixels with the screen density. */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
