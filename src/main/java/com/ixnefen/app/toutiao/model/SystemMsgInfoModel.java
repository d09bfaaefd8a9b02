/*
 * Holds the body that SystemMsgModel.info points to: a title, text, an avatar, an array of image
 * references, a link pair of linkType and linkVal, and a uniquekey. The class does no checks.
 */
package com.ixnefen.app.toutiao.model;

/**
 * Body of a system message.
 */
public class SystemMsgInfoModel {

    private String title;
    private String content;
    private String avatar;
    /**
     * This is a plain array that is null until set. The getter returns the same array, so writing
     * into its elements changes this model.
     */
    private String[] picurls;
    private int linkType;// 1H5，2内链
    /**
     * Stored unchanged. Its meaning depends on linkType, which this class never checks.
     */
    private String linkVal;
    /**
     * Kept separately from linkVal; setting one never fills in the other.
     */
    private String uniquekey;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String[] getPicurls() {
        return picurls;
    }

    public void setPicurls(String[] picurls) {
        this.picurls = picurls;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkVal() {
        return linkVal;
    }

    public void setLinkVal(String linkVal) {
        this.linkVal = linkVal;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }
}
