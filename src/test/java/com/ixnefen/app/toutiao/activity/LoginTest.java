/*
 * Drives LoginActivity, built with a from extra, through password, WeChat and Weibo logins. The
 * tests check the token stored in the user_info preferences and the token that DefaultHeader sends
 * with later requests. They also check the users added on the server and the screen that follows.
 * login builds and sets up the activity. byPassword fills the account and password fields and taps
 * login, after which the tests poll with await for the server's reply.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.Views;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.utantoutiao.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Login by password, WeChat and Weibo, the name check, and where a login goes on to.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final Served served = new Served();

    /**
     * The preferences file where the token is kept under YR_TOKEN; reading null means nothing was
     * stored.
     */
    static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    static LoginActivity login(String from) {
        // Tests that don't check where login goes next pass null for from.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(LoginActivity.class, open).setup().get();
    }

    static void byPassword(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.passward)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void theRightPasswordLogsInAndGoesOnByFrom() {
        LoginActivity login = login(LoginActivity.FORM_FOOT);
        byPassword(login, "13800138000", "secret123");
        // The token is checked in the preferences, then in DefaultHeader, whose headers go with
        // the later isSigned call as the next assertions show.
        assertTrue(await(() -> "token-1001".equals(userInfo().getString("YR_TOKEN", null))));
        assertEquals("token-1001", DefaultHeader.getInstance().getHeaders().get("YR_TOKEN"));
        assertTrue(await(() -> served.server.request("user.isSigned") != null));
        assertEquals("token-1001", served.server.request("user.isSigned").header("YR_TOKEN"));
        // Advancing the main looper by 500 ms lets a delayed step run before checking that the
        // screen finished and started FootPrintActivity for FORM_FOOT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(login.isFinishing());
        assertEquals(FootPrintActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStoresNothing() {
        LoginActivity login = login(null);
        byPassword(login, "13800138000", "wrong");
        // The refusal shows this toast; no token is stored and the screen stays open.
        assertTrue(await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, userInfo().getString("YR_TOKEN", null));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void weixinAndWeiboLoginsMakeNewUsers() {
        LoginActivity login = login(null);
        login.findViewById(R.id.weixinLogin).performClick();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity from the intent the WeChat button started plays the callback
        // that completes the login.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // The db holds three users before this, so the WeChat login adds the one at index 3 and
        // the Weibo login the one at index 4.
        assertTrue(await(() -> served.server.db.getJSONArray("users").size() == 4));
        JSONObject wechat = served.server.db.getJSONArray("users").getJSONObject(3);
        assertEquals("wx-openid-6001", wechat.getJSONObject("oauth").getString("wechattoutiao"));
        // The new user's server token ends up in the preferences.
        assertTrue(await(() -> wechat.getString("token").equals(userInfo().getString("YR_TOKEN", null))));

        // A fresh LoginActivity is used for Weibo, and the tap alone leads to the new user with no
        // callback activity.
        login(null).findViewById(R.id.weiboLogin).performClick();
        assertTrue(await(() -> served.server.db.getJSONArray("users").size() == 5));
        assertEquals("5001", served.server.db.getJSONArray("users").getJSONObject(4).getJSONObject("oauth").getString("weibotoutiao"));
    }

    @Test
    public void aUserWhoseNameIsTakenSetsANewOne() {
        // nameExists 0 on the seed user makes login ask for a new name in an AlertDialog before
        // finishing.
        served.server.db.getJSONArray("users").getJSONObject(0).put("nameExists", 0);
        LoginActivity login = login(null);
        byPassword(login, "13800138000", "secret123");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Views.first finds the first EditText in the dialog's decor view.
        Views.first(ask.getWindow().getDecorView(), EditText.class).setText("小优同学");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject user = served.server.db.getJSONArray("users").getJSONObject(0);
        assertTrue(await(() -> "小优同学".equals(user.getString("realname"))));
        // Saving the name sets nameExists back to 1, and then the login screen finishes.
        assertEquals(1, user.getIntValue("nameExists"));
        assertTrue(await(login::isFinishing));
    }
}
