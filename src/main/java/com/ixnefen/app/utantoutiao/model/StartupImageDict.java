/*
 * Plain data holder for one splash-image entry, with a getter and a setter for each field and no
 * checks. Every field is a String, including the times, so callers must parse startTime, endTime
 * and waitTime themselves and handle null or non-numeric text.
 */
package com.ixnefen.app.utantoutiao.model;

/**
 * One splash image; times are millisecond (start/end) and second (wait) strings.
 */
public class StartupImageDict {

    private String id;
    private String picurl;
    private String linkType;
    private String linkVal;
    /**
     * A millisecond timestamp stored as text. Parse it before comparing, because comparing as
     * strings misorders values of different lengths.
     */
    private String startTime;
    private String endTime;
    /**
     * Counted in seconds, unlike the millisecond start and end times.
     */
    private String waitTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkVal() {
        return linkVal;
    }

    public void setLinkVal(String linkVal) {
        this.linkVal = linkVal;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }
}
