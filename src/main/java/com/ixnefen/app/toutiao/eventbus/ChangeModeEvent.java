package com.ixnefen.app.toutiao.eventbus;

/**
 * Posted when the text size or night mode changed, so lists redraw their rows.
 */
public class ChangeModeEvent {

    public ChangeModeEvent() {

    }
}
