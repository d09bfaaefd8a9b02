package com.ixnefen.app.toutiao.utils;

import android.support.design.widget.Snackbar;

/**
 * 给snackbar着色: each variant sets the background colour of the snackbar's view and returns the
 * same snackbar, still to be shown by the caller.
 */
public class ColoredSnackbar {

    private static final int INFO = 0xff2196f3;
    private static final int WARNING = 0xffffc107;
    private static final int ALERT = 0xfff44336;
    private static final int CONFIRM = 0xff4caf50;
    private static final int TOAST = 0xff323232;

    private static Snackbar colorSnackbar(Snackbar snackbar, int color) {
        snackbar.getView().setBackgroundColor(color);
        return snackbar;
    }

    public static Snackbar info(Snackbar snackbar) {
        return colorSnackbar(snackbar, INFO);
    }

    public static Snackbar warning(Snackbar snackbar) {
        return colorSnackbar(snackbar, WARNING);
    }

    public static Snackbar alert(Snackbar snackbar) {
        return colorSnackbar(snackbar, ALERT);
    }

    public static Snackbar confirm(Snackbar snackbar) {
        return colorSnackbar(snackbar, CONFIRM);
    }

    public static Snackbar toast(Snackbar snackbar) {
        return colorSnackbar(snackbar, TOAST);
    }
}
