/*
 * View callback with one argument-less method that reports an article state change succeeded.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;

public interface SetArticleStateView extends BaseView {
    /**
     * 设置成功
     */
    void setArticleStateSuccess();

}
