package com.ixnefen.app.toutiao.eventbus;

/**
 * Asks the feed list to scroll back to the top; carries no data.
 */
public class BackTopEvent {

    public BackTopEvent() {

    }
}
