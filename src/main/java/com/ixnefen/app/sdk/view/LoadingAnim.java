/*
 * Starts and stops the animation on the view EmptyLayout shows while loading.
 */
package com.ixnefen.app.sdk.view;

import android.view.View;

/**
 * 加载动画：EmptyLayout 用它启动和停止加载视图的动画。
 */
public interface LoadingAnim {

    void startAnim(View view);

    void stopAnim(View view);
}
