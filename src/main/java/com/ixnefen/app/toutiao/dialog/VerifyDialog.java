/*
 * Shows a caller-supplied view as a full-screen, opaque black, cancelable dialog that closes when
 * the view is tapped. When that view is a DialogUBean, dismiss also stops its animation, and
 * startY hands a string to that view's startTranlateY along with an end listener that does
 * nothing.
 */
package com.ixnefen.app.toutiao.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnefen.app.toutiao.R;

public class VerifyDialog extends Dialog {

    private Context mContext;
    /**
     * Content view, set once in the constructor and used by onCreate, dismiss and startY.
     */
    private View mView;


    public VerifyDialog(Context context, View view) {
        super(context, R.style.FullScreenStyle);

        mContext = context;
        mView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cancel, such as the back key, ends in the dismiss override below, so the animation
        // stop runs for it as well.
        super.setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Match-parent width and height make the window cover the screen, so any tap on the view
        // reaches the click listener below.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        mView.setBackgroundColor(Color.BLACK);
        // Alpha 255 keeps the black fully opaque, unlike the 220 used by VideoPickerDialog.
        mView.getBackground().setAlpha(255);
        setContentView(mView);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only a DialogUBean view has stopAnimation to call; any other view is just dismissed.
        if(mView instanceof  DialogUBean){
            DialogUBean loading = (DialogUBean) mView;
            loading.stopAnimation();
        }

    }

    /**
     * Precondition: mView must be a DialogUBean, or this cast throws ClassCastException.
     */
    public void startY(String addNumStr) {
        DialogUBean loading = (DialogUBean) mView;
        loading.startTranlateY(addNumStr, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

    }


}
