/*
 * View contract that is told about a comment just sent, through one TodayHeadlineCommentModel.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.TodayHeadlineCommentModel;

/**
 * Receives the comment just sent.
 */
public interface TodayHeadlineSetCommentView extends BaseView {

    void showTodayHeadlineSetComment(TodayHeadlineCommentModel todayHeadlineCommentModel);

}
