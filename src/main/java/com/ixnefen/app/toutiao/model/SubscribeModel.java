/*
 * Describes one row of the subscription list: an author's name, long id, article count and like
 * count, plus state and headerView for a header row. Every value is set from outside. The class
 * keeps no rule tying headerView to the other fields, so a header row can still carry author data.
 */
package com.ixnefen.app.toutiao.model;

/**
 * A subscribed author row; a header row (headerView) shows a message chosen by state.
 */
public class SubscribeModel {

    private String authorName;
    private long authorId;
    private int articleCount;
    private int likeCount;
    /**
     * The values of state are not defined in this class, and it starts at 0.
     */
    private int state;
    /**
     * Starts false, so a new instance counts as a normal author row until setHeaderView(true) is
     * called.
     */
    private boolean headerView;

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isHeaderView() {
        return headerView;
    }

    public void setHeaderView(boolean headerView) {
        this.headerView = headerView;
    }
}
