/*
 * Presenter that posts a new comment or reply to todayHeadline.setComment. It passes the comment
 * the server sends back, parsed as TodayHeadlineCommentModel, to the view. That is the same model
 * type the comment list uses, so the new comment can be placed beside the comments already shown.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.TodayHeadlineCommentModel;
import com.ixnefen.app.toutiao.view.TodayHeadlineSetCommentView;

/**
 * 发表评论
 */
public class TodayHeadlineSetCommentimpl extends AbsPresenters<TodayHeadlineSetCommentView> {

    public TodayHeadlineSetCommentimpl(TodayHeadlineSetCommentView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Posts a comment on the article uniquekey; parentId is the comment replied to ("0" for none).
     * content comes URL-encoded from the caller. The created comment goes to the view.
     */
    public void getCommentContent(String uniquekey, String parentId, String picurl, String content, String tag) {
        final TodayHeadlineSetCommentView view = getView();
        if (view != null) {
            // All five strings are added exactly as received: no encoding or checking happens here
            // for picurl, tag or parentId either.
            ApiClient.post()
                    .setRequestMethod("todayHeadline.setComment")
                    .addParams("uniquekey", uniquekey)
                    .addParams("parentId", parentId)
                    .addParams("picurl", picurl)
                    .addParams("content", content)
                    .addParams("tag", tag)
                    .build()
                    .execute(new MvpCallBack<TodayHeadlineCommentModel>(TodayHeadlineCommentModel.class, view) {
                        // Only the server's copy of the comment reaches the view; nothing is built
                        // locally from the input.
                        @Override
                        public void onSuccess(TodayHeadlineCommentModel model) {
                            view.showTodayHeadlineSetComment(model);
                        }
                    });
        }
    }
}
