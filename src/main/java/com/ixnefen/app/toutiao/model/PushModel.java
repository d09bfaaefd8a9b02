/*
 * Plain holder for one pushed message: an int id, a picture URL, text, a send time, tags and a
 * long unique key. Each field has a getter and setter that read or write it directly.
 */
package com.ixnefen.app.toutiao.model;

public class PushModel {
    private int id;
    private String picurl;
    private String sendContent;
    /**
     * A raw long with no unit conversion here; it is 0 when never set.
     */
    private long sendTime;
    private String tags;
    /**
     * A primitive long defaulting to 0, while TodayHeadlineListModel keeps its uniquekey as a
     * String defaulting to "0".
     */
    private long uniquekey;

    public void setId(int id) {
        this.id = id;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUniquekey(long uniquekey) {
        this.uniquekey = uniquekey;
    }

    public int getId() {
        return id;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getSendContent() {
        return sendContent;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getTags() {
        return tags;
    }

    public long getUniquekey() {
        return uniquekey;
    }
}
