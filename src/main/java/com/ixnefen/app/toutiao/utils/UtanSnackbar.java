/*
 * Shows a short-duration Snackbar on the given view for each of five message kinds, styled by the
 * matching ColoredSnackbar method.
 */
package com.ixnefen.app.toutiao.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * 自定义snackbar.
 *
 */
public class UtanSnackbar {

	// info
	public static void info(View root, CharSequence message) {
		// A null root does nothing, so callers may pass a view that is not yet available; every
		// method in this class has the same guard.
		if (root != null) {
			Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
			ColoredSnackbar.info(snackbar).show();
		}
	}
	
	// warning
	public static void warning(View root, CharSequence message) {
		if (root != null) {
			Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
			ColoredSnackbar.warning(snackbar).show();
		}
	}

	// alert
	public static void alert(View root, CharSequence message) {
		if (root != null) {
			Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
			ColoredSnackbar.alert(snackbar).show();
		}
	}

	// confirm
	public static void confirm(View root, CharSequence message) {
		if (root != null) {
			Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
			ColoredSnackbar.confirm(snackbar).show();
		}
	}

	// toast
	public static void toast(View root, CharSequence message) {
		if (root != null) {
			Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
			ColoredSnackbar.toast(snackbar).show();
		}
	}
	
}
