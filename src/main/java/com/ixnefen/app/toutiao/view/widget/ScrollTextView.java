package com.ixnefen.app.toutiao.view.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose text scrolls only while scrolling is turned on. A downward drag with the text
 * already at its top is reported through OnScrollerListener and left to the parent.
 */
public class ScrollTextView extends TextView {

    private boolean canScroll = false;
    private float lastY;
    private OnScrollerListener onScrollerListener;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnScrollerListener(OnScrollerListener onScrollerListener) {
        this.onScrollerListener = onScrollerListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean down = event.getY() > lastY;
                lastY = event.getY();
                if (down && getScrollY() == 0) {
                    if (onScrollerListener != null) {
                        onScrollerListener.toTopFinish(event);
                    }
                    return false;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnScrollerListener {
        /**
         * The text is at its top and the finger keeps pulling down.
         */
        void toTopFinish(MotionEvent event);
    }
}
