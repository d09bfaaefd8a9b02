/*
 * Holds one notice as plain fields: an int id, a String uniquekey, the text, an image reference
 * and a long send time.
 */
package com.ixnefen.app.toutiao.model;

/**
 * One push notice of the notice center.
 */
public class SystemInfoModel {

    /**
     * The numeric id and the String uniquekey are independent fields, and setting one leaves the
     * other unchanged.
     */
    private int id;
    private String uniquekey;
    private String sendContent;
    private String picurl;
    /**
     * sendTime is a long, as it is in SystemMsgModel. Its unit is not fixed by this class, and 0
     * means it was never set.
     */
    private long sendTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
