/*
 * Fetches recommendation lists by two routes, one for videos by page and type and one for
 * headlines by tag, and both feed the same showRecommendList on the view. Each method takes the
 * view once into a final local that its callback captures, and sends nothing when getView gives
 * null. Responses are parsed as arrays of TodayHeadlineListModel.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.view.GetRecommentListView;

import java.util.List;

/**
 * 猜你喜欢
 */
public class GetRecommentListImpl extends AbsPresenters<GetRecommentListView> {
    public GetRecommentListImpl(GetRecommentListView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 视频
     */
    public void getVideoRecomment(int page, int type) {
        // Page and type are ints turned into strings; for example page 2 and type 1 send "2" and
        // "1".
        final GetRecommentListView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("Video.getRecommentList")
                    .addParams("page", String.valueOf(page))
                    .addParams("type", String.valueOf(type))
                    .build()
                    .execute(new MvpArrayCallBack<TodayHeadlineListModel>(TodayHeadlineListModel.class, view) {

                        @Override
                        public void onSuccess(List<TodayHeadlineListModel> list) {
                            view.showRecommendList(list);
                        }
                    });
        }
    }


    /**
     * 今日头条
     */
    public void getRecommendList(String tag) {
        // The tag string is sent unchanged, and its results go to the same showRecommendList that
        // getVideoRecomment uses.
        final GetRecommentListView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getRecommendList")
                    .addParams("tag", tag)
                    .build()
                    .execute(new MvpArrayCallBack<TodayHeadlineListModel>(TodayHeadlineListModel.class, view) {

                        @Override
                        public void onSuccess(List<TodayHeadlineListModel> list) {
                            view.showRecommendList(list);
                        }
                    });
        }
    }
}
