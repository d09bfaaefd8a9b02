package com.ixnefen.app.toutiao.utils.webview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

/**
 * JS bridge (added as "ParseJavaScriptInterface") through which the share-parser script
 * (R.string.share_js_parser_*) reports the share data a page declares. The listener is called on
 * the main thread.
 */
public class ParseJavaScriptInterface {

    private Handler handler;
    private ParseJavaScriptListner listener;

    public ParseJavaScriptInterface(Context context, ParseJavaScriptListner listener) {
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    /**
     * Called from the page: window.ParseJavaScriptInterface.parseHeader(title, content, pic, url).
     * The share counts as coming from the page when it gave a url to share.
     */
    @JavascriptInterface
    public void parseHeader(String title, String content, String pic, String url) {
        final WebServerWord word = new WebServerWord();
        word.setShareTitle(title);
        word.setShareContent(content);
        word.setSharePic(pic);
        word.setShareUrl(url);
        word.setIsShareFromWeb(!TextUtils.isEmpty(url));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(word);
            }
        });
    }

    public interface ParseJavaScriptListner {
        void onResult(WebServerWord w);
    }
}
