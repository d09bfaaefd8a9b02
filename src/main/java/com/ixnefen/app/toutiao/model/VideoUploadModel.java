/*
 * Data holder for one video upload task. It combines cover, title and tag details with the local
 * file, remote URL, progress, task and review status, and resume data such as token, file length
 * and current offset. An instance is built either empty or through a twenty-argument constructor
 * that sets every field. Accessors only read or write fields. Nothing here computes progress,
 * derives one value from another, or moves the status on by itself.
 */
package com.ixnefen.app.toutiao.model;

public class VideoUploadModel {
    /**
     * A boxed Long, unlike every other number here, so it is null after the no-argument
     * constructor; unboxing it into a long then throws NullPointerException.
     */
    private Long id;//主键id
    private String picurl;//视频封面
    private long uniquekey;
    /**
     * time, duration and videoTime are three separate fields with no conversion between them;
     * videoTime is a String while the other two are longs.
     */
    private long time;
    private long duration;
    private String title;//标题
    private String netorg;
    private String utantag;//标签
    private String timeText;//格式化时间
    private int reviewStatus;//审核状态
    private String videourl;//上传视频地址
    private String videoLocalUrl;//本地视频地址
    private String videoFileName;//视频文件名字
    /**
     * Stored independently of currentOffset and fileLength; nothing here keeps the three
     * consistent.
     */
    private double progress;//上传进度
    private int status;//任务状态
    private String videoToken;
    private String videoTime;
    /**
     * fileLength and currentOffset are doubles, so byte counts held in them are exact only up to
     * 2^53.
     */
    private double fileLength;
    private double currentOffset;
    private String persistentId;
    /**
     * Parameter order differs from field order. Here videourl comes right after uniquekey, utantag
     * comes before title, and status comes before progress. Arguments copied in field order
     * therefore land in the wrong fields without a compile error whenever types match, for example
     * two adjacent Strings or the ints reviewStatus and status.
     */
    public VideoUploadModel(Long id, String picurl, long uniquekey, String videourl, long time, long duration, String utantag, String title, String netorg, String timeText, int reviewStatus, int status, double progress, String videoLocalUrl, String videoFileName,String videoToken,String videoTime,double fileLength,double currentOffset,String persistentId) {
        this.id = id;
        this.picurl = picurl;
        this.uniquekey = uniquekey;
        this.videourl = videourl;
        this.time = time;
        this.duration = duration;
        this.utantag = utantag;
        this.title = title;
        this.netorg = netorg;
        this.timeText = timeText;
        this.reviewStatus = reviewStatus;
        this.status = status;
        this.progress = progress;
        this.videoLocalUrl = videoLocalUrl;
        this.videoFileName = videoFileName;
        this.videoToken=videoToken;
        this.videoTime=videoTime;
        this.fileLength=fileLength;
        this.currentOffset=currentOffset;
        this.persistentId=persistentId;
    }

    /**
     * Leaves every reference field, including id, null and every primitive 0.
     */
    public VideoUploadModel() {
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public long getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(long uniquekey) {
        this.uniquekey = uniquekey;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUtantag() {
        return utantag;
    }

    public void setUtantag(String utantag) {
        this.utantag = utantag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNetorg() {
        return netorg;
    }

    public void setNetorg(String netorg) {
        this.netorg = netorg;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    /**
     * Returns the boxed id, which is null if never set.
     */
    public Long getId() {
        return this.id;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }

    /**
     * A raw double; its scale, such as 0 to 1 or 0 to 100, is not fixed here.
     */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public double getFileLength() {
        return fileLength;
    }

    public void setFileLength(double fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * The offset reached so far, as set by a caller; it is not updated by this class.
     */
    public double getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(double currentOffset) {
        this.currentOffset = currentOffset;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public void setPersistentId(String persistentId) {
        this.persistentId = persistentId;
    }
}
