package com.ixnefen.app.toutiao.webviewUtis;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient of the article page: reports loading progress and a page video entering or
 * leaving full screen to a WebViewChromeListener.
 */
public class MyWebViewChrome extends WebChromeClient {

    private WebViewChromeListener listener;
    private View customView;
    private CustomViewCallback customViewCallback;

    public MyWebViewChrome(WebViewChromeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        listener.progress(newProgress);
    }

    /**
     * A video went full screen: the listener gets the view holding it to show in place of the page.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        listener.fullScreen(true, view);
    }

    /**
     * Full screen ended: the listener gets the same view back so it can remove it.
     */
    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        listener.fullScreen(false, customView);
        customViewCallback.onCustomViewHidden();
        customView = null;
        customViewCallback = null;
    }

    public interface WebViewChromeListener {
        void progress(int newProgress);

        void fullScreen(boolean isFull, View view);
    }
}
