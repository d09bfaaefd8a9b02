/*
 * View callbacks for a registration flow: show a verification image as a Bitmap, report a wrong
 * image code, and receive the SMS request code.
 */
package com.ixnefen.app.toutiao.view;

import android.graphics.Bitmap;

import com.ixnefen.app.sdk.view.BaseView;

public interface SendSmsOfRegisterView extends BaseView {

    /**
     * 显示验证码图片
     */
    void showVerifyImage(Bitmap bitmap);

    /**
     * 显示图片验证码错误
     */
    void showVerifyError();

    /**
     * 获取短信
     */
    void showSendSmsOfRegisterView(String code);

}
