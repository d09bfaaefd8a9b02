/*
 * Hands recording to the system camera app: a click creates a target file under the app's external
 * movies folder and launches ACTION_VIDEO_CAPTURE, and a successful result is passed back to the
 * caller as that file's path before the screen finishes.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.utils.ShowUtils;

import java.io.File;

/**
 * 录制视频：由系统录像程序录制，RESULT_OK 带 extra "path"（视频文件路径）返回给
 * VideoPickerDialog 的调用页（请求码 0）。
 */
public class VideoRECActivity extends TopBaseActivity implements View.OnClickListener {

    private static final int REQUEST_RECORD = 1;

    /**
     * Set just before launching the recorder and read when its result returns; it holds where the
     * video was asked to be saved.
     */
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_rec);
        setPageName("录制视频");
        findViewById(R.id.tab_bar_back).setOnClickListener(this);
        findViewById(R.id.video_rec_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_bar_back) {
            finish();
        } else if (v.getId() == R.id.video_rec_start) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Without this check startActivityForResult would throw when no app handles video
            // capture.
            if (intent.resolveActivity(getPackageManager()) == null) {
                ShowUtils.show(this, "没有可用的录像程序");
                return;
            }
            // The millisecond timestamp gives each recording its own name, rec_<millis>.mp4.
            videoFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                    "rec_" + System.currentTimeMillis() + ".mp4");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
            startActivityForResult(intent, REQUEST_RECORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed recording leaves this screen open with no result set.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("path", videoFile.getAbsolutePath()));
            finish();
        }
    }
}
