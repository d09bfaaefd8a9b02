package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.CancelInfoAdModel;

import java.util.List;

/**
 * Receives the result of hiding an ad of the feed.
 */
public interface CancelInfoAdView extends BaseView {

    void showCancelInfoAd(List<CancelInfoAdModel> list);

}
