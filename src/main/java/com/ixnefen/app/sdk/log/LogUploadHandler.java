/*
 * Sends error reports as a form-encoded POST to a configured URL without waiting for the answer.
 * setUrl and setRealname return the handler so it can be set up in a chain, and url must be set
 * before upload builds its request. Each report carries the message, the stack trace, realname,
 * device and OS fields, and also package and version fields when the application context exists.
 * The outcome is only written to the Android log.
 */
package com.ixnefen.app.sdk.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixnefen.app.sdk.utancommon.App;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异常日志上传：L.e(..) 把错误报告交给它，它把报告 POST 到 url。
 */
public class LogUploadHandler {

    /**
     * Shared by every handler, so all uploads use one connection pool and one thread pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private String url;
    private String realname;

    public LogUploadHandler setUrl(String url) {
        this.url = url;
        return this;
    }

    public LogUploadHandler setRealname(String realname) {
        this.realname = realname;
        return this;
    }

    /**
     * Sends the report (message, stack trace, realname, device and app info) in the background;
     * the answer is only logged.
     */
    public void upload(String message, Throwable t) {
        // Without a throwable the writer stays empty, and stackTrace is sent as an empty value.
        StringWriter stack = new StringWriter();
        if (t != null) {
            t.printStackTrace(new PrintWriter(stack));
        }
        // A null message is sent as the text null, while a null realname becomes an empty value.
        FormBody.Builder body = new FormBody.Builder()
                .add("message", String.valueOf(message))
                .add("stackTrace", stack.toString())
                .add("realname", realname == null ? "" : realname)
                .add("device", Build.MANUFACTURER + " " + Build.MODEL)
                .add("osVersion", Build.VERSION.RELEASE);
        // Null before App.onCreate has run; in that case the package and version fields are left
        // out.
        Context context = App.getApplication();
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                body.add("package", info.packageName)
                        .add("versionName", String.valueOf(info.versionName))
                        .add("versionCode", String.valueOf(info.versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("LogUploadHandler", e);
            }
        }
        // enqueue runs the call on OkHttp's threads, so upload returns at once and can be called
        // from the main thread.
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("LogUploadHandler", "error log upload failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("LogUploadHandler", "error log uploaded: " + response.code());
                response.close();
            }
        });
    }
}
