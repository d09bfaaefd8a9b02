/*
 * Presenter that loads one page of an article's comments from todayHeadline.getCommentList and
 * hands the parsed TodayHeadlineCommentModel list to the view. The paging cursor is kept by the
 * caller; this class stores no state between calls.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.TodayHeadlineCommentModel;
import com.ixnefen.app.toutiao.view.TodayHeadlineCommentView;

import java.util.List;

/**
 * 文章评论列表
 */
public class TodayHeadlineCommentPresenterImpl extends AbsPresenters<TodayHeadlineCommentView> {

    public TodayHeadlineCommentPresenterImpl(TodayHeadlineCommentView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Requests the comments of the article uniquekey after lastId ("0" for the first page).
     */
    public void getCommentList(String lastId, String uniquekey) {
        final TodayHeadlineCommentView view = getView();
        if (view != null) {
            // lastId is a String sent as given, unlike the int cursors in SystemInfoImpl, so its
            // format is entirely the caller's concern.
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getCommentList")
                    .addParams("lastId", lastId)
                    .addParams("uniquekey", uniquekey)
                    .build()
                    .execute(new MvpArrayCallBack<TodayHeadlineCommentModel>(TodayHeadlineCommentModel.class, view) {
                        // The page goes to the view as parsed; the view adds it to the list
                        // already shown or replaces that list.
                        @Override
                        public void onSuccess(List<TodayHeadlineCommentModel> list) {
                            view.showTodayHeadlineCommentList(list);
                        }
                    });
        }
    }
}
