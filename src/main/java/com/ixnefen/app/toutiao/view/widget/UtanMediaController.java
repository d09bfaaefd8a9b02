package com.ixnefen.app.toutiao.view.widget;

import android.content.Context;
import android.widget.MediaController;

/**
 * The app's video controller; its full-screen button reports through
 * onClickIsFullScreenListener, which the list adapters implement.
 */
public class UtanMediaController extends MediaController {

    public UtanMediaController(Context context) {
        super(context);
    }

    public interface onClickIsFullScreenListener {
        void setOnClickIsFullScreen();
    }
}
