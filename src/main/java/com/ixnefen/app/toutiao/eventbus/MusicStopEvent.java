package com.ixnefen.app.toutiao.eventbus;

/**
 * Asks the music player to stop; carries no data.
 */
public class MusicStopEvent {

    public MusicStopEvent() {

    }
}
