/*
 * Holds one channel: its tag text, an image reference and an int type, plus two booleans, select
 * and show, that start false. It implements Serializable and has only String, int and boolean
 * fields, so an instance can be serialized as is.
 */
package com.ixnefen.app.toutiao.model;

import java.io.Serializable;

/**
 * A channel (tag); select and show are the channel editor state.
 */
public class TagListModel implements Serializable {

    private String tag;
    private String picurl;
    private int type;
    /**
     * select and show are independent: setting one never changes the other.
     */
    private boolean select;
    private boolean show;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
