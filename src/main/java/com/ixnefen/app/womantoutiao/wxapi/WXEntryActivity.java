package com.ixnefen.app.womantoutiao.wxapi;

/**
 * Desc:微信回调
 */
public class WXEntryActivity extends com.ixnefen.app.utantoutiao.wxapi.WXEntryActivity {
}
