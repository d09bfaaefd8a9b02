/*
 * Presenter that loads one article by uniquekey from todayHeadline.getContent. It splits the
 * comma-separated picture field into an array on the model and only then passes the model to the
 * view, so the view receives picurlStrs already filled whenever pictures exist.
 */
package com.ixnefen.app.toutiao.presenters;

import android.text.TextUtils;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.TodayHeadlineContentModel;
import com.ixnefen.app.toutiao.view.TodayHeadlineView;

/**
 * 文章详情
 */
public class TodayHeadlinePresenterImpl extends AbsPresenters<TodayHeadlineView> {

    public TodayHeadlinePresenterImpl(TodayHeadlineView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Requests the article uniquekey.
     */
    public void getContent(String uniquekey) {
        final TodayHeadlineView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getContent")
                    .addParams("uniquekey", uniquekey)
                    .build()
                    .execute(new MvpCallBack<TodayHeadlineContentModel>(TodayHeadlineContentModel.class, view) {
                        @Override
                        public void onSuccess(TodayHeadlineContentModel model) {
                            // picurl is a comma-separated list: "a.jpg,b.jpg" becomes
                            // ["a.jpg", "b.jpg"]. A null or empty value leaves picurlStrs null.
                            String picurl = model.getPicurl();
                            // String.split drops trailing empty parts but keeps leading ones, so
                            // "a.jpg," gives ["a.jpg"] while ",a.jpg" gives ["", "a.jpg"].
                            if (!TextUtils.isEmpty(picurl)) {
                                model.setPicurlStrs(picurl.split(","));
                            }
                            // The view is called in both cases, with or without a split.
                            view.showTodayHeadlineContent(model);
                        }
                    });
        }
    }
}
