/*
 * Presenter that loads the recommendation block for one article, keyed by its uniquekey, through
 * adv.getDetailRecom and gives the single parsed DetailAdsModel to the view. No request is made
 * while no view is attached.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.DetailAdsModel;
import com.ixnefen.app.toutiao.view.DetailAdsView;

/**
 * 详情页底部推荐(广告)
 */
public class DetailAdsImpl extends AbsPresenters<DetailAdsView> {

    public DetailAdsImpl(DetailAdsView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Requests the recommendations shown under the article uniquekey.
     */
    public void getDetailAds(String uniquekey) {
        // Kept final so the anonymous callback can reach it; a null view means no request at all.
        final DetailAdsView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("adv.getDetailRecom")
                    .addParams("uniquekey", uniquekey)
                    .build()
                    .execute(new MvpCallBack<DetailAdsModel>(DetailAdsModel.class, view) {
                        // The parsed model is passed on unchanged, with no check or caching in
                        // between.
                        @Override
                        public void onSuccess(DetailAdsModel detailAdsModel) {
                            view.showDetailAds(detailAdsModel);
                        }
                    });
        }
    }
}
