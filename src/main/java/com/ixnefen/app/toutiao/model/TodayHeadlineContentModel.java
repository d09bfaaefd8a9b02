/*
 * Holds everything known about one article: text, media references, author and liker data,
 * counters and two editor fields. All values pass through setters and getters with no checks, so
 * the String flags such as isvideo, state and articleState keep exactly the value set. The int
 * markers such as isAuthor and isSubscribe are kept the same way. It implements Serializable, and
 * its object fields are Strings, a String array, a User and a List of User. The whole article can
 * therefore go through Java serialization when that list is serializable.
 */
package com.ixnefen.app.toutiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * Article detail. oldTitle and listIndex are set by the editor so the list that opened
 * it can update its row.
 */
public class TodayHeadlineContentModel implements Serializable {

    private String uniquekey;
    private String title;
    private String titlesub;
    /**
     * context and contextextend are two separate Strings, and nothing in this class joins them.
     */
    private String context;
    private String contextextend;
    private String tag;
    private String flag;
    private String state;
    private String articleState;
    private String netorg;
    private String timeText;
    private String isvideo;
    private String videourl;
    /**
     * picurl, picurlStrs and picurlthumbnail are kept separately. Setting one never updates the
     * others.
     */
    private String picurl;
    /**
     * A plain array that the getter returns unchanged, so writing into it changes this article.
     */
    private String[] picurlStrs;
    private String picurlthumbnail;
    private String url;
    /**
     * url and shareUrl are independent, and neither is built from uniquekey here.
     */
    private String shareUrl;
    /**
     * isAuthor and isSubscribe are ints, not booleans, and both are 0 until set.
     */
    private int isAuthor;
    private int isSubscribe;
    /**
     * udouChange is an int here, while UDouModel holds a field of the same name as a String.
     */
    private int udouChange;
    private int zanCount;
    /**
     * userInfo is a single User, kept apart from the users list below. The same User type is
     * reused for both.
     */
    private User userInfo;
    private List<User> users;
    /**
     * oldTitle is not filled from title automatically. setTitle leaves it untouched, so it keeps
     * whatever value was set last, or null.
     */
    private String oldTitle;
    /**
     * Defaults to 0, which is also a valid first index. An instance that never passed through the
     * editor therefore cannot be told apart by this field alone from one opened from row 0.
     */
    private int listIndex;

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

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContextextend() {
        return contextextend;
    }

    public void setContextextend(String contextextend) {
        this.contextextend = contextextend;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getArticleState() {
        return articleState;
    }

    public void setArticleState(String articleState) {
        this.articleState = articleState;
    }

    public String getNetorg() {
        return netorg;
    }

    public void setNetorg(String netorg) {
        this.netorg = netorg;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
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

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String[] getPicurlStrs() {
        return picurlStrs;
    }

    public void setPicurlStrs(String[] picurlStrs) {
        this.picurlStrs = picurlStrs;
    }

    public String getPicurlthumbnail() {
        return picurlthumbnail;
    }

    public void setPicurlthumbnail(String picurlthumbnail) {
        this.picurlthumbnail = picurlthumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getUdouChange() {
        return udouChange;
    }

    public void setUdouChange(int udouChange) {
        this.udouChange = udouChange;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public String getOldTitle() {
        return oldTitle;
    }

    public void setOldTitle(String oldTitle) {
        this.oldTitle = oldTitle;
    }

    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }
}
