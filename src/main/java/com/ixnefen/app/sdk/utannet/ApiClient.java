package com.ixnefen.app.sdk.utannet;

import android.os.Handler;
import android.os.Looper;

import com.ixnefen.app.sdk.utannet.builder.UtanGetBuilder;
import com.ixnefen.app.sdk.utannet.builder.UtanPostFormBuilder;
import com.ixnefen.app.sdk.utannet.entity.WebView;
import com.ixnefen.app.sdk.utannet.handler.ErrorHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client: request builders for the API, its settings, and the main-thread delivery
 * of results.
 */
public class ApiClient {

    private static ApiClient instance;

    private OkHttpClient okHttpClient;
    private final Handler mainLooper = new Handler(Looper.getMainLooper());
    private final Executor delivery = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainLooper.post(command);
        }
    };
    private ErrorHandler errorHandler;
    private String appSignUrl;
    private String defaultUrl;
    private boolean isSign;
    private boolean isDefaultHeader;

    private ApiClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public static synchronized void initClient(OkHttpClient okHttpClient) {
        if (instance == null) {
            instance = new ApiClient(okHttpClient);
        } else {
            instance.okHttpClient = okHttpClient;
        }
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(new OkHttpClient());
        }
        return instance;
    }

    public static UtanGetBuilder get() {
        return new UtanGetBuilder();
    }

    public static UtanPostFormBuilder post() {
        return new UtanPostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs a task on the main thread. */
    public Executor getDelivery() {
        return delivery;
    }

    public Handler getMainLooper() {
        return mainLooper;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Hands a failing status to the registered ErrorHandler; true when it handled it.
     */
    public boolean handleError(int status, String msg) {
        return errorHandler != null && errorHandler.handler(status, msg);
    }

    public void setAppSignUrl(String appSignUrl) {
        this.appSignUrl = appSignUrl;
    }

    public ApiClient setIsSign(boolean isSign) {
        this.isSign = isSign;
        return this;
    }

    /** Whether the DefaultHeader headers go with every request. */
    public ApiClient setIsDefaultHeader(boolean isDefaultHeader) {
        this.isDefaultHeader = isDefaultHeader;
        return this;
    }

    public boolean isDefaultHeader() {
        return isDefaultHeader;
    }

    /** The URL of requests that name only a request method. */
    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    /**
     * The cookies the client holds for the default URL's domain, for a WebView to share the
     * login; null before a default URL is set.
     */
    public WebView getWebViewCookies() {
        HttpUrl url = defaultUrl == null ? null : HttpUrl.parse(defaultUrl);
        if (url == null) {
            return null;
        }
        List<String> domains = new ArrayList<>();
        domains.add(url.host());
        Map<String, String> cookies = new LinkedHashMap<>();
        for (Cookie cookie : okHttpClient.cookieJar().loadForRequest(url)) {
            cookies.put(cookie.name(), cookie.value());
        }
        return new WebView(domains, cookies);
    }
}
