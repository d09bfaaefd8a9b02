package com.ixnefen.app.toutiao.utanedit.model;

/**
 * An article fetched for editing; urlarray is a comma-separated list of its pictures.
 */
public class ArticleGetModel {

    private String title;
    private String content;
    private String urlarray;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrlarray() {
        return urlarray;
    }

    public void setUrlarray(String urlarray) {
        this.urlarray = urlarray;
    }
}
