/*
 * A single class serves every row kind of the detail list. The fields are independent, and nothing
 * in the class ties detailType to which of them are filled, so code that builds a row must set the
 * fields its kind needs. adsData and textList reuse the nested item types of DetailAdsModel, so ad
 * items can be placed into a row by reference. The class implements Serializable, so Java
 * serialization of a row also serializes its non-null object fields; User and the DetailAdsModel
 * item types implement Serializable.
 */
package com.ixnefen.app.toutiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the detail list: detailType picks title (1), web (2), ad (3), likers (4),
 * recommended list (5) or a comment; the comment fields come from the server.
 */
public class TodayHeadlineCommentModel implements Serializable {

    /**
     * id, parentId and userid are longs and start at 0. No field here is checked against another.
     */
    private long id;
    private long parentId;
    private long userid;
    private String realname;
    private String avatar;
    private String content;
    /**
     * created is a long, and 0 means it was never set.
     */
    private long created;
    /**
     * Under the mapping in the class comment, the default 0 is none of 1 to 5. An instance whose
     * detailType is never set therefore falls into the comment case.
     */
    private int detailType;
    private DetailTitleModel titleModel;
    private String html;
    /**
     * The users list is stored and returned by reference, with no copy.
     */
    private List<User> users;
    /**
     * Named zanNum here, while TodayHeadlineContentModel and User.zanCount use zanCount for their
     * counts.
     */
    private int zanNum;
    private DetailAdsModel.TextOrImageAds adsData;
    private List<DetailAdsModel.TextList> textList;
    /**
     * newsData is an int, 0 until set.
     */
    private int newsData;
    /**
     * falseData and showLine are plain flags that start false. This class never sets or reads them
     * itself.
     */
    private boolean falseData;
    private boolean showLine;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public DetailTitleModel getTitleModel() {
        return titleModel;
    }

    public void setTitleModel(DetailTitleModel titleModel) {
        this.titleModel = titleModel;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public DetailAdsModel.TextOrImageAds getAdsData() {
        return adsData;
    }

    public void setAdsData(DetailAdsModel.TextOrImageAds adsData) {
        this.adsData = adsData;
    }

    public List<DetailAdsModel.TextList> getTextList() {
        return textList;
    }

    public void setTextList(List<DetailAdsModel.TextList> textList) {
        this.textList = textList;
    }

    public int getNewsData() {
        return newsData;
    }

    public void setNewsData(int newsData) {
        this.newsData = newsData;
    }

    public boolean isFalseData() {
        return falseData;
    }

    public void setFalseData(boolean falseData) {
        this.falseData = falseData;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
