/*
 * View callback given a result code when an article recommendation submission succeeds.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;

public interface RecommendArticleView extends BaseView {
    /**
     * 推荐文章提交成功
     */
    void showRecommendSuccess(String code);

}
