/*
 * Builds the app settings screen. It reads the "configs" preferences to seed the night-mode and
 * new-message switches, shows the app version, and wires the font-size, about, statement and
 * sign-out rows. Toggling night mode stores "theme", calls setTheme and sends handler message 0.
 * ChangeThemeUtil then reports progress back through onStartSetting/onEndSetting, which closes the
 * loading dialog. Sign-out goes through a confirm dialog into loginOut(), which clears local
 * session state before LoginOutIml calls back loginOut(int) or showError(). Both callbacks set
 * RESULT_CODE_SETTING and finish.
 */
package com.ixnefen.app.toutiao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.entity.WebView;
import com.ixnefen.app.sdk.utanphotopicker.utils.CircleLoadingDialog;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.MainFragment;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.colorUi.util.ChangeThemeUtil;
import com.ixnefen.app.toutiao.eventbus.ChangeModeEvent;
import com.ixnefen.app.toutiao.eventbus.MessageEvent;
import com.ixnefen.app.toutiao.presenters.LoginOutIml;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.LoginOutView;
import com.ixnefen.app.toutiao.view.SettingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Serves as its own click listener, as the LoginOutView/SettingView callback target for
 * LoginOutIml, and as the loading listener registered with ChangeThemeUtil.
 */
public class SettingActivity extends TopBaseActivity implements View.OnClickListener, LoginOutView, SettingView, ChangeThemeUtil.SetThemeLoading {

    private LinearLayout btnBack;
    private TextView     actionBar;

    RelativeLayout layoutNightMode;
    private String realName = "";
    private LoginOutIml request;


