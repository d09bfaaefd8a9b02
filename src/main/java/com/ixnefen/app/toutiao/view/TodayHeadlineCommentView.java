/*
 * View contract that receives an article's comments as a single list of TodayHeadlineCommentModel.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.TodayHeadlineCommentModel;

import java.util.List;

/**
 * Receives the comments of an article.
 */
public interface TodayHeadlineCommentView extends BaseView {

    void showTodayHeadlineCommentList(List<TodayHeadlineCommentModel> list);

}
