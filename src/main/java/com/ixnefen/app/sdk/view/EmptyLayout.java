/*
 * Overlay that shows a loading view and drives its animation through an injected LoadingAnim:
 * showLoading() makes both views visible and starts the animation, and hide() stops it and hides
 * both.
 */
package com.ixnefen.app.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnefen.app.sdk.utanshare.R;

/**
 * 加载/空白占位布局：盖在内容上面，showLoading() 显示并启动加载动画，hide() 停止动画并隐藏。
 */
public class EmptyLayout extends FrameLayout {

    private LoadingAnim loadingAnim;
    private View loadingView;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching and then added, so the loading view is the layout's child
        // from construction on.
        loadingView = LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, false);
        addView(loadingView);
    }

    /**
     * 注入加载动画
     */
    public void setLoadingAnim(LoadingAnim loadingAnim) {
        this.loadingAnim = loadingAnim;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        // loadingAnim is used without a check, so setLoadingAnim must be called before showLoading
        // or hide.
        loadingAnim.startAnim(loadingView);
    }

    public void hide() {
        loadingAnim.stopAnim(loadingView);
        loadingView.setVisibility(GONE);
        setVisibility(GONE);
    }
}
