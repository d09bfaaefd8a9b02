/*
 * Contract for the settings screen, with a single result callback that takes no arguments.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;

/**
 * Settings screen.
 */
public interface SettingView extends BaseView {

    void onResults();

}
