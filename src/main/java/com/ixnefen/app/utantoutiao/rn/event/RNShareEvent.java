/*
 * Plain holder for a share request's title, text, link, picture and flag, each a String with a
 * plain getter and setter. No field is checked or given a default, so any of them may be null when
 * read.
 */
package com.ixnefen.app.utantoutiao.rn.event;

/**
 * Share request from the React Native side.
 */
public class RNShareEvent {

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String composePicture;
    private String shareFlag;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getComposePicture() {
        return composePicture;
    }

    public void setComposePicture(String composePicture) {
        this.composePicture = composePicture;
    }

    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }
}
