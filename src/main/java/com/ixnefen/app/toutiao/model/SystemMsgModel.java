/*
 * Wraps one message entry: id, type, read status and send time, with the body held in a nested
 * SystemMsgInfoModel. info is null until setInfo runs, so calling getInfo().getTitle() on a fresh
 * instance throws NullPointerException.
 */
package com.ixnefen.app.toutiao.model;

/**
 * One system message; readStatus 0 is unread.
 */
public class SystemMsgModel {

    private int id;
    private int type;
    private int readStatus;
    private long sendTime;
    /**
     * Held by reference, so changes made through getInfo() affect this message.
     */
    private SystemMsgInfoModel info;
    /**
     * position is not derived from any other field here. It stays 0 until setPosition is called.
     */
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public SystemMsgInfoModel getInfo() {
        return info;
    }

    public void setInfo(SystemMsgInfoModel info) {
        this.info = info;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
