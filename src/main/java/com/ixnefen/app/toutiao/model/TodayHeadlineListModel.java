/*
 * Serializable data holder for one entry of a headline list, carrying article, video, author,
 * count and paging fields. A list of the same type nests horizontal video items inside an entry.
 * Most accessors read or write one field directly. toString prints only the link, picture, title
 * and paging fields. Several fields start non-null ("0", "", -1 or an empty list), so readers get
 * a value before any setter runs.
 */
package com.ixnefen.app.toutiao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//头条列表实体对象
public class TodayHeadlineListModel implements Serializable {

    /**
     * An int rather than a boolean; it is 0 until set.
     */
    private int isBigPic;
    private boolean video_is_recommend;
    private boolean video_is_first;
    /**
     * commentnum, commentNum, article_commentnum and articleCommentnum are four separate counts
     * with their own accessors; none is derived from another, so a reader must use the one its
     * source fills.
     */
    private int commentnum;
    private String titlesub;
    private String realname;//真实姓名
    private int zanNum;//点赞数
    private int commentNum;//评论数
    /**
     * Starts as an empty ArrayList, so getHorizontalVideo is non-null until setHorizontalVideo
     * replaces it, possibly with null.
     */
    private List<TodayHeadlineListModel> horizontalVideo = new ArrayList<>();//横条视频
    /**
     * A String, so tests against it need equals rather than ==.
     */
    private String isvideo;//是否是视频
    private String avatar;//头像
    private String authorid;
    private String videourl;
    private String timeText;
    private int position;
    /**
     * picurlSize and picurls are stored and returned as the same array object, so writing into a
     * returned array changes this entry.
     */
    private String[] picurlSize;
    private int recommend;
    /**
     * Defaults to "0", so getFlag is non-null until a caller sets null.
     */
    private String flag = "0";
    /**
     * Starts as the empty string rather than null.
     */
    private String utantag = "";//标签信息
    private int replyCount;
    private String state;
    /**
     * Defaults to -1, so an entry whose type was never set can be told apart from one set to 0.
     */
    private int type = -1;
    private long updateTime;
    private String time;
    private int id;
    private int linkType;
    private String linkVal;
    private String picurlthumbnail;//缩略图
    private String picurl;
    /**
     * The four underscore-prefixed paging fields, and uniquekey, default to "0". They are separate
     * from laststamptime, firstid and lastid below, which default to null. Neither group is copied
     * into the other.
     */
    private String _laststamptime = "0";
    private String uniquekey = "0";
    private String _firstid = "0";
    private String _lastid = "0"; 
    /**
     * Null until set, unlike its underscore counterpart _laststamptime, which starts as "0".
     */
    private String laststamptime;
    private String firstid;
    private String lastid;
    private String publishtime;

    private int assist;
    private String title;
    /**
     * An int printed by toString; it is 0 when unset.
     */
    private int linkKey;
    private String netorg;
    private String[] picurls;
    private int article_commentnum;//评论数
    private int articleCommentnum;//评论数


    public int getIsBigPic() {
        return isBigPic;
    }

    public void setIsBigPic(int isBigPic) {
        this.isBigPic = isBigPic;
    }

    public boolean isVideo_is_recommend() {
        return video_is_recommend;
    }

    public void setVideo_is_recommend(boolean video_is_recommend) {
        this.video_is_recommend = video_is_recommend;
    }

    public boolean isVideo_is_first() {
        return video_is_first;
    }

    public void setVideo_is_first(boolean video_is_first) {
        this.video_is_first = video_is_first;
    }

    public String getTitlesub() {
        return titlesub;
    }

