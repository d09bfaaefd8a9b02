/*
 * Requests for the subscription screens: the author list, author search, the subscribed channel
 * list and subscribing to a channel. Each method reads the current view into the shared field,
 * posts one request, and passes the parsed reply to a single view method. The two author lookups
 * send a lastId supplied by the caller.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.SubscribeModel;
import com.ixnefen.app.toutiao.model.TagListModel;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.SubscribeView;

import java.util.List;

/**
 * 订阅相关接口
 */
public class SubscribeImpl extends AbsPresenters<SubscribeView> {

    /**
     * Shared by all four methods and overwritten on every call. Callbacks read this field when the
     * reply arrives, so they use whatever view the latest call stored.
     */
    private SubscribeView view = null;

    public SubscribeImpl(SubscribeView subscribeView) {
        super(subscribeView);
    }

    @Override
    public void initialized(Object... args) {

    }


    /**
     * 获取服务器的订阅列表
     */
    public void getSubscribeAuthorList(String lastId) {
        // Posts the lastId and gives the parsed author list to showAuthorList.
        view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("user.getSubscribeAuthorList")
                    .addParams("lastId", lastId)
                    .build()
                    .execute(new MvpArrayCallBack<SubscribeModel>(SubscribeModel.class,view) {
                        @Override
                        public void onSuccess(List<SubscribeModel> subscribeModelList) {
                            L.d("----" + subscribeModelList);
                            view.showAuthorList(subscribeModelList);
                        }
                    });
        }
    }

    /**
     * 提交已订阅的频道
     *
     * @param channelId
     */
    public void subscribeAuthorList(String channelId) {
        // The channel id string is sent as the channelIds parameter exactly as passed.
        L.d("---->----subscribeAuthorList---->----" + channelId);
        view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("user.subscribeChannel")
                    .addParams("channelIds", channelId)
                    .build()
                    .execute(new MvpCallBack<SubscribeModel>(SubscribeModel.class,view) {
                        @Override
                        public void onSuccess(SubscribeModel subscribeModel) {
                            // The parsed reply is not used; the view only learns that the call
                            // succeeded.
                            view.subscribeChannelSuccess();
                        }
                    });
        }
    }

    /**
     * 请求以订阅的频息接口
     */
    public void getSubscribeChannelList(){
        view = getView();
        if(view != null){
            // Unlike the other three requests, this one adds the YR_TOKEN header explicitly from
            // UserInfoUtils.
            ApiClient.post()
                    .setRequestMethod("user.getSubscribeChannelList")
                    .addHeader("YR_TOKEN", UserInfoUtils.getYRTOKEN())
                    .build()
                    .execute(new MvpArrayCallBack<TagListModel>(TagListModel.class,view) {
                        @Override
                        public void onSuccess(List<TagListModel> tagListModelList) {
                            // The channel list goes to the view as parsed.
                            view.subscribeChannelList(tagListModelList);
                        }
                    });
        }
    }

    /**
     * 搜索订阅的关键字
     *
     * @param authorName
     * @param lastId
     */
    public void searchSubscribeAuthorList(String authorName,String lastId){
        // Sends the author name and lastId, and gives the matching authors to
        // showSearchAuthorList.
        view = getView();
        if (view != null){
            ApiClient.post()
                    .setRequestMethod("user.SearchSubscribeAuthorList")
                    .addParams("authorName",authorName)
                    .addParams("lastId",lastId)
                    .build()
                    .execute(new MvpArrayCallBack<SubscribeModel>(SubscribeModel.class,view) {
                        @Override
                        public void onSuccess(List<SubscribeModel> subscribeModelList) {
                            L.d("----" + subscribeModelList);
                            view.showSearchAuthorList(subscribeModelList);
                        }
                    });
        }
    }
}
