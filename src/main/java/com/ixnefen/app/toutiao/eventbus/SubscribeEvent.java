package com.ixnefen.app.toutiao.eventbus;

/**
 * Carries the new subscribe state of an author (1 subscribed, 0 not).
 */
public class SubscribeEvent {

    public int isSubscribe;

    public SubscribeEvent(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
