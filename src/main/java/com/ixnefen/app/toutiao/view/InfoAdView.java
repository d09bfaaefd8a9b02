package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;

import java.util.List;

/**
 * Receives the ads mixed into the feed.
 */
public interface InfoAdView extends BaseView {

    void showInforAds(List<TodayHeadlineListModel> list);

}
