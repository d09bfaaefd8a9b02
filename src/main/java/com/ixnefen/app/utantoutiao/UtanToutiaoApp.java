/*
 * Sets up the application: for the womantoutiao package it assigns share keys, the source name and
 * detail titles, and these are set before the parent onCreate runs. Afterwards initUtanSdk
 * registers push unless it is turned off in preferences, fills in the default network headers and
 * initializes emoji support. It also supplies the React Native host and keeps a static reference
 * to the startup activity.
 */
package com.ixnefen.app.utantoutiao;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.ixnefen.app.sdk.utanemoji.EmojiManager;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utanpush.PushManage;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.utils.MetaDataUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.utantoutiao.rn.UtanReactPackage;

import java.util.Arrays;
import java.util.List;

public class UtanToutiaoApp extends ToutiaoApp implements ReactApplication {
    /**
     * 单例模式应用程序实例，用于得到全局Context对象
     */
    private static UtanToutiaoApp  application;
    @Override
    public void onCreate() {
        application=this;
        // These values are assigned before super.onCreate(), so they are in place for whatever the
        // parent does during its own setup.
        if ("com.ixnefen.app.womantoutiao".equals(getPackageName())) {
            AppKey.QQ_APP_KEY="YOUR_QQ_APP_KEY";
            AppKey.WEIXIN_APP_ID="YOUR_WEIXIN_APP_ID";
            AppKey.WEIXIN_APP_SECRET="YOUR_WEIXIN_APP_SECRET";
            AppKey.WEIBO_APP_KEY="YOUR_WEIBO_APP_KEY";
            AppKey.WEIBO_APP_SECRET="YOUR_WEIBO_APP_SECRET";
            ToutiaoApp.YR_FROM = "womantoutiao";
            setDetailTitle("女人头条");
            setDetailShareTitle("女人头条");
        }
        super.onCreate();

        initUtanSdk();
    }
    public static synchronized ToutiaoApp getInstance() {
        return application;
    }

    @Override
    public void initUtanSdk() {
        super.initUtanSdk();
        // Push stays on unless the "notice" preference is 1; the default is 0.
        int notice=getSharedPreferences("configs", Context.MODE_PRIVATE).getInt("notice", 0);
        if(notice!=1) {//打开推送
            // The package name chooses the push credentials. Only the womantoutiao package sets a
            // push action.
            if("com.ixnefen.app.womantoutiao".equals(this.getPackageName())) {
                PushManage.APP_ID="YOUR_PUSH_APP_ID";
                PushManage.APP_KEY="YOUR_PUSH_APP_KEY";
                PushManage.APP_PUSH_ACTION="woman.push.message";
            }else {
                PushManage.APP_ID="YOUR_DEFAULT_PUSH_APP_ID";
                PushManage.APP_KEY="YOUR_DEFAULT_PUSH_APP_KEY";
            }
            PushManage.application=this;
            PushManage.registerPush();
        }
        // The token and channel are read once here, so the header holds the values present at
        // startup.
        DefaultHeader.getInstance().setYrFrom(ToutiaoApp.YR_FROM)
                .setYrPackage(getPackageName())
                .setYrCode(ToutiaoApp.YR_CODE)
                .setYrCodeVersion("1.6.3")
                .setYrToken(UserInfoUtils.getYRTOKEN()).setUmengVersion(MetaDataUtils.getApplicationMetaData("UMENG_CHANNEL"))
                .putHeader("Range","bytes=");
        EmojiManager.init(this);
    }

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected boolean getUseDeveloperSupport() {
            // Developer support is on only in debug builds.
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new UtanReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    /**
     * Set and cleared by the two setters below; isStartUpNull reports whether a startup activity
     * is currently recorded.
     */
    private static Activity startUpActivity = null;

    public static void setStartUpActivity(Activity activity) {
        startUpActivity = activity;
    }

    public static void setDestoryActivity() {
        startUpActivity = null;
    }

    public static boolean isStartUpNull() {
        return startUpActivity == null;
    }
}
