package com.ixnefen.app.utantoutiao.rn.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.utantoutiao.rn.model.RNUDouModel;

/**
 * @desc RN优豆
 */

public interface RNUDouView extends BaseView {
    /**
     * 优豆
     *
     * @param rndouModel
     */
    void showUDou(RNUDouModel rndouModel);
}
