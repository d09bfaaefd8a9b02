package com.ixnefen.app.toutiao.eventbus;

import com.ixnefen.app.toutiao.model.MusicPlayModel;

/**
 * Carries the audio of an article that should be fetched for playing.
 */
public class DownLoadEvent {

    private MusicPlayModel music;

    public DownLoadEvent(MusicPlayModel music) {
        this.music = music;
    }

    public MusicPlayModel getMusic() {
        return music;
    }
}
