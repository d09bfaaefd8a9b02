/*
 * Presenter that ends the session with a parameterless user.logout call and notifies the view once
 * the server accepts. Nothing on the device is cleared here; that is up to the view's loginOut
 * handler.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.view.LoginOutView;

/**
 * 退出登录
 */
public class LoginOutIml extends AbsPresenters<LoginOutView> {

    public LoginOutIml(LoginOutView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Ends the session on the server. The view hears loginOut(0), the envelope's success status.
     */
    public void loginOut() {
        final LoginOutView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("user.logout")
                    .build()
                    .execute(new MvpCallBack<String>(String.class, view) {
                        // The body is parsed as a plain String and not examined, so any successful
                        // reply leads to the same call on the view.
                        @Override
                        public void onSuccess(String result) {
                            view.loginOut(0);
                        }
                    });
        }
    }
}
