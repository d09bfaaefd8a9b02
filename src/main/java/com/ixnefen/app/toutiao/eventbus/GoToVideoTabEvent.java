/*
 * Empty event; only its type carries meaning for subscribers.
 */
package com.ixnefen.app.toutiao.eventbus;

public class GoToVideoTabEvent {

    public GoToVideoTabEvent() {

    }
}
