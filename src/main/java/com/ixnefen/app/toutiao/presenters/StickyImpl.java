/*
 * Presenter that fetches the pinned banner items for one channel tag from adv.getSticky and passes
 * the parsed StickyModel list to the view's showSticy. Nothing is cached, so every call goes to
 * the server again.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.StickyModel;
import com.ixnefen.app.toutiao.view.StickyView;

import java.util.List;

/**
 * 频道顶部置顶(banner)
 */
public class StickyImpl extends AbsPresenters<StickyView> {

    public StickyImpl(StickyView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Requests the banner items of the channel tag.
     */
    public void getStickAd(String tag) {
        final StickyView view = getView();
        if (view != null) {
            ApiClient.post()
                    .setRequestMethod("adv.getSticky")
                    .addParams("tag", tag)
                    .build()
                    .execute(new MvpArrayCallBack<StickyModel>(StickyModel.class, view) {
                        // The list goes to the view as parsed; an empty list is passed on as is.
                        @Override
                        public void onSuccess(List<StickyModel> list) {
                            view.showSticy(list);
                        }
                    });
        }
    }
}
