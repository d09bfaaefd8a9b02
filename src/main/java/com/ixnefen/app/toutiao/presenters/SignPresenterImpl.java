/*
 * Logs a user in by password, by a third-party token or by stored credentials, and then prepares
 * the app for the signed-in session. The three login methods share one success sequence. They tell
 * the view, save the account through UserInfoUtils and record an analytics event. They put the
 * returned token into DefaultHeader and PhotoApp, copy ApiClient's WebView cookies into Android's
 * CookieManager, and then start three follow-up requests: device token, updateHtp and sign-in
 * status. Each request is sent only when getView() returns a view. The follow-up presenters get
 * their own anonymous views, so their results land in UserInfoUtils and EventBus, not in the sign
 * view.
 */
package com.ixnefen.app.toutiao.presenters;

import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.entity.WebView;
import com.ixnefen.app.sdk.utanphotopicker.PhotoApp;
import com.ixnefen.app.toutiao.eventbus.PublishMoodEvent;
import com.ixnefen.app.toutiao.model.Account;
import com.ixnefen.app.toutiao.model.CheckDoneHtpModel;
import com.ixnefen.app.toutiao.model.UserSignedModel;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.CheckDoneHtpView;
import com.ixnefen.app.toutiao.view.SignView;
import com.ixnefen.app.toutiao.view.UserSignedView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 登陆注册逻辑层
 */
public class SignPresenterImpl extends AbsPresenters<SignView> {
    /**
     * 初始化
     *
     * @param signView
     */
    public SignPresenterImpl(SignView signView) {
        super(signView);
    }

    /**
     * Nothing is prepared here; each request method reads the view itself when called.
     */
    @Override
    public void initialized(Object... args) {

    }

