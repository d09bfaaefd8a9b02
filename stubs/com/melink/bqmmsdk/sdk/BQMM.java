/*
 * Stand-in for the BQMM emoji keyboard SDK (com.melink): ties the input field, emoji panel and send
 * button together. A tap on the send button hands the input's text to the send listener as a mixed
 * message; an empty input sends nothing. There is no emoji store here: the keyboard gets a few
 * faces, each a plain colour, and a tap on one sends it as a face; nothing is suggested.
 */
package com.melink.bqmmsdk.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.melink.baseframe.utils.DensityUtils;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

public class BQMM {

    private static final BQMM instance = new BQMM();

    private BQMMEditView editView;
    private BQMMKeyboard keyboard;
    private BQMMSendButton sendButton;
    private IBQMMUnicodeEmojiProvider unicodeEmojiProvider;
    private IBqmmSendMessageListener sendMessageListener;

    public static BQMM getInstance() {
        return instance;
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void setSendButton(BQMMSendButton sendButton) {
        this.sendButton = sendButton;
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView != null && sendMessageListener != null && editView.getText().length() > 0) {
                    List<Object> message = new ArrayList<>();
                    message.add(editView.getText().toString());
                    sendMessageListener.onSendMixedMessage(message, false);
                }
            }
        });
    }

    public void setUnicodeEmojiProvider(IBQMMUnicodeEmojiProvider provider) {
        this.unicodeEmojiProvider = provider;
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    /** Loads the emoji packages into the keyboard: here three faces, a tap on one sends it. */
    public void load() {
        String[] codes = {"smile", "laugh", "cry"};
        int[] colours = {Color.YELLOW, Color.GREEN, Color.BLUE};
        for (int i = 0; i < codes.length; i++) {
            final Emoji face = new Emoji();
            face.setId(String.valueOf(i + 1));
            face.setEmoCode(codes[i]);
            face.setEmoText("[" + codes[i] + "]");
            ImageView image = new ImageView(keyboard.getContext());
            image.setImageDrawable(new ColorDrawable(colours[i]));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendFace(face);
                    }
                }
            });
            keyboard.addView(image, DensityUtils.dip2px(48), DensityUtils.dip2px(48));
        }
    }

    /** Pops up stickers matching text next to anchor; there are none here. */
    public void startShortcutPopupWindowByoffset(Activity activity, String text, View anchor, int xOffset, int yOffset) {
    }

    /** Drops the views and listeners (the SDK's spelling). */
    public void destory() {
        editView = null;
        keyboard = null;
        sendButton = null;
        unicodeEmojiProvider = null;
        sendMessageListener = null;
    }
}
