package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.UDouModel;

/**
 * Receives the points change after an action.
 */
public interface UDouView extends BaseView {

    void showUDou(UDouModel model);

}