    /**
     * 同步Cookies
     *
     * @throws JSONException
     */
    private void setCookie() throws JSONException {
        // Null means ApiClient holds no cookies for the WebView, and nothing is written.
        WebView webView = ApiClient.getInstance().getWebViewCookies();
        if (webView != null) {
            List<String> cookieDomains = webView.getCookieDomain();
            // An empty domain list writes no cookies and skips the flush.
            if (!cookieDomains.isEmpty()) {
                for (String domain : cookieDomains) {
                    // The same cookie map is written for every domain, so two domains and three
                    // cookies give six setCookie calls.
                    Map<String, String> cookies = webView.getCookies();
                    CookieManager cookieManager = CookieManager.getInstance();

                    Set<Map.Entry<String, String>> entrySet = cookies.entrySet();
                    Iterator<Map.Entry<String, String>> it = entrySet.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> mapEntry = it.next();
                        String name = mapEntry.getKey();
                        String value = mapEntry.getValue();
                        // Each pair is written as one "name=value" cookie for the domain; a key
                        // "sid" with value "x" gives "sid=x".
                        cookieManager.setCookie(domain, name + "=" + value);
                    }
                    // From API 21 flush() persists the cookies; older systems go through
                    // CookieSyncManager instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.flush();
                    } else {
                        CookieSyncManager.getInstance().sync();
                        CookieSyncManager.getInstance().startSync();
                    }
                    // Logs what CookieManager now returns for the domain, to check the write.
                    L.d("Cookie:" + cookieManager.getCookie(domain));
                    L.d("domain:" + domain);
                }
            }

        }
    }

    /**
     * 登录
     *
     * @param email
     * @param password
     */
    public void signIn(String email, String password) {
        // Posts user.login with the account and password, and does nothing when there is no view.
        SignView signView = getView();
        if (signView != null) {

            ApiClient.post()
                    .setRequestMethod("user.login")
                    .addParams("account", email)
                    .addParams("passwd", password)
                    .build()
                    .execute(new MvpCallBack<Account>(Account.class, signView) {
                        @Override
                        public void onSuccess(Account account) {
                            // Code 1 tells the view this was an account login; oauthSignIn passes
                            // 2 and autoLogin reuses 1.
                            signView.createOrSignSuccess(1, account);
                            // The account is saved before doAlytics, which reads the user's sex
                            // through UserInfoUtils.
                            UserInfoUtils.saveUserInfo(account);
                            doAlytics("手机登录");
                            // The token is stored in DefaultHeader and PhotoApp before the
                            // follow-up requests below are started.
                            DefaultHeader.getInstance().setYrToken(account.getYR_TOKEN());
                            PhotoApp.YRTOKEN = account.getYR_TOKEN();
                            // A JSONException from the cookie sync is only printed, so the
                            // follow-up requests still run.
                            try {
                                setCookie();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // These three calls each start their own asynchronous request and do
                            // not wait for one another.
                            updateDeviceToken();
                            updateHtp();
                            userSined();
                            if (account.getUser().getNameExists() == 0) {
                            }
                        }
                    });
        }
    }

    /**
     * 第三方登录
     *
     * @param type
     * @param access_token
     * @param openId
     * @param code
     */
    public void oauthSignIn(String type, String access_token, String openId, String code) {
        // Posts user.oauth with the provider type, access token, openid and code. On success it
        // runs the same steps as signIn, but with view code 2 and the third-party analytics label.
        SignView signView = getView();
        if (signView != null) {
            ApiClient.post()
                    .setRequestMethod("user.oauth")
                    .addParams("type", type)
                    .addParams("token", access_token)
                    .addParams("openid", openId)
                    .addParams("code", code)
                    .build()
                    .execute(new MvpCallBack<Account>(Account.class, signView) {
                        @Override
                        public void onSuccess(Account account) {
                            signView.createOrSignSuccess(2, account);
                            UserInfoUtils.saveUserInfo(account);
                            doAlytics("第三方登录");
                            Log.i("Utan Sdk", "onSuccess --> Account :" + account.toString());

                            DefaultHeader.getInstance().setYrToken(account.getYR_TOKEN());
                            PhotoApp.YRTOKEN = account.getYR_TOKEN();
                            try {
                                setCookie();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            updateDeviceToken();
                            updateHtp();
                            userSined();
                        }
                    });
        }
    }

    /**
     * Reports the current user to AlyticsAgent. A stored sex of "0" is sent as 女; every other
     * value, null included, is sent as 男. The where label names the login kind.
     */
    private void doAlytics(String where) {
        String sex = UserInfoUtils.getSex();
        if("0".equals(sex)) sex ="女" ; else sex = "男";
        AlyticsAgent.getInstance().who(DefaultHeader.getInstance().getUserId(), sex, "", "").where(where, "1", "", "", "");
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Re-logs in with the email, user id and token saved by an earlier login; the numeric id
        // is sent as text through String.valueOf.
        final SignView signView = getView();
        if (signView != null) {

            ApiClient.post()
                    .setRequestMethod("user.autoLogin")
                    .addParams("account", UserInfoUtils.getEmail())
                    .addParams("userid", String.valueOf(UserInfoUtils.getUserId()))
                    .addParams("token", UserInfoUtils.getYRTOKEN())
                    .build()
                    .execute(new MvpCallBack<Account>(Account.class, signView) {
                        @Override
                        public void onSuccess(Account account) {

                            // Here the account is saved before the view is told, the reverse of
                            // the order in signIn.
                            UserInfoUtils.saveUserInfo(account);
                            signView.createOrSignSuccess(1, account);
                            Log.i("Utan Sdk", "onSuccess --> Account :" + account.toString());
                            DefaultHeader.getInstance().setYrToken(account.getYR_TOKEN());
                            doAlytics("手机登录");
                            PhotoApp.YRTOKEN = account.getYR_TOKEN();
                            try {
                                setCookie();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            updateDeviceToken();
                            updateHtp();
                            userSined();
                        }
                    });
        }
    }

    /**
     * 注册
     *
     * @param email
     * @param password
     */
    public void signUp(String email, String password) {

    }

    /**
     * 退出
     */
    public void exit() {

    }

    /**
     * 更新设备信息
     */

    public void updateDeviceToken() {
        // Sends the device id from DefaultHeader as deviceToken, as a GET to an explicit base URL.
        // The reply is ignored, but the request still needs the sign view for its callback.
        SignView signView = getView();
        if (signView != null) {
            ApiClient.get().url("http://m.news.example/")
                    .setRequestMethod("system.updateDeviceToken")
                    .addParams("deviceToken", DefaultHeader.getInstance().getDeviceId())
                    .build()
                    .execute(new MvpCallBack<String>(String.class, signView) {
                        @Override
                        public void onSuccess(String result) {

                        }
                    });

        }
    }

    public void updateHtp() {
        // The stored value is reset to -1 first; only a successful check below overwrites it, so a
        // failed request leaves -1.
        UserInfoUtils.updateHtp(-1);
        new CheckDoneHtpImpl(new CheckDoneHtpView() {
            // Loading and error callbacks are empty, so a failed check is silent.
            @Override
            public void showLoading(String msg) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String msg) {
            }

            @Override
            public void showException(String msg) {
            }

            @Override
            public void showNetError() {
            }

            @Override
            public void updateHtp(CheckDoneHtpModel checkDoneHtpModel) {
                // Stores the fetched model through UserInfoUtils; the sign view is not told.
                UserInfoUtils.updateCheckDoneHtp(checkDoneHtpModel);
            }

        }).checkDoneHtp();

    }

    /**
     * 检查用户签到情况
     */
    private void userSined() {
        // Asks the server whether the user has signed in today. Errors are only logged.
        new UserSignedImpl(new UserSignedView() {
                               @Override
                               public void showLoading(String msg) {
                               }

                               @Override
                               public void hideLoading() {
                               }

                               @Override
                               public void showError(String msg) {
                                   L.d("userSined  showError " + msg);
                               }

                               @Override
                               public void showException(String msg) {
                                   L.d("userSined  showException " + msg);
                               }

                               @Override
                               public void showNetError() {
                                   L.d("userSined  showNetError ");
                               }

                               @Override
                               public void userSigned(UserSignedModel userSignedModel) {
                                   // The sign-in flag is stored first, so any subscriber to the
                                   // event below can read it.
                                   UserInfoUtils.setIsSigned(userSignedModel.getIsSigned());
                                   L.d("userSined  " + userSignedModel.getIsSigned());
                                   // The event carries no data.
                                   EventBus.getDefault().post(new PublishMoodEvent());
                               }
                           }

        ).isSigned();

    }
}
