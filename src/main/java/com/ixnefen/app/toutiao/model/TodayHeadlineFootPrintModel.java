/*
 * Holds one group of footprints as a List of FootList entries. Each entry records an action on an
 * article, with its title, image, video flag, a user id and several times. The list is stored and
 * returned by reference, so callers that add or remove entries through getList change this group.
 * FootList keeps its type as a String, so checks against the documented values must compare
 * strings such as "1" rather than ints.
 */
package com.ixnefen.app.toutiao.model;

import java.util.List;

/**
 * One group of a user's footprints.
 */
public class TodayHeadlineFootPrintModel {

    /**
     * Null until setList is called, so a fresh group has no list at all rather than an empty one.
     */
    private List<FootList> list;

    public List<FootList> getList() {
        return list;
    }

    public void setList(List<FootList> list) {
        this.list = list;
    }

    /**
     * One footprint; type is "1" like, "2" share or "3" comment.
     */
    public static class FootList {

        private String type;
        private String uniquekey;
        private String title;
        private String picurl;
        private String isvideo;
        /**
         * userid is a long, while replyContent and the issue fields are text.
         */
        private long userid;
        private String replyContent;
        private String issueRealName;
        /**
         * issueTime and time are Strings, while updateTime below is a long. None of them is
         * computed from another in this class.
         */
        private String issueTime;
        private String time;
        /**
         * The getter uses the get prefix instead of is, so bean-style lookups see a property named
         * isShowDate. It starts false.
         */
        private boolean isShowDate;
        /**
         * updateTime is a long, and 0 means it was never set.
         */
        private long updateTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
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

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(String isvideo) {
            this.isvideo = isvideo;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getIssueRealName() {
            return issueRealName;
        }

        public void setIssueRealName(String issueRealName) {
            this.issueRealName = issueRealName;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean getIsShowDate() {
            return isShowDate;
        }

        public void setIsShowDate(boolean isShowDate) {
            this.isShowDate = isShowDate;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
