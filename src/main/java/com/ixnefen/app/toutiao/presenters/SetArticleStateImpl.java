/*
 * Changes an article's state by posting uniquekey and state to articles.setArticleState; on
 * success the view's setArticleStateSuccess is called with no data. Nothing is sent if getView
 * gives null, and the callback uses the view taken at call time.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.view.SetArticleStateView;

/**
 * 文章状态
 */
public class SetArticleStateImpl extends AbsPresenters<SetArticleStateView> {

    public SetArticleStateImpl(SetArticleStateView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 设置文章状态
     */
    public void setArticleState(String uniquekey, String state) {

        final SetArticleStateView setArticleStateView = getView();
        if (setArticleStateView != null) {
            ApiClient.post().setRequestMethod("articles.setArticleState")
                    .addParams("uniquekey", uniquekey)
                    .addParams("state", state)
                    .build()
                    .execute(new MvpCallBack<String>(String.class, setArticleStateView) {
                        @Override
                        public void onSuccess(String result) {

                            // The reply string is not used; only the fact of success reaches the
                            // view.
                            setArticleStateView.setArticleStateSuccess();
                        }
                    });
        }

    }

}
