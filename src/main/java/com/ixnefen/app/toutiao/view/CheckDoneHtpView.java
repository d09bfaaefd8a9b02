/*
 * View callback that receives a CheckDoneHtpModel result, adding this one method to BaseView.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.CheckDoneHtpModel;

public interface CheckDoneHtpView extends BaseView {
    /**
     * 设置是否完成新手引导
     */
    void updateHtp(CheckDoneHtpModel checkDone);

}
