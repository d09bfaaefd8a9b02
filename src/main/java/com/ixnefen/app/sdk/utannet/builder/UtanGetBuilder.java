/*
 * Builds a GET request whose params follow requestMethod in the URL's query, with the shared and
 * per-request headers applied.
 */
package com.ixnefen.app.sdk.utannet.builder;

import com.ixnefen.app.sdk.utannet.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET request; params go in the query string.
 */
public class UtanGetBuilder extends OkHttpRequestBuilder<UtanGetBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl.Builder urlBuilder = urlBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter appends and encodes, so a param also named requestMethod adds a
            // second value instead of replacing it.
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new RequestCall(requestBuilder(urlBuilder.build()).get().build(), id);
    }
}
