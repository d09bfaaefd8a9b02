/*
 * Shows the given DialogUBean as the whole content of a translucent, untitled dialog that fills
 * the screen; startY starts the view's rising number and dismiss stops it.
 */
package com.ixnefen.app.toutiao.dialog;

import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Translucent full-screen dialog showing a DialogUBean; startY plays its rising number.
 */
public class LoadingDialog extends Dialog {

    private DialogUBean contentView;

    public LoadingDialog(Context context, DialogUBean contentView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Both sizes are MATCH_PARENT, so the content view is centred over the whole screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setContentView(contentView);
    }

    public void startY(String addNumStr) {
        // The empty adapter overrides nothing, so no step follows the animation's end.
        contentView.startTranlateY(addNumStr, new AnimatorListenerAdapter() {
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels a running rise so it does not keep animating a view whose dialog is gone.
        contentView.stopAnimation();
    }
}
