package com.ixnefen.app.utantoutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.utantoutiao.model.StartupImageDict;
import com.ixnefen.app.utantoutiao.model.Update;

import java.util.List;

/**
 * Desc:获取启动页
 */
public interface StartupView extends BaseView {

    /**
     * 获取启动图片的数据
     *
     * @param list
     */
    public void getSplashScreenSuccess(List<StartupImageDict> list);

    /**
     * 获取启动图片预先加载的数据
     *
     * @param list
     */
    public void startupImageDictOfFuture(List<StartupImageDict> list);

    /**
     * 成功获得数据回调
     */
    public void startupSuccess(Update update);


}
