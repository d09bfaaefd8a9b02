package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;

/**
 * Receives the result of logging out.
 */
public interface LoginOutView extends BaseView {

    void loginOut(int status);

}
