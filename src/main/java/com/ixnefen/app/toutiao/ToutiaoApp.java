/*
 * Application subclass that sets up image loading, WeChat registration and Stetho in onCreate,
 * while network client, error handler, log upload and analytics setup wait in initUtanSdk, which
 * onCreate does not call. It also acts as a process-wide holder for UI settings such as tab
 * visibility and scrolling, detail page title, colours and back icons, skin and tab resources,
 * plus a lazily built bitmap LruCache, a main-thread Handler, the current Activity and cached
 * display metrics. getInstance returns the instance saved in onCreate, so it is null before
 * onCreate runs.
 */
package com.ixnefen.app.toutiao;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ixnefen.app.sdk.log.LogUploadHandler;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.handler.ErrorHandler;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.toutiao.activity.UpdateVersionActivity;
import com.ixnefen.app.toutiao.model.SkinThemeModel;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import okhttp3.OkHttpClient;

public class ToutiaoApp extends App {

    /**
     * Public mutable statics, readable and writable from anywhere in the process.
     */
    public static String YR_CODE = "toutiao";
    public static String YR_FROM = "toutiao";

    private static ToutiaoApp application;

    private LruCache<String, Bitmap> appBitmapCache = null;

    /**
     * Created while the Application is constructed on the main thread, so it posts to the main
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Holds whatever setActivity last stored; it is only replaced, never cleared here.
     */
    private Activity mActivity = null;
    private DisplayMetrics displayMetrics = null;

    public String getWhereToGO() {
        return whereToGO;
    }

    public void setWhereToGO(String whereToGO) {
        this.whereToGO = whereToGO;
    }

    public boolean isTabCanScroll() {
        return isTabCanScroll;
    }

    public void setTabCanScroll(boolean tabCanScroll) {
        isTabCanScroll = tabCanScroll;
    }

    private boolean isTabCanScroll = true;
    private String whereToGO = "MoodList";

    public boolean isShowTab() {
        return isShowTab;
    }

    public void setShowTab(boolean showTab) {
        isShowTab = showTab;
    }

    private boolean isShowTab = true;

    public String getDetailShareTitle() {
        return detailShareTitle;
    }

    public void setDetailShareTitle(String detailShareTitle) {
        this.detailShareTitle = detailShareTitle;
    }

    private String detailShareTitle = "优谈TOP";

    public int getDetailBack() {
        return detailBack;
    }

    public int getDetailBackBottom() {
        return detailBackBottom;
    }

    /**
     * Sets the top and the bottom back icon to the same value, replacing the separate bottom
     * default; no setter exists for the bottom icon alone.
     */
    public void setDetailBack(int detailBack) {
        this.detailBack = detailBack;
        this.detailBackBottom = detailBack;
    }

    private int detailBack = R.drawable.tab_bar_back;
    private int detailBackBottom = R.drawable.icon_detail_back;

    public int getDetailTitleColor() {
        return detailTitleColor;
    }

    public void setDetailTitleColor(int detailTitleColor) {
        this.detailTitleColor = detailTitleColor;
    }

    private int detailTitleColor = R.color.all_tab_bar_text_color;

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    private String detailTitle = "优谈TOP";

    public boolean isDetailCommentShow() {
        return isDetailCommentShow;
    }

    public void setDetailCommentShow(boolean detailCommentShow) {
        isDetailCommentShow = detailCommentShow;
    }

    private boolean isDetailCommentShow = true;

    private SkinThemeModel skin = null;

    public void setSkin(SkinThemeModel skin) {
        this.skin = skin;
    }

    public SkinThemeModel getSkin() {
        return skin;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before the other setup steps so anything they trigger can already reach
        // getInstance.
        application = this;
        Fresco.initialize(this);

        rigisterWeiXin();

        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(
                                Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(
                                Stetho.defaultInspectorModulesProvider(this))
                        .build());
    }

    public View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    //初始化接口请求框架
    public void initUtanSdk() {

        // Cookies are kept in a persistent store, so session cookies survive a restart; the client
        // must be handed to initClient before the ApiClient.getInstance calls below.
        CookieJarImpl cookieJar = new CookieJarImpl(
                new PersistentCookieStore(getApplication()));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar).build();
        ApiClient.initClient(okHttpClient);

