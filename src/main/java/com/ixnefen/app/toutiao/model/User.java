/*
 * Holds one person's profile, flags and counters as independent, unchecked fields. Any field that
 * is not set keeps its default of 0, false or null. It implements Serializable with only primitive
 * and String fields, so it can be serialized as is. That lets it sit inside the Serializable
 * article and row models that hold User values.
 */
package com.ixnefen.app.toutiao.model;

import java.io.Serializable;

/**
 * A user or author. Also used as a row of the liker list, where showNum and zanNum
 * describe the trailing count cell.
 */
public class User implements Serializable {

    /**
     * userId (a long) and userid (an int) are two separate fields whose names differ only in the
     * case of one letter. Their accessors are getUserId and getUserid. Setting one never changes
     * the other, and an id above 2147483647 fits only in userId.
     */
    private long userId;
    private int userid;// 作者id
    private String realname;
    private String avatar;
    private String info;
    private int sex;
    /**
     * isAdmin, access, isAuthor, isSubscribe and nameExists are ints, not booleans, and all are 0
     * until set.
     */
    private int isAdmin;
    private int access;
    private int isAuthor;
    private int isSubscribe;
    private int nameExists;
    /**
     * likeNum, total, zanCount and zanNum are separate counters. None is computed from another in
     * this class.
     */
    private int likeNum;
    private int total;
    private int zanCount;
    /**
     * Starts false. Its accessor is isShowNum, so the bean property name is showNum.
     */
    private boolean showNum;
    private int zanNum;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getNameExists() {
        return nameExists;
    }

    public void setNameExists(int nameExists) {
        this.nameExists = nameExists;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public boolean isShowNum() {
        return showNum;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }
}
