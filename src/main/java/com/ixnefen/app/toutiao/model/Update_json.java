package com.ixnefen.app.toutiao.model;

/**
 * One article shown in the feed, as sent in a batch of impressions (the analytics update_json).
 */
public class Update_json {
    private String article_id;
    private String article_type;
    private String is_recommend;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }
}
