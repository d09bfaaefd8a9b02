package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.WeiXinAuthorModel;

/**
 * Receives the WeChat token and open id.
 */
public interface WeiXinAuthorView extends BaseView {

    void showWeiXinAuthor(WeiXinAuthorModel weiXinAuthorModel);

}
