/*
 * Plain bean for a video's url, cover picture url and persistentId. Its getters and setters do no
 * checking, so any field may be null when it is serialized.
 */
package com.ixnefen.app.toutiao.utanedit.model;

/**
 * Video sent with an article (serialized to JSON).
 */
public class VideoInfoModel {

    private String url;
    private String picurl;
    private String persistentId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public void setPersistentId(String persistentId) {
        this.persistentId = persistentId;
    }
}
