package com.ixnefen.app.toutiao.colorUi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;

import com.ixnefen.app.toutiao.R;

/**
 * 日间/夜间模式切换: applies the style saved in prefs configs/theme (1 = night) to a running
 * activity.
 */
public class ChangeThemeUtil {

    private static SetThemeLoading loadingListener;

    /**
     * The listener is told when a theme change starts and ends (e.g. to show and hide a loading
     * dialog). It stays registered until another one is set.
     */
    public static void setLoadingListener(SetThemeLoading listener) {
        loadingListener = listener;
    }

    /**
     * Applies Main_Fragment_style_dark or Main_Fragment_style to the activity's theme and repaints
     * the window with the style's window background. Styles the caller applies afterwards (e.g. a
     * text size) go on top of it.
     */
    public static void toChangeTheme(Activity activity) {
        if (loadingListener != null) {
            loadingListener.onStartSetting();
        }
        int theme = activity.getSharedPreferences("configs", Context.MODE_PRIVATE).getInt("theme", 0);
        activity.setTheme(theme == 1 ? R.style.Main_Fragment_style_dark : R.style.Main_Fragment_style);
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        activity.getWindow().setBackgroundDrawable(a.getDrawable(0));
        a.recycle();
        activity.getWindow().getDecorView().invalidate();
        if (loadingListener != null) {
            loadingListener.onEndSetting();
        }
    }

    public interface SetThemeLoading {
        void onStartSetting();

        void onEndSetting();
    }
}
