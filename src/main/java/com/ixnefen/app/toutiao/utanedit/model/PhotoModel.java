/*
 * Holds one photo entry: a local file path, a network address, and two integer codes for type and
 * state, each readable and replaceable through plain accessors.
 */
package com.ixnefen.app.toutiao.utanedit.model;

public class PhotoModel {
    private String photoPath = "";
    private int type = 0;

    private int state = 0;

    public PhotoModel( String photoPath, int type, int state) {
        this.photoPath = photoPath;
        this.type = type;
        this.state = state;
    }

    public String getPhotoNetPath() {
        return photoNetPath;
    }

    public void setPhotoNetPath(String photoNetPath) {
        this.photoNetPath = photoNetPath;
    }

    /**
     * The constructor does not set this, so it stays the empty string until setPhotoNetPath is
     * called.
     */
    private String photoNetPath = "";//网络图片地址
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
