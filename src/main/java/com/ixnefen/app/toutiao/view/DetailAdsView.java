package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.DetailAdsModel;

/**
 * Receives the ads shown under an article.
 */
public interface DetailAdsView extends BaseView {

    void showDetailAds(DetailAdsModel data);

}
