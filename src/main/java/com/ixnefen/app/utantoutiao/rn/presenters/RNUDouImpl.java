/*
 * Presenter that asks the server to credit the user for a share, sending the share flag, and
 * passes the parsed RNUDouModel to the attached view. The view is read once per call; the same
 * reference is later used by the success callback.
 */
package com.ixnefen.app.utantoutiao.rn.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.utantoutiao.rn.model.RNUDouModel;
import com.ixnefen.app.utantoutiao.rn.view.RNUDouView;

/**
 * @desc RN优豆
 */

public class RNUDouImpl extends AbsPresenters<RNUDouView> {

    public RNUDouImpl(RNUDouView uDouView) {
        super(uDouView);
    }

    @Override
    public void initialized(Object... params) {

    }

    /**
     * 分享增加优豆请求
     *
     * @param shareFlag
     */

    public void udouRequest(final String shareFlag) {
        final RNUDouView uDouView = getView();
        // With no attached view, no request is sent at all, so a detached screen triggers nothing.
        if (uDouView != null) {
            ApiClient.get().url("http://active.sample.example/")
                    .setRequestMethod("cardiogram.shareAddUdou").addParams("shareFlag", shareFlag)
                    .build().execute(new MvpCallBack<RNUDouModel>(RNUDouModel.class, uDouView) {
                @Override
                public void onSuccess(RNUDouModel response) {
                    // Uses the view captured before the request, not a fresh getView() lookup.
                    uDouView.showUDou(response);
                }

            });
        }
    }
}
