/*
 * View contract that receives a user's footprint entries as a single list of
 * TodayHeadlineFootPrintModel.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.TodayHeadlineFootPrintModel;

import java.util.List;

/**
 * Receives the footprints of a user.
 */
public interface TodayHeadlineFootView extends BaseView {

    void showFootView(List<TodayHeadlineFootPrintModel> footPrintModel);

}
