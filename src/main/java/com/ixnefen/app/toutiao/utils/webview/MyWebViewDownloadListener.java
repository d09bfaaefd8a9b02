package com.ixnefen.app.toutiao.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Files a page wants to download are handed to the system (browser / download manager) through
 * an ACTION_VIEW intent.
 */
public class MyWebViewDownloadListener implements DownloadListener {

    private Context context;

    public MyWebViewDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
