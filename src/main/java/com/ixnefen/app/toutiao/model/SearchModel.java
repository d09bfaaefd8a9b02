/*
 * Holds one search hit as independent fields, set one at a time through the setters, with nothing
 * validated or derived. Most fields are Strings, including the flag-like isvideo, flag and state
 * and the times time, publishtime and createtime. Callers therefore compare or parse text rather
 * than numbers. Only type and zanCount are ints, starting at 0. Every String stays null until its
 * setter is called, so a field the filling code skips reads back as null.
 */
package com.ixnefen.app.toutiao.model;

/**
 * One search result; filled field by field by SearchListCallback.
 */
public class SearchModel {

    /**
     * type is an int, unlike the text fields around it, and is 0 when never set.
     */
    private int type;
    private String uniquekey;
    private String title;
    private String titlesub;
    private String netorg;
    private String tag;
    private String utantag;
    /**
     * isvideo is text, not a boolean. It has the same name and String type in
     * TodayHeadlineContentModel and in TodayHeadlineFootPrintModel.FootList.
     */
    private String isvideo;
    private String videourl;
    private String flag;
    /**
     * Four separate time values are kept side by side as Strings. None is derived from another in
     * this class, so each must be set on its own.
     */
    private String time;
    private String timeText;
    private String publishtime;
    private String createtime;
    private String authorid;
    private String picurlthumbnail;
    /**
     * Named zanCount here, as in TodayHeadlineContentModel, while DetailAdsModel.TextList and
     * TodayHeadlineCommentModel use zanNum.
     */
    private int zanCount;
    /**
     * state is a String here, while SubscribeModel keeps its state as an int.
     */
    private String state;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getTitlesub() {
        return titlesub;
    }

    public void setTitlesub(String titlesub) {
        this.titlesub = titlesub;
    }

    public String getNetorg() {
        return netorg;
    }

    public void setNetorg(String netorg) {
        this.netorg = netorg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUtantag() {
        return utantag;
    }

    public void setUtantag(String utantag) {
        this.utantag = utantag;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getPicurlthumbnail() {
        return picurlthumbnail;
    }

    public void setPicurlthumbnail(String picurlthumbnail) {
        this.picurlthumbnail = picurlthumbnail;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
