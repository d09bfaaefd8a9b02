package com.ixnefen.app.toutiao.common;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 七牛文件上传: uploads a local file under a key with the upload token the app's server handed
 * out. Progress of large files is recorded in a folder, so an upload stopped (cancelled, app
 * closed) goes on from where it was when started again with the same key and file.
 */
public class UploadFileManager {

    private static UploadManager uploadManager;

    /**
     * Starts the upload of localPath as key. params are Qiniu custom variables ("x:..."). The
     * handler gets progress with the file size and the bytes sent, can cancel through
     * setCancelled(true), and gets Qiniu's answer in complete.
     */
    public static void upload(String token, String key, String localPath, String recorderDir,
                              Map<String, String> params, final UploadHandler handler) {
        final File file = new File(localPath);
        UploadOptions options = new UploadOptions(params, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                double fileLength = file.length();
                handler.progress(key, percent, fileLength, fileLength * percent);
            }
        }, handler);
        getUploadManager(recorderDir).put(file, key, token, handler, options);
    }

    /**
     * One manager for the app, made on the first upload with that upload's record folder.
     */
    private static synchronized UploadManager getUploadManager(String recorderDir) {
        if (uploadManager == null) {
            Configuration.Builder builder = new Configuration.Builder();
            try {
                builder.recorder(new FileRecorder(recorderDir), new KeyGenerator() {
                    @Override
                    public String gen(String key, File file) {
                        // One record per key and file.
                        return key + "_" + file.getAbsolutePath();
                    }
                });
            } catch (IOException e) {
                // Without a record folder uploads still work, they just start over each time.
                e.printStackTrace();
            }
            uploadManager = new UploadManager(builder.build());
        }
        return uploadManager;
    }

    /**
     * Callbacks of one upload; also its cancel switch.
     */
    public static abstract class UploadHandler implements UpCompletionHandler, UpCancellationSignal {

        private volatile boolean cancelled = false;

        /**
         * percent is 0..1; fileLength and currentOffset are in bytes.
         */
        public abstract void progress(String key, double percent, double fileLength, double currentOffset);

        @Override
        public abstract void complete(String key, ResponseInfo info, JSONObject response);

        /**
         * true stops the upload at the next chunk; it then completes with a cancelled ResponseInfo.
         */
        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
