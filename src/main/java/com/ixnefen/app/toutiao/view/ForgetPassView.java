package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.ForgetPassModel;

/**
 * Receives the result of setting a new password.
 */
public interface ForgetPassView extends BaseView {

    void showForgetModel(ForgetPassModel forgetPassModel);

}
