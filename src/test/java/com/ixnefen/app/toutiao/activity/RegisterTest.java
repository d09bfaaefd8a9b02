/*
 * Walks registration and password reset through their screens, checking codes against the server's
 * db. smsCode clears the stored captchas, reads back the one picture code that the captcha tap
 * creates, submits it, and returns the SMS code the server stored for the mobile. Each test then
 * types that code with a password and submits. LoginTest's helpers open the login screen, log in
 * by password and read the user_info preferences where the token lands.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.activity.LoginTest.byPassword;
import static com.ixnefen.app.toutiao.activity.LoginTest.login;
import static com.ixnefen.app.toutiao.activity.LoginTest.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.toutiao.R;

import example.server.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering a mobile from the login screen, and resetting a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public final Served served = new Served();

    /** Asks for the SMS code: the picture's code, read off the picture, then the code sent by SMS. */
    private String smsCode(Activity screen, String mobile, String flag) {
        ((EditText) screen.findViewById(R.id.account)).setText(mobile);
        // The captchas are cleared first, so the single entry after the tap is the one this
        // request created.
        served.server.db.getJSONObject("captchas").clear();
        screen.findViewById(R.id.btnCaptcha).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(await(() -> served.server.db.getJSONObject("captchas").size() == 1));
        // The picture's code is read from the stored value, so no image needs to be looked at.
        String picture = served.server.db.getJSONObject("captchas").values().iterator().next().toString();
        ((EditText) dialog.findViewById(R.id.verifyCode)).setText(picture);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> served.server.db.getJSONObject("smsCodes").containsKey(mobile)));
        // The SMS request's flag must match the screen: register when registering, findpwd when
        // resetting.
        assertEquals(flag, served.server.request("user.sendSmsOfRegister").param("flag"));
        return served.server.db.getJSONObject("smsCodes").getString(mobile);
    }

    private RegisterActivity register() {
        LoginActivity login = login(null);
        login.findViewById(R.id.register).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the user whose account equals the mobile, or null when no such user was created.
     */
    private JSONObject user(String mobile) {
        return served.server.db.getJSONArray("users").stream().map(JSONObject.class::cast)
                .filter(user -> mobile.equals(user.getString("account"))).findFirst().orElse(null);
    }

    @Test
    public void aNewMobileRegistersAndIsLoggedIn() {
        RegisterActivity register = register();
        String code = smsCode(register, "13600136000", "register");
        ((TextView) register.findViewById(R.id.et_captcha)).setText(code);
        ((EditText) register.findViewById(R.id.passward)).setText("mypass66");
        register.findViewById(R.id.reigsterBtn).performClick();
        // Registering also logs in: the stored YR_TOKEN must equal the new user's server token.
        assertTrue(await(() -> user("13600136000") != null && user("13600136000").getString("token").equals(userInfo().getString("YR_TOKEN", null))));
        assertEquals("mypass66", user("13600136000").getString("password"));
        assertTrue(await(register::isFinishing));
        // After registering, the screen opens the personal centre and finishes.
        assertEquals(PersionCenterActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoginAfterRegisteringIsShownAndTheButtonComesBack() {
        // Every login now fails with 503 and the message the toast shows, while registration
        // itself still goes through.
        served.server.put("user.login", call -> {
            throw new ApiServer.ApiError(503, "服务器忙");
        });
        RegisterActivity register = register();
        String code = smsCode(register, "13600136000", "register");
        ((TextView) register.findViewById(R.id.et_captcha)).setText(code);
        ((EditText) register.findViewById(R.id.passward)).setText("mypass66");
        register.findViewById(R.id.reigsterBtn).performClick();
        assertTrue(await(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast())));
        // Once the failure is shown, the button reads 注册 again, and the account already exists on
        // the server.
        assertEquals("注册", ((TextView) register.findViewById(R.id.reigsterBtn)).getText().toString());
        assertTrue(user("13600136000") != null);
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        RegisterActivity register = register();
        String code = smsCode(register, "13600136000", "register");
        ((TextView) register.findViewById(R.id.et_captcha)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) register.findViewById(R.id.passward)).setText("mypass66");
        register.findViewById(R.id.reigsterBtn).performClick();
        assertTrue(await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(user("13600136000"));
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() {
        // The reset screen is opened directly with the account extra of the stored user.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("account", "13800138000");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, open).setup().get();
        String code = smsCode(forget, "13800138000", "findpwd");
        ((EditText) forget.findViewById(R.id.et_captcha)).setText(code);
        ((EditText) forget.findViewById(R.id.passward)).setText("changed99");
        forget.findViewById(R.id.commitBtn).performClick();
        // The reset also logs in and stores token-1001. The preferences are then cleared so that
        // the logins below start signed out.
        assertTrue(await(() -> "token-1001".equals(userInfo().getString("YR_TOKEN", null))));
        userInfo().edit().clear().commit();

        // The old password secret123 is now refused, and the new one logs in.
        byPassword(login(null), "13800138000", "secret123");
        assertTrue(await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        byPassword(login(null), "13800138000", "changed99");
        assertTrue(await(() -> "token-1001".equals(userInfo().getString("YR_TOKEN", null))));
    }
}
