/*
 * Holds one row of an author's article list, filled through setters and read through getters, with
 * no logic of its own. It implements Serializable, so every field it holds, the User included,
 * must itself be serializable for an instance to be written out.
 */
package com.ixnefen.app.toutiao.model;

import java.io.Serializable;

/**
 * One article of an author's list; the first row of the list is a header row (isHeader)
 * that carries the author.
 */
public class BigVArticleModel implements Serializable {

    /**
     * Defaults to false, so a row counts as an article unless it is set otherwise.
     */
    private boolean isHeader;
    private User user;
    private String uniquekey;
    private String title;
    private String timeText;
    private String whereFrom;
    private String picurl;
    /**
     * picurl holds a single picture and picurls an array; the two are set separately and neither
     * is derived from the other.
     */
    private String[] picurls;
    private int zan;
    private String state;
    /**
     * A plain int set by the caller; nothing here ties it to the row's index in a list.
     */
    private int position;

    public boolean getIsHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getWhereFrom() {
        return whereFrom;
    }

    public void setWhereFrom(String whereFrom) {
        this.whereFrom = whereFrom;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String[] getPicurls() {
        return picurls;
    }

    public void setPicurls(String[] picurls) {
        this.picurls = picurls;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
