/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the message a share sends to WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
        int TYPE_TEXT = 1;
        int TYPE_URL = 5;
    }
}
