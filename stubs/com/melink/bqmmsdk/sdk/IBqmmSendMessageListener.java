/*
 * Stand-in for the BQMM emoji keyboard SDK (com.melink): told when the keyboard sends a sticker
 * or a text/emoji message.
 */
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    void onSendFace(Emoji emoji);

    void onSendMixedMessage(List<Object> renderingList, boolean isMixedMessage);
}
