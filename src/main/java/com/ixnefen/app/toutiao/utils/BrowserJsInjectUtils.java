package com.ixnefen.app.toutiao.utils;

/**
 * 注入网页的js.
 */
public class BrowserJsInjectUtils {

    /**
     * Script for WebView.loadUrl after the page at url finished loading: it marks every embedded
     * player (iframe) and video of the page as allowed to go full screen, so the WebView's
     * WebChromeClient gets onShowCustomView when the user taps full screen. The script is the same
     * for every url.
     */
    public static String fullScreenByJs(String url) {
        return "javascript:(function(){"
                + "var frames=document.getElementsByTagName('iframe');"
                + "for(var i=0;i<frames.length;i++){"
                + "frames[i].setAttribute('allowfullscreen','true');"
                + "frames[i].setAttribute('webkitallowfullscreen','true');}"
                + "var videos=document.getElementsByTagName('video');"
                + "for(var j=0;j<videos.length;j++){"
                + "videos[j].setAttribute('controls','controls');}"
                + "})()";
    }
}
