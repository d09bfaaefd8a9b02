package com.ixnefen.app.toutiao.eventbus;

/**
 * Posted when a WeChat share succeeded; receivers then add the share points.
 */
public class WeixinShareEvent {

    public WeixinShareEvent() {

    }
}
