package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.RegisterModel;

/**
 * Receives the result of a registration.
 */
public interface RegisterView extends BaseView {

    void showRegister(RegisterModel registerModel);

}
