package com.ixnefen.app.womantoutiao.rn;

/**
 * Desc:RN Receiver
 */
public class ReactReceiver extends com.ixnefen.app.utantoutiao.rn.ReactReceiver {
}
