/*
 * Collects the details for a local video before it is uploaded: the file path comes from the
 * launching intent, the video plays in a VideoView toggled by a checkbox, and a frame grabbed from
 * the video becomes the default cover. That frame is saved to a file and uploaded through
 * PersionCenterImpl, or the user picks a photo that is uploaded instead. The view callbacks
 * setImageUrl and upLoadFailure store or clear imagePath and close the loading dialog. Tapping
 * upload checks the title and the agreement box, then returns the title, path and uploaded cover
 * path through setResult and finishes.
 */
package com.ixnefen.app.toutiao.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utancommon.view.UtanToast;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utanphotopicker.activity.SelectPhotoActivity;
import com.ixnefen.app.sdk.utanphotopicker.utils.CircleLoadingDialog;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.presenters.PersionCenterImpl;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.PersionCenterView;

import java.io.File;
import java.util.ArrayList;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 完善待上传视频的信息
 */
public class SetVideoInfoActivity extends TopBaseActivity implements PersionCenterView {
    /**
     * Result code handed to setResult, together with the extras video_title, video_uri and
     * imagePath, when the user confirms the upload.
     */
    public static int RESULT_CODE = 3;
    /**
     * Identifies the photo picker request so that onActivityResult can match its answer.
     */
    private int REQUEST_CODE = 2;
    private VideoView video_view;
    private ImageView btn_back;
    private TextView tab_bar_text;
    private ImageView iv_share;
    private Button video_to_upload;
    private LinearLayout video_info_protocol_ll;
    private TextView video_info_protocol;
    private CheckBox video_info_protocol_cb;
    private FrameLayout video_info_cover_choose;
    private FrescoImageView video_info_cover;
    private EditText video_info_title;

    private TextView video_info_time;
    private CheckBox video_info_play;

    private Activity activity = this;
    private String path;

    private FrameLayout player;
    private ImageView imageView;
    private LinearLayout player_control;
    /**
     * Set by the completion listener so that the uncheck it triggers skips pause(); that uncheck
     * resets it to false.
     */
    private boolean isPlayFinish = false;
    /**
     * Server path of the cover from the last successful upload; null when no upload has succeeded
     * yet or the last one failed, and sent as an empty string in that case.
     */
    private String imagePath = null;
    /**
     * Local file of the saved frame; while it is still empty the overlay ImageView has not yet
     * been added to the player.
     */
    private String imagePathDefault;

    /**
     * Becomes true once the user picks a cover, so that onResume stops regenerating the default
     * frame and overwriting the chosen cover.
     */
    private boolean isSelectImage = false;

