package com.ixnefen.app.toutiao.utils.webview;

import android.webkit.JavascriptInterface;

import com.ixnefen.app.toutiao.model.MusicPlayModel;

/**
 * JS bridge (added as "Music") through which an audio article reports what its player plays.
 */
public class MusicJavaScriptInterface {

    private MusicJavaScriptListner listener;

    public MusicJavaScriptInterface(MusicJavaScriptListner listener) {
        this.listener = listener;
    }

    /**
     * Called from the page: window.Music.parseHeader(title, url, currTime), currTime being the
     * audio element's position in seconds. The listener runs on the WebView's JS thread.
     */
    @JavascriptInterface
    public void parseHeader(String title, String url, double currTime) {
        MusicPlayModel music = new MusicPlayModel();
        music.setTitle(title);
        music.setUrl(url);
        music.setCurrentTime((int) currTime);
        listener.onResult(music);
    }

    public interface MusicJavaScriptListner {
        void onResult(MusicPlayModel music);
    }
}
