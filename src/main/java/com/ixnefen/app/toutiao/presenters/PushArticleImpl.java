/*
 * Pushes one article by posting its key, flag, tag, title and subtitle to articles.pushArticle,
 * then hands the server's reply string to the view's showPushSuccess. The request is skipped when
 * getView gives null, and the view is read once into a final local that the callback uses.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.view.PushArticleView;

/**
 * 推送功能
 */
public class PushArticleImpl extends AbsPresenters<PushArticleView> {

    public PushArticleImpl(PushArticleView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 推送文章
     */
    public void pushArticle(String uniquekey, String flag, String tag, String title, String titlesub) {

        final PushArticleView pushArticleView = getView();
        if (pushArticleView != null) {
            ApiClient.post().setRequestMethod("articles.pushArticle")
                    .addParams("uniquekey", uniquekey)
                    .addParams("flag", flag)
                    .addParams("tag", tag)
                    .addParams("title", title)
                    .addParams("titlesub", titlesub)
                    .build()
                    .execute(new MvpCallBack<String>(String.class,pushArticleView) {
                        @Override
                        public void onSuccess(String result) {
                            // The reply is passed on as raw text, unparsed.
                            pushArticleView.showPushSuccess(result);
                        }
                    });
        }
    }

}
