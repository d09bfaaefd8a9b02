/*
 * Holds the download URL of a new APK, which UtanUpdateAgent.startDownload reads to fetch the
 * file.
 */
package com.ixnefen.app.sdk.update;

/**
 * 更新信息：新版本 APK 的下载地址。
 */
public class UpdateResponse {

    private String appUpdateUrl;

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        this.appUpdateUrl = appUpdateUrl;
    }
}
