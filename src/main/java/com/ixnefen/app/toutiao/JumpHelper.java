package com.ixnefen.app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnefen.app.toutiao.activity.BigVInfoActivity;
import com.ixnefen.app.toutiao.activity.BrowerActivity;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.common.Constants;
import com.ixnefen.app.toutiao.utanedit.activity.EditorActivity;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;

/**
 * 页面跳转：每个方法放入目标页面 getIntent() 读取的 extra。
 */
public class JumpHelper {

    /**
     * Action that utantoutiao.rn.ReactReceiver listens for; extra "name" is the RN page.
     */
    public static final String ACTION_OPEN_REACT = "top.react.open";

    /**
     * 新闻详情页
     *
     * @param from DetailActivity switches on it, so it must not be null
     */
    public static void openDetailActivity(Context context, String uniquekey, String from) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("uniquekey", uniquekey);
        intent.putExtra("lastId", "0");
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 大V（作者）主页
     */
    public static void openBigVInfoActivity(Context context, String from, String realname, String userid) {
        Intent intent = new Intent(context, BigVInfoActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("realname", realname);
        intent.putExtra("userid", userid);
        context.startActivity(intent);
    }

    /**
     * 修改文章：结果以请求码 12 返回，result 1 带 "article"。
     *
     * @param position row of the article in the caller's list, sent back in the result
     */
    public static void openEditorActivity(Activity activity, String uniquekey, int position) {
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra("userId", UserInfoUtils.getUserId());
        intent.putExtra("uniquekey", uniquekey);
        intent.putExtra("articleListIndex", position);
        activity.startActivityForResult(intent, Constants.FROM_TO_EDITOR_ACTIVITY);
    }

    /**
     * 应用内浏览器
     */
    public static void openBrowerActivity(Context context, String url, String title, boolean isShare) {
        Intent intent = new Intent(context, BrowerActivity.class);
        intent.putExtra(Constants.WEBVIEW_RUL, url);
        intent.putExtra(Constants.WEBVIEW_TITLE, title);
        intent.putExtra(Constants.WEBVIEW_IS_SHARE, isShare);
        context.startActivity(intent);
    }

    /**
     * Hands the URL (also weixin:// or alipays://) to the system.
     */
    public static void openSysBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Asks ReactReceiver to open the React Native screen on the page name, e.g. "MoodList" or
     * "PublishMood".
     */
    public static void sendOpenReactActivityBroadcast(Context context, String name) {
        Intent intent = new Intent(ACTION_OPEN_REACT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("name", name);
        context.sendBroadcast(intent);
    }
}
