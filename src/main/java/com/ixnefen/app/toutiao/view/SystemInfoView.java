package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.SystemInfoModel;
import com.ixnefen.app.toutiao.model.SystemMsgModel;

import java.util.List;

/**
 * Message center: system messages, push notices, and the cleared state.
 */
public interface SystemInfoView extends BaseView {

    void showSystemInfo(List<SystemMsgModel> systemMsgModelList);

    void showNoticeCenter(List<SystemInfoModel> systemInfoModelList);

    /**
     * 清空消息成功
     */
    void clearMsg();

}
