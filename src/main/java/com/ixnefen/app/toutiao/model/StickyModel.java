/*
 * Holds one banner item as plain fields: an id, an image reference, a link pair and a video flag.
 */
package com.ixnefen.app.toutiao.model;

/**
 * A sticky banner item of the feed; linkType says how linkVal is opened.
 */
public class StickyModel {

    private int id;
    private String picurl;
    /**
     * This is the same int linkType plus String linkVal pair used by DetailAdsModel.TextOrImageAds
     * and SystemMsgInfoModel. Nothing here checks that linkVal suits linkType.
     */
    private int linkType;
    private String linkVal;
    /**
     * The boolean accessor is isVideo, so the bean property name is video. It starts false.
     */
    private boolean video;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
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

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
