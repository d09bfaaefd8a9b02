/*
 * View callback given a result code when an article push submission succeeds.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;

public interface PushArticleView extends BaseView {
    /**
     * 推送文章提交成功
     */
    void showPushSuccess(String code);

}