    private RelativeLayout layoutShare;
    RelativeLayout         layoutFont;
    CheckBox               switchNightMode;
    CheckBox               switchNewMsg;
    private RelativeLayout layoutSignOut;
    /**
     * Result code handed to the caller after both a successful and a failed sign-out, so the
     * caller reacts the same way in either case.
     */
    public static int RESULT_CODE_SETTING = 3;
    private CircleLoadingDialog circleLoadingDialog;
    private View                view_loginout;
    private View                view_layoutNightMode;
    /**
     * Font size read in onCreate. onActivityResult compares the stored size against it to decide
     * whether the theme must be re-applied.
     */
    private String              textSize  = "";
    // Message 0 re-applies the theme and notifies other screens of the mode change
    private Handler             handler   = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                changeTheme();
                // The event is posted from a fresh thread, so subscribers that use EventBus's
                // default posting mode run there and not on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ChangeModeEvent());
                    }
                }).start();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setPageName("设置页面");
        layoutSignOut = findViewById(R.id.layoutSignOut);
        actionBar = findViewById(R.id.tab_bar_text);
        // realName starts empty, so unless it is set the bar shows the fixed settings title.
        if (!TextUtils.isEmpty(realName)) {
            actionBar.setText(realName);
        } else {
            actionBar.setText("应用设置");
        }
        TextView tab_bar_user_finish = findViewById(R.id.tab_bar_user_finish);
        ImageView iv_share = findViewById(R.id.iv_share);
        iv_share.setVisibility(View.GONE);
        tab_bar_user_finish.setVisibility(View.GONE);
        TextView version = findViewById(R.id.version);
        String[] versions = getAppVersionName();
        // Joins the two array entries, e.g. versionName "2.1" and versionCode 15 give "V2.1.15".
        // If the package lookup failed, both entries are null and the text becomes "Vnull.null".
        version.setText("V" + versions[0] + "." + versions[1]);
        btnBack = findViewById(R.id.tab_bar_back);
        btnBack.setOnClickListener(this);
        layoutNightMode = findViewById(R.id.layoutNightMode);
        layoutFont = findViewById(R.id.layoutFont);
        layoutFont.setOnClickListener(this);
        layoutShare = findViewById(R.id.layoutShare);
        layoutShare.setOnClickListener(this);
        layoutSignOut = findViewById(R.id.layoutSignOut);
        switchNightMode = findViewById(R.id.switchNightMode);
        switchNewMsg = findViewById(R.id.switchNewMsg);
        view_loginout = findViewById(R.id.view_loginout);
        view_layoutNightMode = findViewById(R.id.view_layoutNightMode);

        SharedPreferences spf = getSharedPreferences("configs", Activity.MODE_PRIVATE);
        textSize = spf.getString("size", "middle");
        // Only a stored theme of 1 counts as dark. A missing key or any other value leaves the
        // switch unchecked.
        if (spf.getInt("theme", 0) == 1) {
            switchNightMode.setChecked(true);
        } else {
            switchNightMode.setChecked(false);
        }

        // "notice" == 1 means new-message notifications are turned off
        if (spf.getInt("notice", 0) == 1) {
            switchNewMsg.setChecked(false);
        } else {
            switchNewMsg.setChecked(true);
        }
        // The dialog must exist before this activity registers as the loading listener, because
        // onEndSetting dismisses it.
        circleLoadingDialog = new CircleLoadingDialog(this);
        ChangeThemeUtil.setLoadingListener(this);
        // The listener is attached after the switches were seeded from preferences, so those
        // setChecked calls do not trigger a theme change or an analytics event.
        switchNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stays visible until ChangeThemeUtil calls onEndSetting.
                circleLoadingDialog.show();
                SharedPreferences spf = getSharedPreferences("configs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                if (!isChecked) {
                    editor.putInt("theme", 0);
                    setTheme(R.style.Main_Fragment_style);
                    // Logs the toggle with button type 15 and state 0 for switching night mode
                    // off. The dark branch below sends state 1.
                    AlyticsAgent.getInstance().where(PAGE_NAME,PAGE_NAME,"主页面")
                            .action("1")
                            .setButton_type("15")
                            .setButton_name("黑夜模式")
                            .setState("0")
                            .build()
                            .submit();
                } else {
                    editor.putInt("theme", 1);
                    setTheme(R.style.Main_Fragment_style_dark);
                    AlyticsAgent.getInstance().where(PAGE_NAME,PAGE_NAME,"主页面")
                            .action("1")
                            .setButton_type("15")
                            .setButton_name("黑夜模式")
                            .setState("1")
                            .build()
                            .submit();
                }
                // commit writes synchronously, so the new "theme" value is on disk before message
                // 0 is handled.
                editor.commit();
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        });
        // Returning false lets the touch go on to the CheckBox, so the switch still toggles
        // normally.
        switchNightMode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                }
                return false;
            }
        });

        // This listener writes no preference. It only broadcasts the action "top.push" with the
        // new checked state in the boolean extra "push".
        switchNewMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent intent = new Intent();
                intent.setAction("top.push");
                intent.putExtra("push", isChecked);
                sendBroadcast(intent);
            }
        });


        findViewById(R.id.layoutAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about page in the in-app browser, titled from a string resource.
                JumpHelper.openBrowerActivity(context, "http://m.news-app.example/top/aboutus", getString(R.string.about_utan_top), false);
            }
        });

        findViewById(R.id.layoutStatement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.openBrowerActivity(context, "http://m.news-app.example/top/rule", getString(R.string.statement), false);
            }
        });


        layoutSignOut.setOnClickListener(this);

        // Build.VERSION.SDK is a string, so it is parsed before the comparison with API level 23.
        if (Integer.valueOf(Build.VERSION.SDK) == 23) {
            layoutNightMode.setVisibility(View.GONE);
            view_layoutNightMode.setVisibility(View.GONE);
        }
        // These unconditional calls hide the night-mode row and its divider on every API level,
        // whatever the check above decided.
        layoutNightMode.setVisibility(View.GONE);
        view_layoutNightMode.setVisibility(View.GONE);
        // Must run after layoutSignOut and view_loginout are looked up.
        changeUi();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the sign-out row and its divider only while UserInfoUtils reports a logged-in user.
     */
    private void changeUi() {
        if (UserInfoUtils.isLoginSuccesss()) {
            layoutSignOut.setVisibility(View.VISIBLE);
            view_loginout.setVisibility(View.VISIBLE);
        } else {
            layoutSignOut.setVisibility(View.GONE);
            view_loginout.setVisibility(View.GONE);
        }
    }
    /**
     * Uses the inherited materialDialog. If it is null, nothing is shown and sign-out cannot start
     * from this row.
     */
    private void outTripDialog() {
        if (materialDialog != null) {
            materialDialog.setCanceledOnTouchOutside(true);
            materialDialog.setTitle("退出提示");
            materialDialog.setMessage("你确定退出吗");
            materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Starts the sign-out before the dialog is dismissed.
                    loginOut();
                    materialDialog.dismiss();
                }
            });
            materialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
            materialDialog.show();
        }
    }
    /**
     * Local session state is cleared before the server call, so the app is already signed out
     * locally whether LoginOutIml later reports success or an error.
     */
    private void loginOut() {
        // Created lazily and then reused, so repeated sign-out attempts share one presenter.
        if (request == null) {
            request = new LoginOutIml(this);
        }
        // Resets the shared unread counter so other screens stop showing a badge.
        MainFragment.ALL_UNREADCOUNT = 0;
        // A JSONException from the cookie step is only printed, so sign-out carries on regardless.
        try {
            setCookie();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Blanks the shared request header values, so later API calls carry no user token.
        DefaultHeader.getInstance().setYrFrom("").setYrToken("");
        UserInfoUtils.clearUserInfo(this);
        // Notifies EventBus subscribers with code 1 and an empty payload.
        EventBus.getDefault().post(new MessageEvent<String>(1, ""));
        request.loginOut();
    }

    /**
     * Returns early when there is no cookie holder or its domain list is empty. Otherwise each
     * loop pass clears every cookie in the WebView CookieManager, so one domain or several leads
     * to the same outcome, and the domain only appears in the log lines.
     */
    private void setCookie() throws JSONException {
        WebView webView = ApiClient.getInstance().getWebViewCookies();
        if (webView == null) return;
        List<String> domains = webView.getCookieDomain();
        if (domains.isEmpty()) return;
        for (String domain : domains) {
            webView.getCookies();
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            cookieManager.removeAllCookie();
            cookieManager.removeExpiredCookie();
            cookieManager.removeSessionCookie();  //移除
            // Logs what the CookieManager still returns for the domain after the removals.
            L.d("Cookie:" + cookieManager.getCookie(domain));
            L.d("domain:" + domain);
        }
    }

    /**
     * Ignores status. It shows a success toast, sets the result code and closes the screen.
     */
    @Override
    public void loginOut(int status) {
        ShowUtils.show(this, "退出成功");
        setResult(RESULT_CODE_SETTING);
        finish();
        layoutSignOut.setVisibility(View.GONE);
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * An empty message falls back to a generic sign-out error toast, otherwise the given message
     * is shown. It then exits the same way as success.
     */
    @Override
    public void showError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            ShowUtils.show(this, "退出异常");
        } else {
            ShowUtils.show(this, msg);
        }
        setResult(RESULT_CODE_SETTING);
        finish();
        layoutSignOut.setVisibility(View.GONE);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }


    /**
     * Routes clicks by view id. The about and statement rows use their own listeners and never
     * reach this method.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_bar_back) {
            finish();
        } else if (v.getId() == R.id.layoutSignOut) {
            outTripDialog();
        } else if (v.getId() == R.id.layoutFont) {
            Intent intent = new Intent(this, SetTextSizeActivity.class);
            // Request code 1 is the value onActivityResult checks.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.layoutShare) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request 1 returning SetTextSizeActivity.RESULT_CODE_TEXT. It re-reads
        // "size" with default "middle", e.g. stored "large" against a textSize of "middle"
        // triggers message 0.
        if (requestCode == 1 && resultCode == SetTextSizeActivity.RESULT_CODE_TEXT) {
            SharedPreferences spf = getSharedPreferences("configs", Activity.MODE_PRIVATE);
            String sizes = spf.getString("size", "middle");
            if (!sizes.equals(textSize)) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                // Writes integer 0 under the key "sizes" in the same "configs" file, through
                // PreferencesUtils, after the theme refresh is queued.
                PreferencesUtils preferencesUtils = new PreferencesUtils("configs");
                preferencesUtils.put("sizes", 0);
                preferencesUtils.commit();
            }
        }
    }

    @Override
    public void onResults() {

    }

    @Override
    public void onStartSetting() {
        // Called by ChangeThemeUtil when it starts applying the theme. It only logs.
        L.d("--->---onStartSetting--->---");
    }

    @Override
    public void onEndSetting() {
        L.d("--->---onEndSetting--->---");
        // Closes the loading dialog shown when the night-mode switch changed.
        circleLoadingDialog.dismiss();
    }

    /**
     * Returns a two-element array of version name then version code as text. On any lookup failure
     * the exception is logged and both elements stay null.
     */
    public String[] getAppVersionName() {
        String[] version = new String[2];
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            String versionCode = String.valueOf(pi.versionCode);
            version[0] = versionName;
            version[1] = versionCode;
        } catch (Exception e) {
            L.d("VersionInfo==Exception", e);
            e.printStackTrace();
        }

        return version;
    }

}