        ApiClient.getInstance().setAppSignUrl("http://m.toutiao.example/apptime.php");
        //注册接口错误处理器
        ApiClient.getInstance().setErrorHandler(new ErrorHandler() {
            @Override
            public boolean handler(int status,String msg) {
                boolean isHandled = false;
                // Only status -110 is taken over: it opens UpdateVersionActivity with msg as the
                // "updateModel" extra and returns true, while every other status returns false for
                // other handling.
                if(status == -110){
                    Intent intent = new Intent(ToutiaoApp.this.getApplicationContext(), UpdateVersionActivity.class);
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("updateModel", msg);
                    App.getApplication().startActivity(intent);
                    isHandled = true;
                }
                return isHandled;
            }
        });

        //设置默认 header 参数
        DefaultHeader.getInstance().setUserId("0");

        ApiClient.getInstance()
                .setIsDefaultHeader(true) //客户端默认参数
                .setIsSign(false) //是否请求签名
                .setDefaultUrl("http://m.toutiao.example/");

        //异常日志收集
        L.init(
                new LogUploadHandler()
                        .setUrl("http://m.toutiao.example/?requestMethod=system.errorLog")
                        .setRealname(UserInfoUtils.getRealname())
        );
        // Turns off the analytics SDK's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);

        //统计初始化
        AlyticsAgent.getInstance().init(this);
        //设置当前应用
        if ("com.ixnefen.app.womantoutiao".equals(getPackageName())) {
            // The reported app name depends on the installed package name, so one code base
            // reports a different name under that package id.
            AlyticsAgent.getInstance().setApp_name("女人头条");
        } else {
            AlyticsAgent.getInstance().setApp_name("优谈TOP");
        }
        AlyticsAgent.getInstance().who("", "", "", "").where("", "1", "", "", "");

    }

    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex files are loaded before any
        // setup code needs their classes.
        MultiDex.install(this);
    }


    /**
     * Set in rigisterWeiXin during onCreate and null before that.
     */
    public static IWXAPI api;
    private int tab_background = 0;
    private int tab_text = 0;
    private int tab_text_selected = 0;
    private int tab_icon = 0;


    public int getTab_background() {
        return tab_background;
    }

    public void setTab_background(int tab_background) {
        this.tab_background = tab_background;
    }

    public int getTab_text() {
        return tab_text;
    }

    public void setTab_text(int tab_text) {
        this.tab_text = tab_text;
    }

    public int getTab_text_selected() {
        return tab_text_selected;
    }

    public void setTab_text_selected(int tab_text_selected) {
        this.tab_text_selected = tab_text_selected;
    }

    public int getTab_icon() {
        return tab_icon;
    }

    public void setTab_icon(int tab_icon) {
        this.tab_icon = tab_icon;
    }

    public void setIs_plug(int is_plug) {
        this.is_plug = is_plug;
    }

    public int getIs_plug() {
        return is_plug;
    }

    private int is_plug = 0;

    private void rigisterWeiXin() {
        // The final true asks the WeChat SDK to check the app signature; registerApp then uses the
        // same app id.
        api = WXAPIFactory.createWXAPI(this, AppKey.WEIXIN_APP_ID, true);
        api.registerApp(AppKey.WEIXIN_APP_ID);
    }

    public static synchronized ToutiaoApp getInstance() {
        return application;
    }

    /**
     * Synchronized so two first callers cannot build two caches; later calls return the same
     * instance.
     */
    public synchronized LruCache<String, Bitmap> getBitmapCache() {
        if (appBitmapCache == null) {
            buildCache();
        }
        return appBitmapCache;
    }

    private void buildCache() {
        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        // The size is counted in bytes: the larger of 8 MiB and one sixth of the memory class. A
        // memory class of 64 gives 67108864 / 6 = 11184810 bytes, above 8388608, so that value is
        // used; a class of 32 gives about 5.3 MiB, so 8 MiB is used.
        final int cacheSize = Math.max(1024 * 1024 * 8, 1024 * 1024 * memClass / 6);
        appBitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are measured in bytes (row bytes times height), matching the byte-based
                // limit above.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public Handler getUIHandler() {
        return handler;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Once read from an activity the metrics are cached and not refreshed, for example after
     * rotation. Without an activity a fresh 480x800 object is returned on each call and not
     * cached, so a later call made after setActivity still reads the real display.
     */
    public DisplayMetrics getDisplayMetrics() {
        if (displayMetrics != null) {
            return displayMetrics;
        }

        Activity activity = getActivity();
        if (activity != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            displayMetrics = metrics;

        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.widthPixels = 480;
            metrics.heightPixels = 800;
            return metrics;
        }
        return displayMetrics;
    }
}
