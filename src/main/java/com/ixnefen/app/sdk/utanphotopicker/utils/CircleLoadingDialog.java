/*
 * Shows a full-screen translucent window with an indeterminate spinner centred in it, built in
 * code with no layout resource.
 */
package com.ixnefen.app.sdk.utanphotopicker.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 圆形加载对话框：透明全屏窗口中间一个转圈的进度条。
 */
public class CircleLoadingDialog extends Dialog {

    public CircleLoadingDialog(Context context) {
        // The translucent, no-title theme makes the see-through full-screen window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Match-parent params make the frame fill the window, so Gravity.CENTER centres the
        // spinner on screen.
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
