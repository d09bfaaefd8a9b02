package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.TodayHeadlineFootPrintModel;
import com.ixnefen.app.toutiao.view.TodayHeadlineFootView;

import java.util.List;

/**
 * 用户足迹
 */
public class TodayHeadlineFootPrintImpl extends AbsPresenters<TodayHeadlineFootView> {

    /**
     * The paging cursor of the last request: the update time of the last item shown, 0 for the
     * first page.
     */
    private long updateTime = 0;

    public TodayHeadlineFootPrintImpl(TodayHeadlineFootView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Requests the footprints of userId older than updateTime (0 for the newest).
     */
    public void getfootPrint(String userId, long updateTime) {
        this.updateTime = updateTime;
        final TodayHeadlineFootView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getfootPrint")
                    .addParams("userid", userId)
                    .addParams("updateTime", String.valueOf(this.updateTime))
                    .build()
                    .execute(new MvpArrayCallBack<TodayHeadlineFootPrintModel>(TodayHeadlineFootPrintModel.class, view) {
                        @Override
                        public void onSuccess(List<TodayHeadlineFootPrintModel> list) {
                            view.showFootView(list);
                        }
                    });
        }
    }

    /**
     * Back to the first page.
     */
    public void resetTime() {
        updateTime = 0;
    }
}
