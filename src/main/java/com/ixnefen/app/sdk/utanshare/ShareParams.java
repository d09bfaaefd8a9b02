/*
 * A plain mutable holder for share content, with a getter and setter per field and no checks;
 * readers decide what each value means. Fields stay null or 0 until set.
 */
package com.ixnefen.app.sdk.utanshare;

/**
 * 分享内容：标题、正文、图片（本地路径或网址，没有时用 drawableId）、链接，
 * whichShare 是分享去向（微信好友、朋友圈、微博的 action），mode 是分享类型。
 */
public class ShareParams {

    private String title;
    private String content;
    private String pic;
    /**
     * An Android resource id; its default of 0 is not a valid resource id.
     */
    private int drawableId;
    private String url;
    /**
     * Holds an action string, so comparing it means comparing strings.
     */
    private String whichShare;
    /**
     * 0 when never set.
     */
    private int mode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWhichShare() {
        return whichShare;
    }

    public void setWhichShare(String whichShare) {
        this.whichShare = whichShare;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
