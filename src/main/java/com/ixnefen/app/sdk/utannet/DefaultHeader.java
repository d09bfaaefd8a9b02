/*
 * Holds one shared, ordered set of header name/value pairs that request builders copy into each
 * request. Every setter writes a fixed header name through putHeader, which drops the header when
 * given null and returns the same instance so calls can be chained. getHeaders first makes sure
 * the device id is present, looking up the Android id once and caching it as a header, then hands
 * back a copy, so a caller that changes the returned map leaves the shared one untouched.
 */
package com.ixnefen.app.sdk.utannet;

import android.provider.Settings;

import com.ixnefen.app.sdk.utancommon.App;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers that go with every API request while ApiClient's default header is on.
 */
public class DefaultHeader {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final DefaultHeader instance = new DefaultHeader();

    /**
     * Insertion-ordered, so copies list headers in the order they were first set.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    private DefaultHeader() {
    }

    public static DefaultHeader getInstance() {
        return instance;
    }

    public DefaultHeader setYrFrom(String yrFrom) {
        return putHeader("YR_FROM", yrFrom);
    }

    public DefaultHeader setYrPackage(String yrPackage) {
        return putHeader("YR_PACKAGE", yrPackage);
    }

    public DefaultHeader setYrCode(String yrCode) {
        return putHeader("YR_CODE", yrCode);
    }

    public DefaultHeader setYrCodeVersion(String yrCodeVersion) {
        return putHeader("YR_CODE_VERSION", yrCodeVersion);
    }

    public DefaultHeader setYrToken(String yrToken) {
        return putHeader("YR_TOKEN", yrToken);
    }

    public DefaultHeader setUmengVersion(String umengChannel) {
        return putHeader("UMENG_CHANNEL", umengChannel);
    }

    public String getUmengVersion() {
        return headers.get("UMENG_CHANNEL");
    }

    public DefaultHeader setUserId(String userId) {
        return putHeader("YR_USER_ID", userId);
    }

    public String getUserId() {
        return headers.get("YR_USER_ID");
    }

    /**
     * The device's Android id, sent as YR_DEVICE_ID with every request once it is known.
     */
    public String getDeviceId() {
        // Cached after the first successful lookup; if the lookup gives null, putHeader removes
        // rather than stores, so the next call looks it up again.
        String deviceId = headers.get("YR_DEVICE_ID");
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(App.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            putHeader("YR_DEVICE_ID", deviceId);
        }
        return deviceId;
    }

    /**
     * A null value removes the header.
     */
    public synchronized DefaultHeader putHeader(String name, String value) {
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
        return this;
    }

    public synchronized Map<String, String> getHeaders() {
        // Called only for its side effect of filling YR_DEVICE_ID before the copy is taken.
        getDeviceId();
        return new LinkedHashMap<>(headers);
    }
}
