package com.ixnefen.app.toutiao.eventbus;

/**
 * Posted after a login started from outside the app, so the caller can go on.
 */
public class StartOutActivityEvent {

    public StartOutActivityEvent() {

    }
}
