/*
 * View callback that receives a list of TodayHeadlineListModel items to show as recommendations,
 * adding this one method to BaseView.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;

import java.util.List;

public interface GetRecommentListView extends BaseView {

    /**
     * 显示推荐列表
     *
     * @param recommendList 推荐列表文章
     */
    void showRecommendList(List<TodayHeadlineListModel> recommendList);

}
