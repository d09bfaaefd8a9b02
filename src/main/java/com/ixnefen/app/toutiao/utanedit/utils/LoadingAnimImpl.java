/*
 * Adapts the LoadingAnim interface to a LoadingView by casting the given view and forwarding start
 * and stop to it; any other kind of view makes the cast throw ClassCastException.
 */
package com.ixnefen.app.toutiao.utanedit.utils;

import android.view.View;

import com.ixnefen.app.sdk.view.LoadingAnim;
import com.ixnefen.app.toutiao.utanedit.view.LoadingView;

public class LoadingAnimImpl implements LoadingAnim {
    private LoadingView loadingView;
    @Override
    public void startAnim(View view) {


        loadingView = (LoadingView)view;
        loadingView.startAnim(view);
    }

    @Override
    public void stopAnim(View view) {

        loadingView = (LoadingView)view;
        loadingView.stopAnim(view);
    }
}
