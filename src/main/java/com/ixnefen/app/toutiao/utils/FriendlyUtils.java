package com.ixnefen.app.toutiao.utils;

import java.util.Locale;

/**
 * 友好显示工具类: upload sizes as megabytes, e.g. "3.2M/10.5M".
 */
public class FriendlyUtils {

    private static final double MB = 1024 * 1024;

    /**
     * Text for a paused upload: how much of the file was sent before the pause.
     */
    public static String formatVideoUploadPauseSize(double fileLength, double currentOffset) {
        return "已上传 " + formatSize(currentOffset) + "/" + formatSize(fileLength);
    }

    /**
     * Text for a running upload: bytes sent so far out of the file size.
     */
    public static String formatVideoUploadingSize(double fileLength, double currentOffset) {
        return formatSize(currentOffset) + "/" + formatSize(fileLength);
    }

    private static String formatSize(double bytes) {
        return String.format(Locale.getDefault(), "%.1fM", bytes / MB);
    }
}
