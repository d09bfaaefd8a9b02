/*
 * Holds one emoji message exactly as passed to the constructor: type, direction, the sender's and
 * receiver's names and avatars, a JSON array body, two send flags and a time. The class has no
 * getters or setters, so the values are only kept as given.
 */
package com.ixnefen.app.sdk.utanemoji;

import org.json.JSONArray;

import java.util.Date;

/**
 * 一条表情消息：类型、方向、发送者/接收者、消息体（表情编码）、状态和时间。
 */
public class Message {

    private int type;
    private int direct;
    private String fromName;
    private String fromAvatar;
    private String toName;
    private String toAvatar;
    private JSONArray body;
    private boolean isSend;
    private boolean sendSuccess;
    private Date time;

    public Message(int type, int direct, String fromName, String fromAvatar, String toName, String toAvatar,
                   JSONArray body, boolean isSend, boolean sendSuccess, Date time) {
        this.type = type;
        this.direct = direct;
        this.fromName = fromName;
        this.fromAvatar = fromAvatar;
        this.toName = toName;
        this.toAvatar = toAvatar;
        this.body = body;
        this.isSend = isSend;
        this.sendSuccess = sendSuccess;
        this.time = time;
    }
}
