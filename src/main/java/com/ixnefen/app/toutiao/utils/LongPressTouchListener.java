/*
 * Detects a long press itself. On touch down it posts a runnable after the system long-press
 * timeout. Lifting, cancelling, or moving more than 20 pixels on either axis removes that runnable
 * before it runs, and if it does run it calls onLongClick, which here just returns false and can
 * be overridden. The runnable and the handler are created on the first touch and reused after
 * that. onTouch returns true for every event, so the view's own click and long-click handling
 * never receives them.
 */
package com.ixnefen.app.toutiao.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LongPressTouchListener implements View.OnTouchListener {
    /**
     * This is created once with the view of the first touch; later touches reuse it with that view
     * unless setView is called.
     */
    private LongPressedThread mLongPressRunnable;

    /**
     * The slop is in raw pixels and is not scaled by screen density.
     */
    private static final int TOUCH_SLOP = 20; //防抖控制移动+-20像素值
    private int mLastMotionX;
    private int mLastMotionY;
    private boolean isMoved; //防抖...
    private Handler mBaseHandler;


    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null == mLongPressRunnable) {
            mLongPressRunnable = new LongPressedThread(v);
        }
        if (null == mBaseHandler) {
            // new Handler() binds to the looper of the thread delivering the first touch, normally
            // the UI thread.
            mBaseHandler = new Handler();
        }

        // Coordinates are relative to the view and truncated to whole pixels.
        final int x = (int)event.getX();
        final int y = (int)event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                isMoved = false;
                //表示在延迟时间里没有移动或者抬起事件出现就意味着长按事件发生
                mBaseHandler.postDelayed(mLongPressRunnable,
                        ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //抬起之前没被移除，说明没有长按事件发生
                mBaseHandler.removeCallbacks(mLongPressRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // After the first move beyond the slop, later moves skip the check until the next
                // touch down resets isMoved. For example, a down at (100,100) then a move to
                // (115,125) gives dy 25 > 20, which cancels the press.
                if (!isMoved) { //因为每次移动都会到达这里,所以使用防抖处理...
                    if (Math.abs(mLastMotionX - x) > TOUCH_SLOP
                            || Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
                        isMoved = true;
                        //移动之前先把之前的长按事件移除掉,因为移动就够成了拖动事件不是长按事件了
                        mBaseHandler.removeCallbacks(mLongPressRunnable);
                    }

                }
                break;
        }
        // Consuming every action keeps the following move and up events coming to this listener.
        return true;
    }

    /**
     * This is a non-static inner class so run can call the enclosing listener's onLongClick; the
     * boolean that call returns is ignored.
     */
    public class LongPressedThread implements Runnable {
        View view;

        public LongPressedThread(View view) {
            this.view = view;
        }

        public void setView(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            onLongClick(view);
        }
    }
}
