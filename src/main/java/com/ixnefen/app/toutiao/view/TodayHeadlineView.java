/*
 * View contract for an article page, which receives the article's detail as one
 * TodayHeadlineContentModel.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.TodayHeadlineContentModel;

/**
 * Receives the detail of an article.
 */
public interface TodayHeadlineView extends BaseView {

    void showTodayHeadlineContent(TodayHeadlineContentModel todayHeadlineContentModel);

}
