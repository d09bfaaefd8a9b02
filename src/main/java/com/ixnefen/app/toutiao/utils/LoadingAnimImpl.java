/*
 * Implements LoadingAnim by casting each given view to LoadingView and forwarding start or stop to
 * it; passing a view of any other type makes the cast throw.
 */
package com.ixnefen.app.toutiao.utils;

import android.view.View;

import com.ixnefen.app.sdk.view.LoadingAnim;
import com.ixnefen.app.toutiao.view.LoadingView;

public class LoadingAnimImpl implements LoadingAnim {
    private LoadingView loadingView;

    @Override
    public void startAnim(View view) {
        loadingView = ((LoadingView) view);
        loadingView.startAnim(view);
    }

    @Override
    public void stopAnim(View view) {
        loadingView = ((LoadingView) view);
        loadingView.stopAnim(view);
    }
}
