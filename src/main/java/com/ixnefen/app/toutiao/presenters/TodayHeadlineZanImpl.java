/*
 * Presenter that likes or unlikes an article through todayHeadline.setZan. It passes the server's
 * ZanModel, holding the new like state and the points change, to the view, so the view can take
 * the state from the reply rather than from the opMode it sent.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.ZanModel;
import com.ixnefen.app.toutiao.view.TodayHeadlineZanView;

/**
 * 点赞 / 取消赞
 */
public class TodayHeadlineZanImpl extends AbsPresenters<TodayHeadlineZanView> {

    public TodayHeadlineZanImpl(TodayHeadlineZanView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Likes (opMode "1") or unlikes (opMode "2") the article uniquekey of channel tag.
     */
    public void setZanRequest(String uniquekey, String tag, String opMode) {
        final TodayHeadlineZanView view = getView();
        if (view != null) {
            // opMode is forwarded without checking; values other than "1" and "2" go to the server
            // as they are.
            ApiClient.post()
                    .setRequestMethod("todayHeadline.setZan")
                    .addParams("uniquekey", uniquekey)
                    .addParams("tag", tag)
                    .addParams("opMode", opMode)
                    .build()
                    .execute(new MvpCallBack<ZanModel>(ZanModel.class, view) {
                        // The reply model is handed over unchanged.
                        @Override
                        public void onSuccess(ZanModel zanModel) {
                            view.showTodayHeadlineZan(zanModel);
                        }
                    });
        }
    }
}
