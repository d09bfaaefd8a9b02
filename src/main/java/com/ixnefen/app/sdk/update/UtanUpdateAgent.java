/*
 * Downloads an APK from an UpdateResponse URL into the app's cache directory and then opens the
 * system installer on it. startDownload checks the Wi-Fi setting, picks the target file and
 * enqueues an OkHttp call. The callback then runs on an OkHttp thread, streams the body to disk
 * through save and calls install. Progress, completion and failure share one status bar
 * notification with a fixed id, so each update replaces the one before. The two static settings
 * are process-wide and are read when a download starts.
 */
package com.ixnefen.app.sdk.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用更新：下载新版本 APK 到应用的缓存目录，下载完成后打开安装界面。
 */
public final class UtanUpdateAgent {

    private static final String TAG = "UtanUpdateAgent";
    /**
     * Every notify call uses this id, so this class shows at most one download notification and
     * each new state overwrites the last.
     */
    private static final int NOTIFICATION_ID = 0x5554;

    private static boolean notificationVisibility = true;
    private static boolean updateOnlyWifi = false;
    private static final OkHttpClient client = new OkHttpClient();

    private UtanUpdateAgent() {
    }

    /**
     * 是否在状态栏显示下载进度
     */
    public static void setNotificationVisibility(boolean visibility) {
        notificationVisibility = visibility;
    }

    /**
     * 是否只在 wifi 下下载
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /**
     * 开始下载 response 里的 APK，下载完成后启动安装。
     */
    public static void startDownload(Context context, UpdateResponse response) {
        // Only the application context is captured by the callback, so an activity passed in is
        // not held while the download runs.
        final Context appContext = context.getApplicationContext();
        if (updateOnlyWifi && !isWifi(appContext)) {
            Log.d(TAG, "not on wifi, update skipped");
            return;
        }
        String url = response.getAppUpdateUrl();
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache directory is used then.
        File dir = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        String name = Uri.parse(url).getLastPathSegment();
        // The file name is the URL's last path segment when it ends in .apk. For example, a path
        // ending /v2/app-release.apk keeps app-release.apk, while a path ending /download?id=7
        // gives the segment download and falls back to update.apk.
        final File apk = new File(dir, name == null || !name.endsWith(".apk") ? "update.apk" : name);
        // The visibility setting is copied so a change during the download cannot leave some
        // updates shown and others hidden.
        final boolean showNotification = notificationVisibility;
        notifyProgress(appContext, showNotification, "正在下载", 0);
        // A plain GET. A non-2xx answer still reaches onResponse, where save turns it into an
        // IOException.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "download failed", e);
                notifyProgress(appContext, showNotification, "下载失败", -1);
            }

            @Override
            public void onResponse(Call call, Response res) {
                try {
                    save(res, apk, appContext, showNotification);
                } catch (IOException e) {
                    // A status or write failure takes the network failure path so the notification
                    // shows the failed state. The return skips install, and finally still closes
                    // the response.
                    onFailure(call, e);
                    return;
                } finally {
                    res.close();
                }
                // Reached only after save returned normally, that is, after the body was read to
                // its end.
                notifyProgress(appContext, showNotification, "下载完成", 100);
                install(appContext, apk);
            }
        });
    }

    /**
     * Writes the body into apk, updating the notification at each new percent.
     */
    private static void save(Response res, File apk, Context context, boolean showNotification) throws IOException {
        // Checked before the output file is opened, so a failing status leaves any earlier file at
        // apk untouched.
        if (!res.isSuccessful()) {
            throw new IOException("HTTP " + res.code());
        }
        // contentLength is -1 when the length is unknown. The guard below then keeps percent at 0,
        // so no progress updates are posted.
        long total = res.body().contentLength();
        long done = 0;
        int lastPercent = 0;
        InputStream in = res.body().byteStream();
        OutputStream out = new FileOutputStream(apk);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // For a 2,000,000-byte body, after 1,000,000 bytes this gives
                // 1,000,000*100/2,000,000 = 50. Because done is a long, done*100 cannot overflow
                // for any realistic file size.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Notifying only when the whole percent changes limits updates to about 100 per
                // download, instead of one per 8 KB buffer.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    notifyProgress(context, showNotification, "正在下载", percent);
                }
            }
        } finally {
            // Only the file stream is closed here; the body stream is released when the caller
            // closes the response.
            out.close();
        }
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type makes the system package installer handle the intent.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the context is the application, not an activity, and starting an activity
        // from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi, so with updateOnlyWifi set the download is
        // skipped when offline.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * percent -1 means the download failed.
     */
    private static void notifyProgress(Context context, boolean show, String title, int percent) {
        // When hidden, no notification is posted at all, including the final done or failed state.
        if (!show) {
            return;
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(percent == 100 || percent < 0 ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOngoing(percent >= 0 && percent < 100);
        if (percent >= 0 && percent < 100) {
            // A determinate bar for 0 to 99. At 100 or -1 no bar is set, so the final notification
            // shows only the title.
            builder.setProgress(100, percent, false);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
