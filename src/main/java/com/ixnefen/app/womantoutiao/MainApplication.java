package com.ixnefen.app.womantoutiao;

/**
 * Desc:主application
 */
public class MainApplication extends com.ixnefen.app.utantoutiao.UtanToutiaoApp {
}
