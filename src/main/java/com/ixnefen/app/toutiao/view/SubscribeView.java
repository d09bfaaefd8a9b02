/*
 * View callbacks for subscriptions: a channel list of TagListModel, two SubscribeModel author
 * lists (one from search, one general), and an argument-less notice that subscribing to a channel
 * succeeded.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.SubscribeModel;
import com.ixnefen.app.toutiao.model.TagListModel;

import java.util.List;

public interface SubscribeView extends BaseView {

    /**
     * 显示频道列表
     */
    void subscribeChannelList(List<TagListModel> subscribes);

    /**
     * 添加搜索的订阅列表
     */
    void showSearchAuthorList(List<SubscribeModel> subscribes);

    /**
     * 添加订阅列表
     */
    void showAuthorList(List<SubscribeModel> subscribes);

    /**
     * 订阅频道成功
     */
    void subscribeChannelSuccess();

}
