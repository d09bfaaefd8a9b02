/*
 * View contract for the feed: each call delivers one page as a list of TodayHeadlineListModel
 * items.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;

import java.util.List;

/**
 * Receives a page of the feed.
 */
public interface TodayHeadlineListView extends BaseView {

    void showTodayHeadlineList(List<TodayHeadlineListModel> todayHeadlineList);

}
