/*
 * Mutable static keys and settings for third-party sign-in and sharing, read directly wherever
 * they are needed.
 */
package com.ixnefen.app.sdk.utanshare;

/**
 * 第三方登录/分享的 key。应用按包名在启动时改写它们，所以不是 final。
 */
public class AppKey {

    /**
     * Readers see whatever value was assigned last; nothing here checks that one was set.
     */
    public static String QQ_APP_KEY = "YOUR_DEFAULT_QQ_APP_KEY";

    public static String WEIXIN_APP_ID = "YOUR_DEFAULT_WEIXIN_APP_ID";
    public static String WEIXIN_APP_SECRET = "YOUR_DEFAULT_WEIXIN_APP_SECRET";

    public static String WEIBO_APP_KEY = "YOUR_DEFAULT_WEIBO_APP_KEY";
    public static String WEIBO_APP_SECRET = "YOUR_DEFAULT_WEIBO_APP_SECRET";
    public static String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * 微博授权范围
     */
    public static String SCOPE = "all";
}
