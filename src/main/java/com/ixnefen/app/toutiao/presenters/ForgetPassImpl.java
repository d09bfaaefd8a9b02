/*
 * Presenter for password reset: setPwd posts the phone number, the new password and the SMS
 * captcha to user.setPwd and gives the parsed ForgetPassModel to the view. This class does not
 * request the captcha itself, so the caller must already hold one.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.ForgetPassModel;
import com.ixnefen.app.toutiao.view.ForgetPassView;

/**
 * 找回密码
 */
public class ForgetPassImpl extends AbsPresenters<ForgetPassView> {

    public ForgetPassImpl(ForgetPassView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Sets a new password for the phone number, proven by the SMS captcha.
     *
     * @param mobile
     * @param pwd
     * @param captcha
     */
    public void setPwd(String mobile, String pwd, String captcha) {
        final ForgetPassView view = getView();
        // Without a view the reset is dropped silently and the password is not sent.
        if (view != null) {
            // The password goes out as "passwd" exactly as given, with no encoding, unlike the
            // nickname that RegisterImpl URL-encodes.
            ApiClient.post()
                    .setRequestMethod("user.setPwd")
                    .addParams("mobile", mobile)
                    .addParams("passwd", pwd)
                    .addParams("captcha", captcha)
                    .build()
                    .execute(new MvpCallBack<ForgetPassModel>(ForgetPassModel.class, view) {
                        // Only success reaches the view from here; the model is passed on as
                        // parsed.
                        @Override
                        public void onSuccess(ForgetPassModel forgetPassModel) {
                            view.showForgetModel(forgetPassModel);
                        }
                    });
        }
    }
}
