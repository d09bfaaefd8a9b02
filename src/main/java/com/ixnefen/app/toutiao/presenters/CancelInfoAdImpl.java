/*
 * Presenter that sends one device's opt-out for an ad to adv.setDisableAdv and hands the server's
 * list of CancelInfoAdModel items to the attached view. initialized does nothing, so the view must
 * be given through the constructor before setDisableAdv is called, and each call sends exactly one
 * request.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.CancelInfoAdModel;
import com.ixnefen.app.toutiao.view.CancelInfoAdView;

import java.util.List;

/**
 * 屏蔽信息流广告
 */
public class CancelInfoAdImpl extends AbsPresenters<CancelInfoAdView> {

    public CancelInfoAdImpl(CancelInfoAdView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Tells the server that this device no longer wants the ad adId. Nothing is sent without a
     * view.
     */
    public void setDisableAdv(String adId, String deviceToken) {
        // The view is read once into a final local so the callback uses the instance that was
        // checked. When it is null, the call returns at once and nothing is sent.
        final CancelInfoAdView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("adv.setDisableAdv")
                    .addParams("adId", adId)
                    .addParams("deviceToken", deviceToken)
                    .build()
                    .execute(new MvpArrayCallBack<CancelInfoAdModel>(CancelInfoAdModel.class, view) {
                        // MvpArrayCallBack parses the response into a CancelInfoAdModel list. Only
                        // success is overridden here; every other outcome takes the base
                        // callback's path, which also holds the view.
                        @Override
                        public void onSuccess(List<CancelInfoAdModel> list) {
                            view.showCancelInfoAd(list);
                        }
                    });
        }
    }
}
