/*
 * Listener handed a SuperPlayer together with a RecyclerView, an int type and a View, and told
 * whether to show a small window.
 */
package com.ixnefen.app.toutiao.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.superplayer.library.SuperPlayer;

public interface UpDateVideoPlayerListener {

    void updatePlayer(SuperPlayer player,RecyclerView recyclerView, int type,View view);
    void showSmallWindow(boolean isShow);

}
