package com.ixnefen.app.toutiao.model;

/**
 * Audio of an article as reported by the page script; currentTime is the played seconds.
 */
public class MusicPlayModel {

    private String title;
    private String url;
    private int currentTime;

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

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }
}
