/*
 * Stand-in for the BQMM emoji keyboard SDK (com.melink): one emoji or sticker.
 */
package com.melink.bqmmsdk.bean;

public class Emoji {

    private String id;
    private String emoCode;
    private String emoText;
    private String guid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
