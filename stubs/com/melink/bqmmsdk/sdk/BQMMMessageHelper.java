/*
 * Stand-in for the BQMM emoji keyboard SDK (com.melink): turns sent content into message data, a
 * JSON array of [text, type] pairs where type "0" is text and "1" an emoji code.
 */
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {

    public static JSONArray getFaceMessageData(Emoji emoji) {
        return new JSONArray().put(pair(emoji.getEmoCode(), "1"));
    }

    /** Items are Strings (text) or Emojis. */
    public static JSONArray getMixedMessageData(List<Object> renderingList) {
        JSONArray data = new JSONArray();
        for (Object item : renderingList) {
            if (item instanceof Emoji) {
                data.put(pair(((Emoji) item).getEmoCode(), "1"));
            } else {
                data.put(pair(String.valueOf(item), "0"));
            }
        }
        return data;
    }

    private static JSONArray pair(String text, String type) {
        return new JSONArray().put(text).put(type);
    }
}
