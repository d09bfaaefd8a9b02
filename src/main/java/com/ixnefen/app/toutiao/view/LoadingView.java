/*
 * Draws a red, round-capped arc of 270 degrees and spins it with a view animation. startAnim
 * starts an endless 800 ms rotation about the view's centre, and stopAnim clears it. The drawing
 * itself never changes between frames.
 */
package com.ixnefen.app.toutiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载动画：一段旋转的圆弧。
 */
public class LoadingView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#e84c3d"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side; for a 48×60 view that is 48 / 12 = 4 px.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by a whole stroke width on every side, more than the half stroke that
        // extends past the oval's edge, so the arc is not clipped.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, 0, 270, false, paint);
    }

    /**
     * The view argument is not used; callers pass the view itself or null.
     */
    public void startAnim(View view) {
        // The pivot is at 0.5 of the view's own width and height, so the arc turns about its
        // centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // startAnimation replaces any running animation, so calling startAnim twice does not stack
        // rotations.
        startAnimation(rotate);
    }

    public void stopAnim(View view) {
        clearAnimation();
    }
}
