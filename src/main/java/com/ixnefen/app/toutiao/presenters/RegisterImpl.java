package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.RegisterModel;
import com.ixnefen.app.toutiao.view.RegisterView;

import java.net.URLEncoder;

/**
 * 注册
 */
public class RegisterImpl extends AbsPresenters<RegisterView> {

    public RegisterImpl(RegisterView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Registers the phone number with a nickname and password, proven by the SMS captcha.
     *
     * @param mobile
     * @param realname
     * @param pwd
     * @param captcha
     */
    public void register(String mobile, String realname, String pwd, String captcha) {
        final RegisterView view = getView();
        if (view != null) {
            // The nickname is URL-encoded like the other names the app sends.
            ApiClient.post()
                    .setRequestMethod("user.register")
                    .addParams("mobile", mobile)
                    .addParams("realname", URLEncoder.encode(realname))
                    .addParams("passwd", pwd)
                    .addParams("captcha", captcha)
                    .build()
                    .execute(new MvpCallBack<RegisterModel>(RegisterModel.class, view) {
                        @Override
                        public void onSuccess(RegisterModel registerModel) {
                            view.showRegister(registerModel);
                        }
                    });
        }
    }
}
