/*
 * Presenter that gives a StartupView its splash-screen configuration in two steps. getSplashScreen
 * reads the future entries saved by an earlier successful request, removes those whose time window
 * contains the current moment, and passes the rest to the view. It then requests fresh
 * configuration; on success the view gets the current entries, the new future list replaces the
 * saved JSON, and every future picture is sent to the disk image cache.
 */
package com.ixnefen.app.utantoutiao.presenters;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.utantoutiao.model.SplashScreen;
import com.ixnefen.app.utantoutiao.model.StartupImageDict;
import com.ixnefen.app.utantoutiao.view.StartupView;

import java.util.Date;
import java.util.List;

public class StartupImpl extends AbsPresenters<StartupView> {

    /**
     * Preferences store named "startup"; its "startupImageDictOfFuture" key is written in
     * onSuccess and read at the start of the next getSplashScreen call.
     */
    PreferencesUtils preferencesUtils = new PreferencesUtils("startup");

    public StartupImpl(StartupView startupView) {
        super(startupView);
    }

    @Override
    public void initialized(Object... params) {
    }

    public void startup() {

    }

    /**
     * 获取启动页配置信息
     */
    public void getSplashScreen() {
        final StartupView startupView = getView();
        // With no attached view, nothing is read and no request is sent.
        if (null != startupView) {
            //读取缓存中的配置集
            String startupImageDictJson = preferencesUtils.getString("startupImageDictOfFuture");
            if (!TextUtils.isEmpty(startupImageDictJson)) {
                List<StartupImageDict> startupImageDictList = JSON.parseArray(startupImageDictJson, StartupImageDict.class);
                // A null parse result returns here, so the network request below is skipped as
                // well.
                if (startupImageDictList == null) {
                    return;
                }
                //检查当前配置集时间，剔除当前时段内的配置
                long nowTime = new Date().getTime();
                for (int i = 0, s = startupImageDictList.size(); i < s; i++) {
                    StartupImageDict startupImageDict = startupImageDictList.get(i);
                    // Start and end are parsed as millisecond timestamps to compare with
                    // Date.getTime(); a non-numeric string makes Long.parseLong throw.
                    long start = Long.parseLong(startupImageDict.getStartTime());
                    long end = Long.parseLong(startupImageDict.getEndTime());
                    if (start <= nowTime && nowTime <= end) {
                        startupImageDictList.remove(startupImageDict);
                        // Removal shifts later items left, so i and s both step back: with [A, B,
                        // C] and A in its window, i becomes -1 and s becomes 2, and the next pass
                        // checks B at index 0.
                        i--;
                        s--;
                    }
                }
                //通知启动页剩余配置
                startupView.startupImageDictOfFuture(startupImageDictList);
            }

            ApiClient.get()
                    .url("http://active.example/")
                    .addHeader("NEW_SHOW_CHANNEL_ID", "0")
                    .setRequestMethod("adv.getSplashScreen")
                    .build()
                    .execute(new MvpCallBack<SplashScreen>(SplashScreen.class, startupView) {
                        @Override
                        public void onSuccess(SplashScreen response) {
                            startupView.getSplashScreenSuccess(response.getStartupImageDict());

                            L.i("onSuccess --> SplashScreen :" + response.toString());
                            //保存启动页配置
                            preferencesUtils.put("startupImageDictOfFuture", JSON.toJSONString(response.getStartupImageDictOfFuture()));
                            preferencesUtils.apply();

                            //预缓存图片
                            for (StartupImageDict startupImageDict : response.getStartupImageDictOfFuture()) {
                                getImage(startupImageDict.getPicurl());
                            }
                        }
                    });
        }
    }

    void getImage(String imageUrl) {
        ImageUtils.frescoToDiskCache(imageUrl);
    }

}
