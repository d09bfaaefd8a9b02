package com.ixnefen.app.sdk.utannet.builder;

import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * What the GET and POST builders share: the URL (ApiClient's default URL when none is given), the
 * API's request method as the requestMethod query parameter, params, headers, tag and id.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected String requestMethod;
    protected Object tag;
    protected int id;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    public T addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    public T addParams(String name, String value) {
        params.put(name, value);
        return self();
    }

    /**
     * The request URL with requestMethod added to its query.
     */
    protected HttpUrl.Builder urlBuilder() {
        HttpUrl.Builder builder = HttpUrl.parse(url != null ? url : ApiClient.getInstance().getDefaultUrl()).newBuilder();
        if (requestMethod != null) {
            builder.setQueryParameter("requestMethod", requestMethod);
        }
        return builder;
    }

    /**
     * A request builder carrying the default headers (when ApiClient has them on), then this
     * request's own headers, which win; null values are left out.
     */
    protected Request.Builder requestBuilder(HttpUrl httpUrl) {
        Map<String, String> all = new LinkedHashMap<>();
        if (ApiClient.getInstance().isDefaultHeader()) {
            all.putAll(DefaultHeader.getInstance().getHeaders());
        }
        all.putAll(headers);
        Request.Builder builder = new Request.Builder().url(httpUrl).tag(tag);
        for (Map.Entry<String, String> header : all.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    public abstract RequestCall build();
}
