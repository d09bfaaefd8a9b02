/*
 * Shows a non-cancelable AlertDialog telling the user their nickname is taken, offering two ways
 * out. One is to submit a new nickname through PersionCenterImpl.toSetUserInfo. The other is to
 * switch accounts through LoginOutIml, whose success callback clears WebView cookies, header
 * tokens and stored user info, then posts a MessageEvent. Both button handlers are attached after
 * show, which replaces AlertDialog's default close-on-click, so the dialog stays open until a
 * request succeeds. The input box lives in a static field that the click and response callbacks
 * read.
 */
package com.ixnefen.app.toutiao.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.entity.WebView;
import com.ixnefen.app.toutiao.activity.LoginActivity;
import com.ixnefen.app.toutiao.eventbus.MessageEvent;
import com.ixnefen.app.toutiao.presenters.LoginOutIml;
import com.ixnefen.app.toutiao.presenters.PersionCenterImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.LoginOutView;
import com.ixnefen.app.toutiao.view.PersionCenterView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class UpdateUserNameDialog {
    /**
     * Each call to showUpdateName replaces this field, and the callbacks read the current field
     * when they run rather than a captured copy.
     */
    private static EditText text;

    /**
     * The dialog is shown immediately. realname only appears in the message, while avatar is sent
     * unchanged with the new nickname and saved on success.
     */
    public static void showUpdateName(final Activity activity, final String avatar, final String realname) throws IllegalStateException {
        // 生成一个Dialog 
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // realname is placed inside a coloured font tag, so it stands out in the message text.
        builder.setMessage(Html.fromHtml("<font>您的昵称</font><font color = \"#E63A73\">" + realname + "</font><font>已被人占用，请修改昵称或切换账号</font>"));
        // The wrapper is a LinearLayout so that the LinearLayout.LayoutParams margins of 50 px on
        // the EditText take effect.
        final LinearLayout view = new LinearLayout(activity);
        text = new EditText(activity);
        view.addView(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 50;
        params.rightMargin = 50;
        text.setLayoutParams(params);
        text.setHint("请输入昵称");
        text.setText("");
        text.setSingleLine();

        builder.setView(view);
        // Back and outside touches are disabled, so only a successful rename or logout dismisses
        // the dialog.
        builder.setCancelable(false);

        // Passing null here and setting the Button listener after show stops AlertDialog from
        // closing on the tap; getButton returns null until the dialog is shown, so the order of
        // these steps matters.
        builder.setPositiveButton("修改昵称", null);//点击事件在show之后设置
        builder.setNeutralButton("切换账号", null);//点击事件在show之后设置

        final AlertDialog dialog = builder.create();
        dialog.show();
        Button renameButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("====name:" + text.getText());
                // Only an empty box is rejected; a nickname made of spaces still goes to the
                // server.
                if (TextUtils.isEmpty(text.getText())) {
                    ShowUtils.show(activity, "昵称不能为空");
                    return;
                }
                PersionCenterImpl request = new PersionCenterImpl(new PersionCenterView() {
                    @Override
                    public void setImageUrl(String pathNet) {

                    }

                    @Override
                    public void upLoadFailure(String msg) {

                    }

                    @Override
                    public void setUserInfo() {
                        UserInfoUtils.updateUserInfo(String.valueOf(text.getText()), avatar);
                        dialog.dismiss();
                        ShowUtils.show(activity, "修改成功");
                        if (activity instanceof LoginActivity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void showLoading(String s) {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showError(String s) {
                        ShowUtils.show(activity, s);
                    }

                    @Override
                    public void showException(String s) {

                    }

                    @Override
                    public void showNetError() {
                        ShowUtils.show(activity, "网络异常");
                    }
                });
                // The name is read from the box at tap time; a failure reaches showError or
                // showNetError, and the dialog stays open for another try.
                request.toSetUserInfo(avatar, String.valueOf(text.getText()));
            }
        });
        Button switchAccountButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginOutIml request = new LoginOutIml(new LoginOutView() {
                    @Override
                    public void loginOut(int status) {
                        // A JSON failure while clearing cookies is only printed, and logout still
                        // goes on to clear the token and user info.
                        try {
                            setCookie(activity);// 清理WebView的cookie
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both header values are blanked, so later requests from ApiClient carry
                        // no user identity.
                        DefaultHeader.getInstance().setYrFrom("").setYrToken("");
                        UserInfoUtils.clearUserInfo(activity);
                        EventBus.getDefault().post(new MessageEvent<>(1, ""));
                        // Inside LoginActivity it is enough to hide that screen's loading state;
                        // from anywhere else a new LoginActivity is started, with NEW_TASK set on
                        // the intent.
                        if (activity instanceof LoginActivity) {
                            ((LoginActivity) activity).hideLoading();
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void showLoading(String s) {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showError(String s) {
                        if (TextUtils.isEmpty(s)) {
                            ShowUtils.show(activity, "退出异常");
                        } else {
                            ShowUtils.show(activity, s);
                        }
                    }

                    @Override
                    public void showException(String s) {

                    }

                    @Override
                    public void showNetError() {
                        ShowUtils.show(activity, "网络异常");
                    }
                });
                request.loginOut();
            }
        });


    }

    // 清理WebView的cookie
    private static void setCookie(Activity activity) throws JSONException {
        // Cookies are cleared only when ApiClient has a WebView entity listing at least one
        // domain. removeAllCookie wipes every stored cookie, not just the current domain's, and
        // the log lines show what remains for each domain.
        WebView webView = ApiClient.getInstance().getWebViewCookies();
        if (webView != null) {
            List<String> cookieDomains = webView.getCookieDomain();
            if (!cookieDomains.isEmpty()) {
                for (String domain : cookieDomains) {
                    webView.getCookies();
                    CookieManager cookieManager = CookieManager.getInstance();
                    // CookieSyncManager.getInstance throws unless createInstance has been called
                    // first, which is why createInstance comes just before it.
                    CookieSyncManager.createInstance(activity);
                    CookieSyncManager.getInstance().startSync();
                    cookieManager.removeAllCookie();// 清理原有的cookie
                    cookieManager.removeExpiredCookie();
                    cookieManager.removeSessionCookie();
                    L.d("Cookie:" + cookieManager.getCookie(domain));
                    L.d("domain:" + domain);
                }
            }
        }
    }
}
