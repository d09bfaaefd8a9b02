/*
 * Adds no behaviour; each constructor hands its arguments unchanged to the parent.
 */
package com.ixnefen.app.toutiao.utanedit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editor's loading spinner; same view as toutiao.view.LoadingView.
 */
public class LoadingView extends com.ixnefen.app.toutiao.view.LoadingView {

    public LoadingView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
