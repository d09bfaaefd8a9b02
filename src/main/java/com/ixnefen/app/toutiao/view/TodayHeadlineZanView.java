package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.ZanModel;

/**
 * Receives the result of a like.
 */
public interface TodayHeadlineZanView extends BaseView {

    void showTodayHeadlineZan(ZanModel zanModel);

}