    private PersionCenterImpl request;
    AlertDialog dialogImage;
    private CircleLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("完善信息页");
        setContentView(R.layout.activity_set_video_info);
        initViews();
        initViewEvents();
        // The request and the loading dialog must exist before onResume posts getDefaultImage,
        // which shows the dialog and uploads through request.
        request = new PersionCenterImpl(this);
        dialog = new CircleLoadingDialog(this);
        // Because the dialog can't be cancelled by the user, only the upload callbacks and error
        // callbacks below close it.
        dialog.setCancelable(false);// 点其他地方时不会取消
        initVideo();
        initImageDialog();
    }

    private void initVideo() {
        path = getIntent().getStringExtra("path");
        File file = new File(path);
        // When the file is missing the method only shows a toast and returns, so no path,
        // listeners or duration label are set on the player.
        if (!file.exists()) {
            UtanToast.show("文件读取错误");
            return;
        }
        L.d("得到的视频文件：" + path);
        video_view.setVideoPath(path);
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.d("播放视频文件出错：" + path + "\n" + what + "\n" + extra);
                UtanToast.show("此视频文件出现问题,请重新选择");
                finish();
                // Handled: the video view then shows no error dialog of its own and does not
                // report completion.
                return true;
            }
        });
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Unchecking the play box here fires its listener; with isPlayFinish true that
                // listener skips pause() and clears the flag, and the seek rewinds for the next
                // start.
                isPlayFinish = true;
                video_info_play.setChecked(false);
                video_view.seekTo(0);
            }
        });
        video_view.seekTo(0);
        // VideoView reports -1 until it is prepared, and the one-second delay gives it time; if it
        // still isn't ready, -1 / 1000 is 0 and the label reads 00:00:00.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                video_info_time.setText(getVideoDuration());
                video_info_time.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * Grabs a frame with MediaMetadataRetriever, shows it over the player as an overlay, saves it
     * with ImageUtils, uploads the saved file and shows it as the cover preview.
     */
    private void getDefaultImage() {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                mmr.setDataSource(path);//视频文件路径
                bitmap = mmr.getFrameAtTime();//获得视频一帧的Bitmap对象
            } finally {
                // Released also when the grab throws; an error of its own is caught below.
                mmr.release();
            }
            imageView.setImageBitmap(bitmap);
            // On the first run the overlay is added to the player; on later resumes it is only
            // made visible again, because adding a view that already has a parent throws.
            if (TextUtils.isEmpty(imagePathDefault)) {
                player.addView(imageView);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            imagePathDefault = ImageUtils.saveMyBitmap(bitmap, context);
            L.d("保存的第一帧图片：" + imagePathDefault);
            if (!TextUtils.isEmpty(imagePathDefault)) {
                L.d("保存的第一帧图片 上传：" + imagePathDefault);
                // The dialog stays up until setImageUrl, upLoadFailure or an error callback
                // dismisses it.
                dialog.show();
                request.toPostImage(UserInfoUtils.getUserId(), imagePathDefault);
            }
            video_info_cover.setImageURI(Uri.fromFile(new File(imagePathDefault)));
            player_control.bringToFront();//控制栏显示在封面图之上
        } catch (Exception e) {
            // Only a setDataSource failure closes the page; any other error is just logged and the
            // page stays open without a cover.
            if (e.getMessage() != null && e.getMessage().indexOf("setDataSource failed") != -1) {
                UtanToast.show("此视频文件出现问题,请重新选择");
                finish();
            }
            L.d("获取视频第一帧错误：" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume until a cover is picked; the short delay lets the layout settle
        // before the frame is added.
        if (!isSelectImage) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDefaultImage();
                }
            }, 100);
        }
    }

    private void initViews() {
        btn_back = findViewById(R.id.btn_back);
        tab_bar_text = findViewById(R.id.tab_bar_text);
        iv_share = findViewById(R.id.iv_share);
        video_to_upload = findViewById(R.id.video_to_upload);
        video_info_protocol_ll = findViewById(R.id.video_info_protocol_ll);
        video_info_protocol = findViewById(R.id.video_info_protocol);
        video_info_protocol_cb = findViewById(R.id.video_info_protocol_cb);
        video_info_cover_choose = findViewById(R.id.video_info_cover_choose);
        video_info_cover = findViewById(R.id.video_info_cover);
        video_info_title = findViewById(R.id.video_info_title);
        video_info_time = findViewById(R.id.video_info_time);
        video_info_play = findViewById(R.id.video_info_play);
        video_view = findViewById(R.id.video_view);
        player = findViewById(R.id.player);
        player_control = findViewById(R.id.player_control);
        imageView = new ImageView(this);
    }

    private void initViewEvents() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_bar_text.setText("完善视频信息");
        iv_share.setVisibility(View.INVISIBLE);

        video_info_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either state of the box hides the frame overlay, so the video surface shows from
                // then on.
                imageView.setVisibility(View.GONE);
                if (isChecked) {
                    video_info_time.setVisibility(View.INVISIBLE);
                    video_view.start();
                } else {
                    //暂停
                    video_info_time.setVisibility(View.VISIBLE);
                    if (isPlayFinish) {
                        isPlayFinish = false;
                    } else {
                        video_view.pause();
                    }
                }
            }
        });
        video_to_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (non-empty title, at least six characters, agreement box
                // checked), and the first one that fails shows a toast and stops.
                String video_title = String.valueOf(video_info_title.getText());
                // Re-reads the same extra that initVideo stored in path.
                String video_uri = getIntent().getStringExtra("path");
                if (TextUtils.isEmpty(video_title)) {
                    UtanToast.show("请输入标题");
                    return;
                } else {
                    if (!checkTitleLenth(video_title)) {
                        UtanToast.show("标题最少6个字");
                        return;
                    }
                }
                if (!video_info_protocol_cb.isChecked()) {
                    UtanToast.show("请勾选上传协议");
                    return;
                }
                // If no cover upload has succeeded, whether none was made, it is still pending or
                // it failed, the caller receives an empty string.
                if (imagePath == null) {//没有上传成功的封面图片
                    imagePath = "";
                }
                Intent intent = new Intent();
                intent.putExtra("video_title", video_title);
                intent.putExtra("video_uri", video_uri);
                intent.putExtra("imagePath", imagePath);
                setResult(RESULT_CODE, intent);
                finish();

            }
        });
        video_info_protocol_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row toggles the box and keeps the upload button's enabled state
                // matching it.
                if (video_info_protocol_cb.isChecked()) {
                    video_info_protocol_cb.setChecked(false);
                    video_to_upload.setEnabled(false);
                } else {
                    video_info_protocol_cb.setChecked(true);
                    video_to_upload.setEnabled(true);
                }
            }
        });
        video_info_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转.上传协议
                JumpHelper.openBrowerActivity(activity, "http://app.example/article/videouploadrule", "上传协议", false);
            }
        });
        video_info_cover_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPhoto = new Intent(activity, SelectPhotoActivity.class);
                intentPhoto.putExtra("type", 1);//图片
                intentPhoto.putExtra("size", 1);//数量
                startActivityForResult(intentPhoto, REQUEST_CODE);
            }
        });
    }

    /**
     * Counts UTF-16 characters, so six Chinese characters pass while "abcde" (5) fails.
     */
    public boolean checkTitleLenth(String title) {
        if ((title.length()) < 6) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the photo picker's request with RESULT_PHOTOS is handled. Any other result leaves
        // the cover unchanged.
        if ((REQUEST_CODE == requestCode) &&
                (SelectPhotoActivity.RESULT_PHOTOS == resultCode)) {
            // The picker was asked for one photo; each returned path is previewed and uploaded,
            // and the isSelectImage flag stops onResume from replacing it.
            ArrayList<String> photos = data
                    .getStringArrayListExtra("photos");
            for (String path : photos) {
                dialog.show();
                isSelectImage = true;
                video_info_cover.setImageURI(Uri.fromFile(new File(path)));
                request.toPostImage(UserInfoUtils.getUserId(), path);
            }
        }
    }

    /**
     * Formats the length as HH:MM:SS. For example, 95 s gives 00:01:35, and 3725 s gives hour 1
     * and a remainder of 125, so min 2, sec 5 and 01:02:05.
     */
    private String getVideoDuration() {
        int duration = video_view.getDuration();
        // Integer division drops the milliseconds, so 59999 ms counts as 59 s.
        duration = duration / 1000; // 这里的视频长度原单位是毫秒
        String result;
        if (duration < 60) {
            result = "00:00" + ":" + transform(duration);
        } else if (duration >= 60 && duration < 3600) {
            int min = duration / 60;
            int sec = duration - min * 60;
            result = "00" + ":" + transform(min) + ":" + transform(sec);
        } else {
            int hour = duration / 60 / 60;
            int min = 0;
            int sec = 0;
            //视频长度不少于1小时
            if (duration - hour * 3600 >= 60) {
                min = (duration - hour * 3600) / 60;
                sec = (duration - hour * 3600) - min * 60;
            } else if ((duration - hour * 3600) < 60) {
                min = 0;
                sec = duration - hour * 3600 - min * 60;
            }
            result = transform(hour) + ":" + transform(min) + ":" + transform(sec);

        }
        if (result == null) {
            result = "00:00:00";
        }
        return result;
    }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private String transform(int i) {
        if (i >= 10) {
            return i + "";
        } else if (i < 10) {
            return "0" + i;
        }
        return null;
    }

    @Override
    public void setImageUrl(final String pathNet) {
        // Runs through ApiClient's delivery executor, where the loading dialog is dismissed once
        // the cover's server path is stored for the upload button.
        ApiClient.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                imagePath = pathNet;
                L.d("上传到服务器的图片：" + imagePath);
                dialog.dismiss();
            }
        });
    }

    private void initImageDialog() {
        // One-button alert carrying the cover upload failure message; its OK button only closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("封面图片上传失败");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogImage = builder.create();
    }

    @Override
    public void upLoadFailure(String msg) {
        // An empty message is replaced with a default text; a null message is passed through
        // unchanged.
        if ("".equals(msg)) {
            msg = "上传图片失败";
        }
        final String finalMsg = msg;
        ApiClient.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // Clearing the path means that, after a failure, confirming sends an empty cover
                // path even if an earlier upload had succeeded.
                imagePath = null;
                ShowUtils.show(activity, finalMsg);
            }
        });
    }

    @Override
    public void setUserInfo() {

    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {
        // Each error callback shows its message and dismisses the non-cancellable loading dialog
        // so the page doesn't stay blocked.
        ShowUtils.show(this, s);
        dialog.dismiss();
    }

    @Override
    public void showException(String s) {
        // Logged as well as shown, unlike the other error callbacks.
        L.d("---showException---" + "错误:" + s);
        ShowUtils.show(this, s);
        dialog.dismiss();
    }

    @Override
    public void showNetError() {
        // Shows a fixed network error message rather than one passed in.
        ShowUtils.show(this, "网络错误");
        dialog.dismiss();
    }
}
