/*
 * Loads an author's profile page and acts on it: one request fetches the user, their article list
 * and share data, and other requests delete an article or subscribe or unsubscribe the current
 * user to the author. Each public method first reads the attached view through getView and sends
 * nothing when that is null; on success the callback pushes results into the view. The five
 * delArticle overloads all funnel into the four-argument one, filling in "0" for flag and type and
 * 0 for position. All methods store the view in one shared field that their callbacks read later.
 */
package com.ixnefen.app.toutiao.presenters;

import android.text.TextUtils;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.BigVArticleModel;
import com.ixnefen.app.toutiao.model.BigVInfoModel;
import com.ixnefen.app.toutiao.model.User;
import com.ixnefen.app.toutiao.toutiaoParse.BigVCallback;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.BigVInfoView;

import java.net.URLEncoder;
import java.util.List;

public class BigVInfoImpl extends AbsPresenters<BigVInfoView> {
    /**
     * Reassigned at the start of each request; callbacks read this field when they run rather than
     * a copy, so they use whatever view the latest call stored.
     */
    private BigVInfoView view = null;

    public BigVInfoImpl(BigVInfoView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 获取用户信息
     */
    public void getBigVInfo(String lastArticleId, String realname, String userid) {
        view = getView();
        if (view != null) {
            // Only realname is URL-encoded; lastArticleId and userid are sent as given.
            ApiClient.get()
                    .setRequestMethod("user.getBigVInfo")
                    .addParams("lastArticleId", lastArticleId)
                    .addParams("realname", URLEncoder.encode(realname))
                    .addParams("userid", userid)
                    .build()
                    .execute(new BigVCallback() {
                        @Override
                        public void onSuccess(BigVInfoModel bigVInfoModel) {
                            User userInfo = bigVInfoModel.getUserInfo();
                            // The subscribe and author flags arrive on the outer model, so they
                            // are copied onto the user object before it reaches showUserInfo.
                            userInfo.setIsSubscribe(bigVInfoModel.getIsSubscribe());
                            userInfo.setIsAuthor(bigVInfoModel.getIsAuthor());
                            List<BigVArticleModel> bigVArticleModelList = bigVInfoModel.getList().getList();
                            for (BigVArticleModel item : bigVArticleModelList) {
                                String picurl = item.getPicurl();
                                // picurl holds a comma-separated list, for example "a.jpg,b.jpg"
                                // becomes a two-element picurls array; a null or empty picurl
                                // leaves picurls untouched.
                                if (!TextUtils.isEmpty(picurl)) {
                                    item.setPicurls(picurl.split(","));
                                }
                                // Every article gets the author's realname as its source label.
                                item.setWhereFrom(userInfo.getRealname());
                            }
                            int isEnd = bigVInfoModel.getList().getIsEnd();
                            // The view gets the user first, then the article list with the isEnd
                            // flag from the nested list object, then the share info.
                            view.showUserInfo(userInfo);
                            view.showArticleList(bigVArticleModelList, isEnd);
                            view.setShareInfo(bigVInfoModel.getShareInfo());
                        }
                    });
        }
    }

    public void delArticle(String uniquekey, String flag, int position) {
        // Fills type with "0"; for example delArticle(k, "1", 3) sends flag "1" and type "0", and
        // on success removes row 3.
        delArticle(uniquekey, flag, "0", position);
    }

    public void delArticle(String uniquekey, int position) {
        // Goes through the three-argument overload, so flag and type both become "0".
        delArticle(uniquekey, "0", position);
    }

    /**
     * Posts articleId, flag and type to Articles.DelArticle; position is never sent and only picks
     * the row the view removes on success.
     */
    public void delArticle(String uniquekey, String flag, String type, int position) {
        view = getView();
        if (view != null) {
            ApiClient.get()
                    .setRequestMethod("Articles.DelArticle")
                    .addParams("articleId", uniquekey)
                    .addParams("flag", flag)
                    .addParams("type", type)
                    .build()
                    .execute(new MvpCallBack<String>(String.class, view) {
                        @Override
                        public void onSuccess(String result) {
                            // Reads the shared view field at callback time, not a captured local.
                            view.removeItem(position);
                        }
                    });
        }
    }

    public void delArticle(String uniquekey) {
        // Position becomes 0, so on success the first row is removed.
        delArticle(uniquekey, "0", 0);
    }

    public void delArticle(String uniquekey, String type) {
        // Keeps the caller's type, with flag "0" and position 0.
        delArticle(uniquekey, "0", type, 0);
    }

    /**
     * 订阅作者
     */
    public void subscribeAuthor(String realname, int userid) {
        view = getView();
        if (view != null) {
            // The encoded name is sent as authorName, and the YR_TOKEN header carries the token
            // from UserInfoUtils.
            realname = URLEncoder.encode(realname);
            ApiClient.post()
                    .setRequestMethod("user.subscribeAuthor")
                    .addHeader("YR_TOKEN", UserInfoUtils.getYRTOKEN())
                    .addParams("authorName", realname)
                    .addParams("authorId", String.valueOf(userid))
                    .build()
                    .execute(new MvpCallBack<String>(String.class, view) {
                        @Override
                        public void onSuccess(String result) {
                            // Subscribing and unsubscribing both end in this same view call with
                            // no argument.
                            view.setSubscribeAuthor();
                        }
                    });
        }
    }

    /**
     * 取消订阅作者
     */
    public void unsubscribeAuthor(String realname, int userid) {
        view = getView();
        if (view != null) {
            // Same request shape as subscribeAuthor; only the method name user.unsubscribeAuthor
            // differs.
            realname = URLEncoder.encode(realname);
            ApiClient.post()
                    .setRequestMethod("user.unsubscribeAuthor")
                    .addHeader("YR_TOKEN", UserInfoUtils.getYRTOKEN())
                    .addParams("authorName", realname)
                    .addParams("authorId", String.valueOf(userid))
                    .build()
                    .execute(new MvpCallBack<String>(String.class, view) {
                        @Override
                        public void onSuccess(String resule) {
                            view.setSubscribeAuthor();
                        }
                    });
        }
    }
}
