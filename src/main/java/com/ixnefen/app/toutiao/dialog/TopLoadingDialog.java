/*
 * Shows a full-screen overlay, dimmed to black at alpha 180 of 255, with a LoadingView animation
 * that starts on each show; back or a touch outside cancels it.
 */
package com.ixnefen.app.toutiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.utanedit.view.LoadingView;

public class TopLoadingDialog extends Dialog {

    private LoadingDialog loadingDialog;
    private LoadingView loadingView;

    public TopLoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
        //设置窗口位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // 拿到LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 获取到自定义Dialog的View
        View v = inflater.inflate(R.layout.dialog_top_loading, null);
        v.setBackgroundColor(Color.BLACK);
        v.getBackground().setAlpha(180);
        loadingView = v.findViewById(R.id.imageViewLoading);
        setContentView(v);
    }


    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so loadingView is already found before
        // startAnim is called on it.
        super.show();
        loadingView.startAnim(null);
    }

    @Override
    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            loadingView = null;
        }
        // The dialog window itself is closed here every time, whatever the check above finds.
        super.dismiss();
    }

}
