/*
 * View contract that receives one SkinThemeModel once the skin data has loaded.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.SkinThemeModel;

/**
 * Receives the skin images.
 */
public interface SkinThemeView extends BaseView {

    void showSkinThem(SkinThemeModel skinThemeModel);

}
