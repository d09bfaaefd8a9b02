package com.ixnefen.app.toutiao.toutiaoParse;

import com.alibaba.fastjson.JSON;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.HttpDataCallback;
import com.ixnefen.app.toutiao.model.BigVInfoModel;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parses an author page response (user.getBigVInfo) on the calling thread, then delivers the
 * model to onSuccess on the main looper.
 */
public abstract class BigVCallback extends HttpDataCallback {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        String str = super.parseNetworkResponse(response);
        // A null body (a failure already reported) skips parsing and onSuccess.
        if (str != null) {
            final BigVInfoModel bigVInfoModel = JSON.parseObject(str, BigVInfoModel.class);
            ApiClient.getInstance().getMainLooper().post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(bigVInfoModel);
                }
            });
        }
        return str;
    }

    @Override
    public void onError(int httpStateCode, String msg) {

    }

    @Override
    public void onResponse(String stringBody) {

    }

    public abstract void onSuccess(BigVInfoModel bigVInfoModel);
}
