package com.ixnefen.app.toutiao;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.ixnefen.app.toutiao.colorUi.util.ChangeThemeUtil;
import com.ixnefen.app.toutiao.common.PermissionManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.materialdialog.MaterialDialog;
import permissions.dispatcher.PermissionRequest;

/**
 * Base of the app's screens: page name for analytics, tinted status bar, a ready MaterialDialog
 * and the permission dialogs of common.PermissionManager.
 */
public class TopBaseActivity extends FragmentActivity {

    /**
     * Name of the page in front; the analytics events of the screens read it.
     */
    public static String PAGE_NAME = "";

    protected Context context;
    /**
     * Root view that snackbars attach to; set by the screen that shows them.
     */
    protected View snackBarView;
    /**
     * Color resource of the status bar; assign it before super.onCreate().
     */
    protected int statusBarColor = R.color.tablayout_bg;
    protected MaterialDialog materialDialog;

    private String pageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        materialDialog = new MaterialDialog(this);
        if (setStatusBar()) {
            initStatusBar();
        }
    }

    /**
     * Screens that draw under the status bar return false.
     */
    protected boolean setStatusBar() {
        return true;
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(statusBarColor);
        }
    }

    /**
     * 设置页面名称（统计用）
     */
    protected void setPageName(String pageName) {
        this.pageName = pageName;
        PAGE_NAME = pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on this screen, the page name is this screen's again.
        PAGE_NAME = pageName;
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Re-applies the day/night theme stored in prefs configs/theme to this screen.
     */
    protected void changeTheme() {
        ChangeThemeUtil.toChangeTheme(this);
    }

    protected void showRationaleDialog(String message, PermissionRequest request) {
        new PermissionManager().showRationaleDialog(this, message, request);
    }

    protected void askForPermission(String permissionName) {
        new PermissionManager().askForPermission(this, permissionName);
    }

    protected void deniedPermissionDialog(String message, View.OnClickListener listener) {
        new PermissionManager().deniedPermissionDialog(this, message, listener, null);
    }
}
