package com.ixnefen.app.toutiao.model;

import java.util.List;

/**
 * Author page response: the profile, the viewer's relation to the author, one page of
 * articles and the share info.
 */
public class BigVInfoModel {

    private User userInfo;
    private int isSubscribe;
    private int isAuthor;
    private ListBean list;
    private ShareInfoBean shareInfo;

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * One page of articles; isEnd is 1 on the last page.
     */
    public static class ListBean {

        private int isEnd;
        private List<BigVArticleModel> list;

        public int getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }

        public List<BigVArticleModel> getList() {
            return list;
        }

        public void setList(List<BigVArticleModel> list) {
            this.list = list;
        }
    }

    /**
     * Title and link used when the author's page is shared.
     */
    public static class ShareInfoBean {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
