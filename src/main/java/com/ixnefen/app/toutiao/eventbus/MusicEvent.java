package com.ixnefen.app.toutiao.eventbus;

import com.ixnefen.app.toutiao.model.MusicPlayModel;

/**
 * Carries the audio of an article and whether it is playing; the model holds the played seconds.
 */
public class MusicEvent {

    private boolean isPlay;
    private MusicPlayModel music;

    public MusicEvent(boolean isPlay, MusicPlayModel music) {
        this.isPlay = isPlay;
        this.music = music;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public MusicPlayModel getMusic() {
        return music;
    }
}
