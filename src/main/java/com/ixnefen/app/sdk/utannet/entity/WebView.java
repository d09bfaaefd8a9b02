package com.ixnefen.app.sdk.utannet.entity;

import java.util.List;
import java.util.Map;

/**
 * The client's cookies, and the domains they belong to, for handing on to a WebView.
 */
public class WebView {

    private final List<String> cookieDomain;
    private final Map<String, String> cookies;

    public WebView(List<String> cookieDomain, Map<String, String> cookies) {
        this.cookieDomain = cookieDomain;
        this.cookies = cookies;
    }

    public List<String> getCookieDomain() {
        return cookieDomain;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }
}
