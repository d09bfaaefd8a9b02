/*
 * Native module exposed to React Native JavaScript under the name ReactUIUtilModel. Values go back
 * to JS through Callback arguments. App-wide flags are read and written through ToutiaoApp and
 * UserInfoUtils. Loading, sharing and bean display are not drawn here; they are posted as EventBus
 * events for subscribers to handle. goToDetail and finishActivity act on whichever activity is
 * current.
 */
package com.ixnefen.app.utantoutiao.rn.util;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.eventbus.PersionCenterCloseEvent;
import com.ixnefen.app.toutiao.utils.FileUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.utantoutiao.rn.event.RNLoadingEvent;
import com.ixnefen.app.utantoutiao.rn.event.RNShareEvent;
import com.ixnefen.app.utantoutiao.rn.event.UDouEvent;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc RN工具模块
 */

public class ReactUIUtilModel extends ReactContextBaseJavaModule {

    /**
     * JavaScript looks the module up by this exact string, so renaming it breaks the JS side.
     */
    private static final String MODEL_NAME = "ReactUIUtilModel";
    private RNLoadingDialog rnLoadingDialog = null;

    public ReactUIUtilModel(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODEL_NAME;
    }

    @ReactMethod
    public void finishActivity() {
        // getCurrentActivity() can return null when no activity is attached; the check avoids a
        // crash in that case.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @ReactMethod
    public void listOrPublish(final Callback successCallback) {
        successCallback.invoke(ToutiaoApp.getInstance().getWhereToGO());
    }

    @ReactMethod
    public void setGoToList() {
        // listOrPublish later returns this same "MoodList" value to JS.
        ToutiaoApp.getInstance().setWhereToGO("MoodList");
    }

    @ReactMethod
    public void isGoToFSR(final Callback successCallback) {
        successCallback.invoke(UserInfoUtils.getHtp());
    }

    @ReactMethod
    public void updateHtp() {
        UserInfoUtils.updateHtp(1);
    }

    @ReactMethod
    public void updateIsUpdateStatis() {
        UserInfoUtils.updateIsUpdateStatis(1);
    }

    @ReactMethod
    public void updateShowNum() {
        // A read-then-write increment; it adds one to the stored count each time JS calls it.
        UserInfoUtils.updateShowNum(UserInfoUtils.getShowNum() + 1);
    }

    @ReactMethod
    public void getShowHtpStatisfaction(final Callback successCallback) {
        // JS receives two arguments in this order: the satisfaction-update flag, then the show
        // count.
        successCallback.invoke(UserInfoUtils.getIsUpdateStatis(), UserInfoUtils.getShowNum());
    }

    @ReactMethod
    public void getUserName(final Callback successCallback) {
        successCallback.invoke(UserInfoUtils.getRealname());
    }

    /**
     * 截取文本，如果文本长度超过130字，返回内容仅保留前50字
     *
     * @param text
     */
    @ReactMethod
    public void getTextSub(String text, final Callback callback) {
        int isTextFold = 0;//0：文本没有折叠 1：文本折叠
        // For example, a 200-character text returns its first 50 characters with flag 1. A text of
        // exactly 130 characters is returned whole with flag 0. A null text throws.
        if (text.length() > 130) {
            text = text.substring(0, 50);
            isTextFold = 1;
        }
        callback.invoke(text, isTextFold);
    }

    /**
     * 保存图片到本地
     *
     * @param imgUrl
     * @param successCallback
     */
    @ReactMethod
    public void saveImage(String imgUrl, final Callback successCallback) {
        // The image is saved in the root of external storage under a generated name plus ".jpg".
        // The callback receives code 0 with an empty message on success, or 1 with the exception
        // message on failure.
        ApiClient.get().url(imgUrl).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(),
                FileUtils.getCharacterAndNumber() + ".jpg") {
            @Override
            public void onError(Call call, Exception e, int id) {
                successCallback.invoke(1, e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {
                successCallback.invoke(0, "");
            }
        });
    }

    /**
     * 显示loading
     */
    @ReactMethod
    public void showLoading() {
        RNLoadingEvent event = new RNLoadingEvent();
        event.setShow(true);
        // Only an event is posted; the actual showing is up to whichever subscriber receives
        // RNLoadingEvent.
        EventBus.getDefault().post(event);
    }

    /**
     * 显示分享视图
     */
    @ReactMethod
    public void showShareView(String shareTitle, String shareContent, String shareUrl, String composePicture, String shareFlag) {
        RNShareEvent event = new RNShareEvent();
        event.setShareTitle(shareTitle);
        event.setShareContent(shareContent);
        event.setShareUrl(shareUrl);
        event.setComposePicture(composePicture);
        event.setShareFlag(shareFlag);
        EventBus.getDefault().post(event);
    }

    /**
     * 隐藏loading
     */
    @ReactMethod
    public void hideLoading() {
        RNLoadingEvent event = new RNLoadingEvent();
        event.setShow(false);
        EventBus.getDefault().post(event);
    }

    /**
     * 显示优豆
     * @param num
     */
    @ReactMethod
    public void showUDou(String num) {
        UDouEvent event = new UDouEvent();
        // For num "5", the tip is "优豆增加5" and the badge text is "+5"; num is used as given,
        // without parsing.
        event.setTip("优豆增加" + num);
        event.setAddNumStr("+" + num);
        EventBus.getDefault().post(event);
    }

    /**
     * 跳转到详情页
     *
     * @param uniquekey
     */
    @ReactMethod
    public void goToDetail(String uniquekey) {
        Activity activity = getCurrentActivity();
        // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1). On older versions the
        // short-circuit skips that check, and only null and finishing are tested.
        if (null != activity && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
            JumpHelper.openDetailActivity(activity, uniquekey, "KXG");
            EventBus.getDefault().post(new PersionCenterCloseEvent());
            // The detail screen is opened and the close event posted before the current activity
            // finishes.
            activity.finish();
        }
    }
}
