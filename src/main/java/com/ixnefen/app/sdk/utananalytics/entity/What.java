/*
 * A plain bean for the what part of an analytics event, with one string field and one getter and
 * setter pair for each. AlyticsAgent.Event fills it through its chained setters, and fastjson
 * serialises it through the getters into the what parameter of submit. Fastjson derives each JSON
 * key from the getter name, so getButton_type is written as button_type. Renaming a getter
 * therefore changes the key the server receives. Every field starts null, and an event sets only
 * those its setters were called for.
 */
package com.ixnefen.app.sdk.utananalytics.entity;

/**
 * 行为数据（what）：用户做了什么。act 是行为类型，其余字段描述按钮、文章或商品。
 */
public class What {

    /**
     * Set by Event.action; it is the one field every event is expected to fill.
     */
    private String act;
    /**
     * The button fields are set by the Event setters of the same names and travel together in the
     * same JSON object.
     */
    private String button_type;
    private String button_name;
    private String button_msg;
    private String button_result;
    /**
     * The article fields are set by the matching Event setters; each is a plain string sent as
     * given.
     */
    private String article_id;
    private String article_url;
    private String article_title;
    private String article_picurl;
    private String article_type;
    private String article_key;
    private String title_key;
    /**
     * The goods fields are set by the matching Event setters, like the article fields above.
     */
    private String goods_id;
    private String goods_url;
    private String goods_title;
    private String is_recommend;
    private String view_place;
    /**
     * The fields ending in _json are plain strings here; whatever text is set is written as a
     * string value, not as nested JSON.
     */
    private String slide_json;
    private String click_json;
    private String share_item;
    private String state;
    private String comment;
    private String update_json;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getButton_type() {
        return button_type;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getButton_msg() {
        return button_msg;
    }

    public void setButton_msg(String button_msg) {
        this.button_msg = button_msg;
    }

    public String getButton_result() {
        return button_result;
    }

    public void setButton_result(String button_result) {
        this.button_result = button_result;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_picurl() {
        return article_picurl;
    }

    public void setArticle_picurl(String article_picurl) {
        this.article_picurl = article_picurl;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public String getArticle_key() {
        return article_key;
    }

    public void setArticle_key(String article_key) {
        this.article_key = article_key;
    }

    public String getTitle_key() {
        return title_key;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getView_place() {
        return view_place;
    }

    public void setView_place(String view_place) {
        this.view_place = view_place;
    }

    public String getSlide_json() {
        return slide_json;
    }

    public void setSlide_json(String slide_json) {
        this.slide_json = slide_json;
    }

    public String getClick_json() {
        return click_json;
    }

    public void setClick_json(String click_json) {
        this.click_json = click_json;
    }

    public String getShare_item() {
        return share_item;
    }

    public void setShare_item(String share_item) {
        this.share_item = share_item;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUpdate_json() {
        return update_json;
    }

    public void setUpdate_json(String update_json) {
        this.update_json = update_json;
    }
}
