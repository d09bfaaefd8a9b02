/*
 * Loads one page of headline articles for a tag and passes the list to the view. The tag "订阅"
 * selects the subscribed-author article list. Any other tag selects the general headline list,
 * which also sends paging fields and the user's location from AlyticsAgent. Both requests parse
 * through TodayHeaderLineListCallback.
 */
package com.ixnefen.app.toutiao.presenters;

import android.util.Log;

import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.toutiaoParse.TodayHeaderLineListCallback;
import com.ixnefen.app.toutiao.view.TodayHeadlineListView;

import java.net.URLEncoder;
import java.util.List;

public class TodayHeadlineListPresenterImpl extends AbsPresenters<TodayHeadlineListView> {

    public TodayHeadlineListPresenterImpl(TodayHeadlineListView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {
    }

    /**
     * @param page
     * @param tag
     * @param firstId
     * @param lastId
     * @param lastStamptime
     */
    public void getList(final int page, String tag,
                        final String firstId, final String lastId,
                        final String lastStamptime
    ) {
        L.d("=========tag---" + tag + "---lastId---" + lastId + "--- lastStamptime" + lastStamptime + "   ===lastId" + lastId);
        final TodayHeadlineListView view = getView();
        // With no view, only a log line is written and no request is sent.
        if (view == null) {
            L.d("输出接口为null");
        }else {
            // The subscription tab sends only lastId; page, firstId and lastStamptime are ignored
            // on this path.
            if("订阅".equals(tag)){
                ApiClient.post()
                        .setRequestMethod("user.getSubscribeAuthorArticleList")
                        .addParams("lastId", lastId)
                        .build().execute(new TodayHeaderLineListCallback() {
                    @Override
                    public void onSuccess(List<TodayHeadlineListModel> list) {
                        view.showTodayHeadlineList(list);
                    }
                });
            }else {
                // Province and city come from the location that AlyticsAgent holds.
                String province = AlyticsAgent.getInstance().getWhere().getProvince();
                String city = AlyticsAgent.getInstance().getWhere().getCity();
                // Location is "province,city". For example, province "a" and city "b" give "a,b",
                // which encodes to "a%2Cb". A null part becomes the text "null".
                String location = province + "," + city;
                // The single-argument URLEncoder.encode uses the platform's default charset. Tag
                // and location are encoded here, before being added as parameters.
                tag = URLEncoder.encode(tag);
                location = URLEncoder.encode(location);
                // The page number is sent as decimal text, for example page 2 as "2".
                ApiClient.post()
                        .setRequestMethod("todayHeadline.getList")
                        .addParams("page", String.valueOf(page))
                        .addParams("tag", tag)
                        .addParams("firstId", firstId)
                        .addParams("lastId", lastId)
                        .addParams("lastStamptime", lastStamptime)
                        .addParams("location", location)
                        .build().execute(new TodayHeaderLineListCallback() {
                    @Override
                    public void onSuccess(List<TodayHeadlineListModel> list) {
                        // Logs the device id alongside the result.
                        Log.i("setDiableAdv", "-------------getList----- " + DefaultHeader.getInstance().getDeviceId());
                        view.showTodayHeadlineList(list);
                    }
                });
            }

        }


    }
}
