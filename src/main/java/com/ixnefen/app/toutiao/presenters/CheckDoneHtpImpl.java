/*
 * Sends one GET to a fixed full URL that carries its request method in the query string, and hands
 * the parsed CheckDoneHtpModel to the view's updateHtp. Nothing is sent when getView gives null.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.CheckDoneHtpModel;
import com.ixnefen.app.toutiao.view.CheckDoneHtpView;

/**
 * 同步心跳
 */
public class CheckDoneHtpImpl extends AbsPresenters<CheckDoneHtpView> {
    /**
     * Set on each call and read by the callback when the response arrives.
     */
    private CheckDoneHtpView view = null;

    public CheckDoneHtpImpl(CheckDoneHtpView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    public void checkDoneHtp() {
        view = getView();
        if (view != null) {
            // A full URL takes the place of setRequestMethod, so the request method travels in the
            // query string.
            String url = "http://active.example/?requestMethod=cardiogram.checkDoneHtp";
            ApiClient.get()
                    .url(url)
                    .build()
                    .execute(new MvpCallBack<CheckDoneHtpModel>(CheckDoneHtpModel.class, view) {

                        @Override
                        public void onSuccess(CheckDoneHtpModel checkDoneHtpModel) {
                            view.updateHtp(checkDoneHtpModel);
                        }
                    });
        }
    }

}
