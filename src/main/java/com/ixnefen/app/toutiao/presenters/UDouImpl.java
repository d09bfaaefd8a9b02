/*
 * Reports a share of one item to todayHeadline.setShareUdou and passes the returned model to the
 * view.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.UDouModel;
import com.ixnefen.app.toutiao.view.UDouView;

/**
 * udou presenter
 */
public class UDouImpl extends AbsPresenters<UDouView> {

    /**
     * Values for the shareTo argument of udouRequest.
     */
    public static final String SHARE_TO_WEIXIN = "weixin";
    public static final String SHARE_TO_WEIBO = "weibo";

    public UDouImpl(UDouView udouView) {
        super(udouView);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Sends the item key and share target, and does nothing when there is no view.
     */
    public void udouRequest(String uniquekey, String shareTo) {
        final UDouView udouView = getView();
        if (udouView != null) {
            ApiClient.post()
                    .setRequestMethod("todayHeadline.setShareUdou")
                    .addParams("uniquekey", uniquekey)
                    .addParams("shareTo", shareTo)
                    .build()
                    .execute(new MvpCallBack<UDouModel>(UDouModel.class,udouView) {
                        @Override
                        public void onSuccess(UDouModel uDouModel) {
                            udouView.showUDou(uDouModel);
                        }
                    });
        }
    }
}
