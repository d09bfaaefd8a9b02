package com.ixnefen.app.toutiao.toutiaoParse;

import com.alibaba.fastjson.JSON;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.HttpDataCallback;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Callback of the SMS captcha request. The data, a JSON array or nothing, is parsed on the calling
 * thread; onSuccess then runs on the main looper.
 */
public abstract class SmsCallback extends HttpDataCallback {

    private List<TodayHeadlineListModel> list = new ArrayList<>();

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        String str = super.parseNetworkResponse(response);
        // A null body (a failure already reported) skips parsing and onSuccess.
        if (str != null) {
            // Empty data parses to null and leaves the list empty.
            List<TodayHeadlineListModel> parsed = JSON.parseArray(str, TodayHeadlineListModel.class);
            if (parsed != null) {
                list.addAll(parsed);
            }
            ApiClient.getInstance().getMainLooper().post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(list);
                }
            });
        }
        return str;
    }

    @Override
    public void onError(int httpStateCode, String msg) {
        L.d("SmsCallback onError: " + httpStateCode + " " + msg);
    }

    @Override
    public void onResponse(String stringBody) {

    }

    public abstract void onSuccess(List<TodayHeadlineListModel> list);
}
