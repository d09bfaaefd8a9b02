/*
 * Forwards WebView chrome events to one optional listener set through setOnMyWebChromeClient: load
 * progress, file-chooser requests and JavaScript confirm dialogs. Each callback checks the
 * listener for null first. With no listener, progress and confirm fall back to WebChromeClient's
 * own handling.
 */
package com.ixnefen.app.toutiao.utils.webview;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient handing progress, file choosing and JS confirm dialogs to an
 * OnWebChromeClientListener.
 */
public class MyWebChromeClient extends WebChromeClient {

    /**
     * Null until setOnMyWebChromeClient is called. Replacing it later sends all following
     * callbacks to the new listener.
     */
    private OnWebChromeClientListener listener;

    public void setOnMyWebChromeClient(OnWebChromeClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener != null) {
            listener.onWebProgressChanged(view, newProgress);
        }
        // The listener hears about progress before the base class does.
        super.onProgressChanged(view, newProgress);
    }

    // The three openFileChooser variants are what the WebView of Android 3.0, 4.0 and 4.1-4.4
    // calls for <input type="file">.
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // uploadMsg is handed on unchanged, so the listener holds the callback the page is waiting
        // on.
        if (listener != null) {
            listener.onWebOpenFileChooser(uploadMsg);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (listener != null) {
            listener.onWebOpenFileChooser(uploadMsg, acceptType);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (listener != null) {
            listener.onWebOpenFileChooser(uploadMsg, acceptType, capture);
        }
    }

    /**
     * The listener shows the confirm dialog and answers the JsResult; returns what it returns.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (listener != null) {
            return listener.onWebOnJsConfirm(view, url, message, result);
        }
        // With no listener the base class decides, and its default lets the WebView show its own
        // confirm dialog.
        return super.onJsConfirm(view, url, message, result);
    }

    public interface OnWebChromeClientListener {
        void onWebProgressChanged(WebView view, int newProgress);

        void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg);

        void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

        void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

        boolean onWebOnJsConfirm(WebView view, String url, String message, JsResult result);
    }
}
