/*
 * Forwards WebView navigation events to one optional listener: whether to take over a clicked
 * link, and when a page starts and finishes loading. With no listener, link loading falls back to
 * WebViewClient's default, and the page events reach only the base class.
 */
package com.ixnefen.app.toutiao.utils.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient handing link clicks and page start/finish to an OnWebViewClientListener.
 */
public class MyWebViewClient extends WebViewClient {

    /**
     * Null until setOnWebInterface is called.
     */
    private OnWebViewClientListener listener;

    public void setOnWebInterface(OnWebViewClientListener listener) {
        this.listener = listener;
    }

    /**
     * The listener decides: true means it handled the url and the WebView does not load it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (listener != null) {
            return listener.webShouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // For page start and finish the base class runs first and the listener second, the reverse
        // of progress in the chrome client.
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.webOnPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.webOnPageFinished(view, url);
        }
    }

    public interface OnWebViewClientListener {
        boolean webShouldOverrideUrlLoading(WebView view, String url);

        void webOnPageStarted(WebView view, String url, Bitmap favicon);

        void webOnPageFinished(WebView view, String url);
    }
}
