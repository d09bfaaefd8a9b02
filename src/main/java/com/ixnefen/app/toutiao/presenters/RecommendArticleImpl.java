/*
 * Marks an article as recommended by posting its uniquekey and flag to articles.recommendArticle
 * and passing the reply string to showRecommendSuccess. When getView gives null nothing is sent,
 * and the callback notifies the view captured at call time.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.view.RecommendArticleView;

/**
 * Description    推荐功能
 */
public class RecommendArticleImpl extends AbsPresenters<RecommendArticleView> {

    public RecommendArticleImpl(RecommendArticleView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 推荐文章
     */
    public void recommendArticle(String uniquekey, String flag) {

        final RecommendArticleView recommendArticleView = getView();
        if (recommendArticleView != null) {
            ApiClient.post().setRequestMethod("articles.recommendArticle")
                    .addParams("uniquekey", uniquekey)
                    .addParams("flag", flag)
                    .build()
                    .execute(new MvpCallBack<String>(String.class,recommendArticleView) {
                        @Override
                        public void onSuccess(String result) {
                            // The reply text reaches the view unchanged.
                            recommendArticleView.showRecommendSuccess(result);
                        }
                    });
        }
    }

}
