package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.StickyModel;

import java.util.List;

/**
 * Receives the sticky banner items of the feed.
 */
public interface StickyView extends BaseView {

    void showSticy(List<StickyModel> stickyModelList);

}
