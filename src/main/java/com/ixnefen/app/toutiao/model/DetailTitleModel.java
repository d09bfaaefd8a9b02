/*
 * Plain data holder for a detail page header: two int flags, a User, several title and time
 * strings, a thumbnail URL, a video URL and a video marker. Each accessor reads or writes its
 * field directly with no checks. Every field except the two ints starts as null.
 */
package com.ixnefen.app.toutiao.model;

public class DetailTitleModel{
	/**
	 * Both flags are 0 until set; which other values occur depends on whatever fills the object.
	 */
	private int isSubscribe;
	private int isAuthor;
	/**
	 * Null until setUser is called, so readers of getUser must handle null.
	 */
	private User user;
	private String topTitlesub;
	private String createTime;
	private String topTitleWhere;
	private String picurlthumbnail;
	private String videourl;

	/**
	 * Stored as a String, not a boolean, so checks against it need equals rather than ==.
	 */
	private String isVideo;

	public String getPicurlthumbnail() {
		return picurlthumbnail;
	}

	public void setPicurlthumbnail(String picurlthumbnail) {
		this.picurlthumbnail = picurlthumbnail;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getTopTitlesub() {
		return topTitlesub;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTopTitleWhere() {
		return topTitleWhere;
	}

	public void setTopTitlesub(String topTitlesub) {
		this.topTitlesub = topTitlesub;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setTopTitleWhere(String topTitleWhere) {
		this.topTitleWhere = topTitleWhere;
	}


}
