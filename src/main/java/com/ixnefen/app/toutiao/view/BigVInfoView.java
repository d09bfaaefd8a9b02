package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.BigVArticleModel;
import com.ixnefen.app.toutiao.model.BigVInfoModel;
import com.ixnefen.app.toutiao.model.User;

import java.util.List;

/**
 * Author page: profile, article list, share info, subscribe result and removed rows.
 */
public interface BigVInfoView extends BaseView {

    /**
     * 显示作者信息
     */
    void showUserInfo(User user);

    /**
     * 显示文章列表, isEnd 为 1 时没有下一页
     */
    void showArticleList(List<BigVArticleModel> list, int isEnd);

    void setShareInfo(BigVInfoModel.ShareInfoBean shareInfo);

    /**
     * 订阅或取消订阅成功
     */
    void setSubscribeAuthor();

    /**
     * 删除文章成功
     */
    void removeItem(int position);

}
