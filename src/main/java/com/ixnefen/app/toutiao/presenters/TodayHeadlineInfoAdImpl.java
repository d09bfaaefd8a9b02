/*
 * Loads the info-flow ads for one tag from adv.getInfoFlow and passes the parsed list to the view.
 * The request carries the device id as a parameter and the saved token and app source as headers.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.InfoAdView;

import java.util.List;

public class TodayHeadlineInfoAdImpl extends AbsPresenters<InfoAdView> {

    public TodayHeadlineInfoAdImpl(InfoAdView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }
    /**
     * Does nothing when there is no view. The tag is sent as given, unencoded, unlike in the
     * headline list request.
     */
    public void getListAd( String tag) {
        final InfoAdView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("adv.getInfoFlow")
                    .addParams("tag", tag)
                    .addParams("deviceToken", DefaultHeader.getInstance().getDeviceId())
                    .addHeader("YR_TOKEN", UserInfoUtils.getYRTOKEN())
                    .addHeader("YR_FROM", ToutiaoApp.YR_FROM)
                    .build().execute(new MvpArrayCallBack<TodayHeadlineListModel>(TodayHeadlineListModel.class,view) {
                        @Override
                        public void onSuccess(List<TodayHeadlineListModel> list) {
                            // The ads list goes to the view unchanged.
                            view.showInforAds(list);
                        }
                    });
        }
    }

}
