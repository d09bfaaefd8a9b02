/*
 * Holds the two ad lists shown with an article. The classes have no logic of their own: fields are
 * filled through the setters and read back through the getters. All three classes implement
 * Serializable, so an instance and its nested items can go through Java serialization when the
 * List implementations used are serializable too. TodayHeadlineCommentModel reuses both nested
 * item types, one TextOrImageAds per ad row and a List of TextList for a recommended-list row.
 */
package com.ixnefen.app.toutiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * Ads shown under an article: image/text ads and the recommended text list.
 */
public class DetailAdsModel implements Serializable {

    /**
     * Null until setImageTextList is called. The list is stored by reference, so later changes the
     * caller makes to it show through this model.
     */
    private List<TextOrImageAds> imageTextList;
    /**
     * Also null until set. Like imageTextList, it is stored and returned as the same list object,
     * with no copy.
     */
    private List<TextList> textList;

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * model.
     */
    public List<TextOrImageAds> getImageTextList() {
        return imageTextList;
    }

    public void setImageTextList(List<TextOrImageAds> imageTextList) {
        this.imageTextList = imageTextList;
    }

    public List<TextList> getTextList() {
        return textList;
    }

    public void setTextList(List<TextList> textList) {
        this.textList = textList;
    }

    /**
     * One recommended article of the text list.
     */
    public static class TextList implements Serializable {

        /**
         * The id is kept as a String here, while TextOrImageAds keeps its id as an int. Code that
         * moves ids between the two item types must convert them.
         */
        private String id;
        private String title;
        private String realname;
        private String timeText;
        /**
         * Starts at 0 when never set.
         */
        private int zanNum;
        private String picurlthumbnail;
        /**
         * adType also appears on TextOrImageAds with the same int type, and both start at 0.
         * showTrip likewise appears on both, starting false.
         */
        private int adType;
        private boolean showTrip;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public int getZanNum() {
            return zanNum;
        }

        public void setZanNum(int zanNum) {
            this.zanNum = zanNum;
        }

        public String getPicurlthumbnail() {
            return picurlthumbnail;
        }

        public void setPicurlthumbnail(String picurlthumbnail) {
            this.picurlthumbnail = picurlthumbnail;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public boolean isShowTrip() {
            return showTrip;
        }

        public void setShowTrip(boolean showTrip) {
            this.showTrip = showTrip;
        }
    }

    /**
     * One image/text ad; linkType 1 opens linkVal as a web page.
     */
    public static class TextOrImageAds implements Serializable {

        /**
         * The id is an int here but a String in TextList, so the two ids cannot be compared
         * directly.
         */
        private int id;
        private String title;
        private String picurl;
        /**
         * This class never checks linkType against linkVal, so any int can be stored. An item
         * whose linkType is never set keeps 0, not 1.
         */
        private int linkType;
        private String linkVal;
        private int adType;
        /**
         * showLine and showTrip are plain flags with no effect inside this class. Both start
         * false.
         */
        private boolean showLine;
        private boolean showTrip;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public boolean isShowLine() {
            return showLine;
        }

        public void setShowLine(boolean showLine) {
            this.showLine = showLine;
        }

        public boolean isShowTrip() {
            return showTrip;
        }

        public void setShowTrip(boolean showTrip) {
            this.showTrip = showTrip;
        }
    }
}
