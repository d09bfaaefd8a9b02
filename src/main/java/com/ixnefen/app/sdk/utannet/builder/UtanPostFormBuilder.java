package com.ixnefen.app.sdk.utannet.builder;

import com.ixnefen.app.sdk.utannet.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

/**
 * A POST request; params go in a form body (a null value is sent empty).
 */
public class UtanPostFormBuilder extends OkHttpRequestBuilder<UtanPostFormBuilder> {

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return new RequestCall(requestBuilder(urlBuilder().build()).post(form.build()).build(), id);
    }
}
