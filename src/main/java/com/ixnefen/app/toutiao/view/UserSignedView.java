/*
 * View callback that receives a UserSignedModel, adding this single method to BaseView.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.UserSignedModel;

public interface UserSignedView extends BaseView {
    void userSigned(UserSignedModel userSignedModel);
}
