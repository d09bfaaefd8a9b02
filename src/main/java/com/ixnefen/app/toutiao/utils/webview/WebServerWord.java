/*
 * Mutable holder for share data: a flag saying whether sharing started from a web page, plus
 * title, content, picture and URL strings, each read and written through plain getters and
 * setters.
 */
package com.ixnefen.app.toutiao.utils.webview;

public class WebServerWord {

    /**
     * Defaults to false, so a new instance counts as not shared from the web until the setter is
     * called.
     */
    private boolean mIsShareFromWeb = false;

    public boolean isShareFromWeb() {
        return mIsShareFromWeb;
    }

    public void setIsShareFromWeb(boolean isShareFromWeb) {
        mIsShareFromWeb = isShareFromWeb;
    }

    private String shareTitle;
    private String shareContent;
    private String sharePic;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