    public void setTitlesub(String titlesub) {
        this.titlesub = titlesub;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Returns the stored list itself, so adding to it changes this entry.
     */
    public List<TodayHeadlineListModel> getHorizontalVideo() {
        return horizontalVideo;
    }

    /**
     * Replaces the list rather than filling it; passing null makes getHorizontalVideo return null.
     */
    public void setHorizontalVideo(List<TodayHeadlineListModel> horizontalVideo) {
        this.horizontalVideo = horizontalVideo;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public String[] getPicurlSize() {
        return picurlSize;
    }

    public void setPicurlSize(String[] picurlSize) {
        this.picurlSize = picurlSize;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUtantag() {
        return utantag;
    }

    public void setUtantag(String utantag) {
        this.utantag = utantag;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Returns -1 for an entry whose type was never set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkVal(String linkVal) {
        this.linkVal = linkVal;
    }

    public int getId() {
        return id;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkVal() {
        return linkVal;
    }

    public int getLinkKey() {

        return linkKey;
    }

    public void setLinkKey(int linkKey) {
        this.linkKey = linkKey;

    }

    public String getPicurlthumbnail() {
        return picurlthumbnail;
    }

    public void setPicurlthumbnail(String picurlthumbnail) {
        this.picurlthumbnail = picurlthumbnail;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * Reads the underscore field, which starts as "0"; getLaststamptime reads the other field,
     * which starts as null.
     */
    public String get_laststamptime() {
        return _laststamptime;
    }

    public void set_laststamptime(String _laststamptime) {
        this._laststamptime = _laststamptime;
    }

    /**
     * Gives "0" when never set, never null unless a caller stores null.
     */
    public String getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    /**
     * Underscore field with a "0" default; getFirstid reads the null-default counterpart.
     */
    public String get_firstid() {
        return _firstid;
    }

    public void set_firstid(String _firstid) {
        this._firstid = _firstid;
    }

    /**
     * Underscore field with a "0" default; getLastid reads the null-default counterpart.
     */
    public String get_lastid() {
        return _lastid;
    }

    public void set_lastid(String _lastid) {
        this._lastid = _lastid;
    }

    public int getAssist() {
        return assist;
    }

    public void setAssist(int assist) {
        this.assist = assist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getPicurls() {
        return picurls;
    }

    public void setPicurls(String[] picurls) {
        this.picurls = picurls;

    }

    public String getNetorg() {
        return netorg;
    }

    public void setNetorg(String netorg) {
        this.netorg = netorg;
    }

    /**
     * Prints picurl, the underscore paging fields, uniquekey, assist, title, linkKey, netorg,
     * picurlthumbnail, picurls, id, linkType and linkVal. Video, author, count and state fields
     * are left out. Arrays.toString prints "null" for a null picurls array rather than throwing.
     */
    @Override
    public String toString() {
        return "TodayHeadlineListModel{" +
                "picurl='" + picurl + '\'' +
                ", _laststamptime='" + _laststamptime + '\'' +
                ", uniquekey='" + uniquekey + '\'' +
                ", _firstid='" + _firstid + '\'' +
                ", _lastid='" + _lastid + '\'' +
                ", assist=" + assist +
                ", title='" + title + '\'' +
                ", linkKey=" + linkKey +
                ", netorg='" + netorg + '\'' +
                ", picurlthumbnail='" + picurlthumbnail + '\'' +
                ", picurls=" + Arrays.toString(picurls) +
                ", id=" + id +
                ", linkType=" + linkType +
                ", linkVal='" + linkVal + '\'' +
                '}';
    }

    /**
     * Null-default field, independent of _laststamptime.
     */
    public String getLaststamptime() {
        return laststamptime;
    }

    public void setLaststamptime(String laststamptime) {
        this.laststamptime = laststamptime;
    }

    /**
     * Null-default field, independent of _firstid.
     */
    public String getFirstid() {
        return firstid;
    }

    public void setFirstid(String firstid) {
        this.firstid = firstid;
    }

    /**
     * Null-default field, independent of _lastid.
     */
    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Counts here and in getArticleCommentnum are kept apart; setting one leaves the other
     * unchanged.
     */
    public int getArticle_commentnum() {
        return article_commentnum;
    }

    public void setArticle_commentnum(int article_commentnum) {
        this.article_commentnum = article_commentnum;
    }

    public int getArticleCommentnum() {
        return articleCommentnum;
    }

    public void setArticleCommentnum(int articleCommentnum) {
        this.articleCommentnum = articleCommentnum;
    }
}
