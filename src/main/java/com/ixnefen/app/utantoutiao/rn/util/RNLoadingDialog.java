/*
 * Full-screen loading dialog: a translucent, title-less window sized to the whole screen, with an
 * opaque white EmptyLayout that runs a loading animation. The back key is intercepted and only
 * logged.
 */
package com.ixnefen.app.utantoutiao.rn.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;

/**
 * @desc RNloading对话框
 */

public class RNLoadingDialog extends Dialog {
    public RNLoadingDialog(Context context) {
        // The translucent, no-title theme lets the window cover the screen with no dialog frame.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window fills the whole width and height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        EmptyLayout loadingLayout = new EmptyLayout(this.getContext());
        loadingLayout.setLoadingAnim(new LoadingAnimImpl());
        // The loading state is shown before the layout becomes the content view, so the animation
        // appears at once.
        loadingLayout.showLoading();
        loadingLayout.setBackgroundColor(Color.WHITE);
        // Alpha 255 makes the white background fully opaque, hiding whatever screen lies beneath.
        loadingLayout.getBackground().setAlpha(255);
        this.setContentView(loadingLayout);

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only logs and leaves the dialog showing.
        L.d("Loading 返回啦");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
