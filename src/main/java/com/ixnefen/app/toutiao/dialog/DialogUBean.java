/*
 * Builds in code a centred vertical layout of two text views: a large bold yellow number on top
 * and the tip text below it. startTranlateY sets the number and runs one AnimatorSet that moves it
 * up and fades it out. The set is kept in a field so stopAnimation, or the next start, can cancel
 * it.
 */
package com.ixnefen.app.toutiao.dialog;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 优豆提示：提示文字加上向上飘走的数量（如 "+5"）。
 */
public class DialogUBean extends LinearLayout {

    private TextView addNumView;
    private AnimatorSet animator;

    public DialogUBean(Context context, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        addNumView = new TextView(context);
        addNumView.setTextColor(Color.parseColor("#ffcc00"));
        addNumView.setTextSize(26);
        addNumView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(addNumView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(16);
        tipView.setText(text);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows addNumStr and lets it rise and fade out over one second.
     */
    public void startTranlateY(String addNumStr, AnimatorListenerAdapter listener) {
        // Cancels a run still going, so two sets never drive the same view at once.
        stopAnimation();
        addNumView.setText(addNumStr);
        // 60dp in pixels; at a density of 3 the number rises 180 px.
        float distance = 60 * getResources().getDisplayMetrics().density;
        animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(addNumView, "translationY", 0, -distance),
                ObjectAnimator.ofFloat(addNumView, "alpha", 1f, 0f));
        animator.setDuration(1000);
        // The caller's listener hears the end or cancel of this run.
        animator.addListener(listener);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
