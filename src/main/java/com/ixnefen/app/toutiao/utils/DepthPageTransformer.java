package com.ixnefen.app.toutiao.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager翻页动画: the page leaving to the left slides away normally, the page coming from the
 * right fades in and grows from MIN_SCALE while staying in place underneath.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            // Far off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // Moving out to the left: default slide.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // Coming in from the right: fade in, counter the slide and scale up.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Far off-screen to the right.
            view.setAlpha(0);
        }
    }
}
