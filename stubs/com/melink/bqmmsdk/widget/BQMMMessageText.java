/*
 * Stand-in for the BQMM emoji keyboard SDK (com.melink): shows a message. Stickers and emojis are
 * shown as their text codes here.
 */
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {

    public BQMMMessageText(Context context) {
        super(context);
    }

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows msgData, an array of [text, type] pairs, as plain text. msgType is "facetype" (a
     * sticker) or "emojitype" (text with small emojis).
     */
    public void showMessage(String id, String content, String msgType, JSONArray msgData) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msgData.length(); i++) {
            JSONArray pair = msgData.optJSONArray(i);
            text.append(pair != null ? pair.optString(0) : msgData.optString(i));
        }
        setText(text);
    }
}
