/*
 * Presenter for the message centre, with four server calls. Two of them page through pushed
 * notices and system messages by the id of the last item shown. clearMsg resets the unread count,
 * and setMsgRead marks one message read and ignores the reply. The list calls hand parsed lists to
 * the view, and clearMsg notifies the view only after success. Every method does nothing while no
 * view is attached.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.SystemInfoModel;
import com.ixnefen.app.toutiao.model.SystemMsgModel;
import com.ixnefen.app.toutiao.view.SystemInfoView;

import java.util.List;

/**
 * 消息中心: 推送, 动态, 活动
 */
public class SystemInfoImpl extends AbsPresenters<SystemInfoView> {

    public SystemInfoImpl(SystemInfoView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 推送列表, continuing after lastId (0 for the first page)
     */
    public void getSendNoticeList(int lastId) {
        final SystemInfoView view = getView();
        if (view != null) {
            // lastId is sent as a decimal string: after a page whose last item has id 57, the next
            // call passes 57 and the server gets "57".
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getNoticeCenter")
                    .addParams("lastId", String.valueOf(lastId))
                    .build()
                    .execute(new MvpArrayCallBack<SystemInfoModel>(SystemInfoModel.class, view) {
                        @Override
                        public void onSuccess(List<SystemInfoModel> list) {
                            view.showNoticeCenter(list);
                        }
                    });
        }
    }

    /**
     * 动态(type "1")和活动(type "2")列表, continuing after lastId (0 for the first page)
     */
    public void getSystemInfoList(int lastId, String type) {
        final SystemInfoView view = getView();
        if (view != null) {
            // Dynamics and activities share this endpoint and model and differ only in the type
            // string, which is passed through without checking.
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getSystemMsg")
                    .addParams("lastId", String.valueOf(lastId))
                    .addParams("type", type)
                    .build()
                    .execute(new MvpArrayCallBack<SystemMsgModel>(SystemMsgModel.class, view) {
                        @Override
                        public void onSuccess(List<SystemMsgModel> list) {
                            view.showSystemInfo(list);
                        }
                    });
        }
    }

    /**
     * 未读消息清零
     */
    public void clearMsg() {
        final SystemInfoView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("todayHeadline.clearZeroOfSystemMsg")
                    .build()
                    .execute(new MvpCallBack<String>(String.class, view) {
                        @Override
                        public void onSuccess(String result) {
                            view.clearMsg();
                        }
                    });
        }
    }

    /**
     * 设置消息已读. The view has already marked the row; the answer is not passed on.
     */
    public void setMsgRead(long userId, int id) {
        final SystemInfoView view = getView();
        if (view != null) {
            // The method name is sent with its capital "S" as written, and the user id goes out as
            // lowercase "userid". Both ids are turned into decimal strings, the long one included.
            ApiClient.post()
                    .setRequestMethod("todayHeadline.SetSystemMsgReadStatus")
                    .addParams("userid", String.valueOf(userId))
                    .addParams("id", String.valueOf(id))
                    .build()
                    .execute(new MvpCallBack<String>(String.class, view) {
                        // Success changes nothing here.
                        @Override
                        public void onSuccess(String result) {

                        }
                    });
        }
    }
}
