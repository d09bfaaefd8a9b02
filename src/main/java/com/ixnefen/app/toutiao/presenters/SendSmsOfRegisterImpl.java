/*
 * Drives the verification step: getFile downloads a captcha image as a Bitmap for the view, and
 * sendSmsOfRegister sends the mobile number with the captcha the user typed. Each request is made
 * only when getView gives a view, which the callbacks capture. Captcha download errors and SMS
 * errors go to separate view methods.
 */
package com.ixnefen.app.toutiao.presenters;

import android.graphics.Bitmap;

import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.toutiaoParse.SmsCallback;
import com.ixnefen.app.toutiao.view.SendSmsOfRegisterView;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.List;

import okhttp3.Call;

/**
 * description    发送验证码
 */
public class SendSmsOfRegisterImpl extends AbsPresenters<SendSmsOfRegisterView> {

    public SendSmsOfRegisterImpl(SendSmsOfRegisterView sendSmsOfRegisterView) {
        super(sendSmsOfRegisterView);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 下载验证码
     */
    public void getFile(String flag) {
        final SendSmsOfRegisterView sendSmsOfRegisterView = getView();
        if (sendSmsOfRegisterView != null) {
            // The reply is decoded straight to a Bitmap by BitmapCallback, so no model parsing
            // takes place.
            ApiClient.get().setRequestMethod("system.getCaptcha")
                    .addParams("flag", flag)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // The exception is dropped; the view only learns that loading failed.
                            sendSmsOfRegisterView.showVerifyError();
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {

                            sendSmsOfRegisterView.showVerifyImage(response);
                        }
                    });

        }
    }

    /**
     * 发送短信
     */
    public void sendSmsOfRegister(String mobile, String captcha, String optype) {
        final SendSmsOfRegisterView sendSmsOfRegisterView = getView();
        if (sendSmsOfRegisterView != null) {
            // flag is given the same optype value that is also sent as optype.
            ApiClient.post().setRequestMethod("user.sendSmsOfRegister")
                    .addParams("mobile", mobile)
                    .addParams("optype", optype)
                    .addParams("captcha", captcha)
                    .addParams("flag", optype)
                    .build()
                    .execute(new SmsCallback() {

                        @Override
                        public void onSuccess(List<TodayHeadlineListModel> model) {

                            // The parsed list is ignored and the view receives null.
                            sendSmsOfRegisterView.showSendSmsOfRegisterView(null);
                        }

                        @Override
                        public void onError(int errrorCode, String errorMessage) {
                            L.d("----onError:" + errorMessage);

                            // The view shows the message before the superclass's onError runs.
                            sendSmsOfRegisterView.showError(errorMessage);
                            super.onError(errrorCode, errorMessage);
                        }
                    });

        }
    }

}
