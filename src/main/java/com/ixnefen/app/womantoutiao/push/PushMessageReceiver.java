package com.ixnefen.app.womantoutiao.push;

/**
 * Desc:推送消息接收器
 */
public class PushMessageReceiver extends com.ixnefen.app.utantoutiao.push.PushMessageReceiver {
}
