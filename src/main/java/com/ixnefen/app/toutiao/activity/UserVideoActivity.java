/*
 * Shows the user's uploaded videos together with uploads still held in the local repository, and
 * drives the whole upload pipeline for new ones. The upload button starts a permission chain
 * (camera, then audio, then storage) that ends by showing the picker dialog. The chosen file,
 * title and cover come back through onActivityResult, or through the launch intent, and are kept
 * in fields until MyVideoImpl returns a token. showVideoToken then stores a record, puts it at the
 * top of the list and uploads the file; progress and completion update the stored record and its
 * on-screen row, and a finished file is submitted as an article through EditorImpl. Paging keys
 * off refreshType and isLoadingData: a pull refresh rebuilds the list as local rows followed by
 * the first server page, and load-more appends the next page.
 */
package com.ixnefen.app.toutiao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qiniu.android.http.ResponseInfo;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utancommon.view.UtanToast;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemClickListener;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemLongClickListener;
import com.ixnefen.app.toutiao.adapterRecycleview.UserVideoRecyclerViewAdapter;
import com.ixnefen.app.toutiao.common.UploadFileManager;
import com.ixnefen.app.toutiao.dialog.VideoPickerDialog;
import com.ixnefen.app.toutiao.eventbus.GoToVideoTabEvent;
import com.ixnefen.app.toutiao.model.BigVArticleModel;
import com.ixnefen.app.toutiao.model.BigVInfoModel;
import com.ixnefen.app.toutiao.model.User;
import com.ixnefen.app.toutiao.model.VideoUploadModel;
import com.ixnefen.app.toutiao.presenters.BigVInfoImpl;
import com.ixnefen.app.toutiao.presenters.MyVideoImpl;
import com.ixnefen.app.toutiao.repertory.VideoUploadModelRepertory;
import com.ixnefen.app.toutiao.utanedit.model.ArticleGetModel;
import com.ixnefen.app.toutiao.utanedit.model.VideoInfoModel;
import com.ixnefen.app.toutiao.utanedit.presenters.EditorImpl;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;
import com.ixnefen.app.toutiao.utanedit.view.EditorView;
import com.ixnefen.app.toutiao.utils.TimeUtils;
import com.ixnefen.app.toutiao.view.BigVInfoView;
import com.ixnefen.app.toutiao.view.VideoUploadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 我的视频
 */
@RuntimePermissions
public class UserVideoActivity extends TopBaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, VideoUploadView, BigVInfoView {
    /**
     * Held as a plain Activity so the picker dialog can be built with it in initView.
     */
    private Activity activity = this;
    private ImageView btn_back; //返回健
    private TextView title;   // 标题
    private ImageView iv_share; // 上传视频按钮
    private ImageView image_oval;
    private TextView tab_bar_user_finish;

    private LinearLayout empty;
    private LinearLayout linearLayout;
    private RelativeLayout guide_pager_my_video;
    private TextView empty_upload;
    private final static int PULL_REFRESH = 1;   // 下拉刷新
    private final static int PUSH_REFRESH = 2;   // 上拉加载
    /**
     * Read by showVideoInfo to choose between rebuilding the list and appending to it; it starts
     * as a pull refresh so the first page from initData rebuilds.
     */
    private int refreshType = PULL_REFRESH;
    private UserVideoRecyclerViewAdapter adapter;
    private PreferencesUtils preferences;
    private XRecyclerView recyclerView;
    private VideoPickerDialog dialog;
    private String video_title;
    private String video_uri;
    private String imagePath;
    private MyVideoImpl myVideo;
    private EmptyLayout emptyLayout;
    private EditorImpl editor;
    private BigVInfoImpl bigVInfo;
    /**
     * Records from VideoUploadModelRepertory. Progress and failure handlers change these objects
     * in place and then call notifyDataSetChanged, so the rows on screen must be these same
     * objects.
     */
    private List<VideoUploadModel> localListVideo;
    /**
     * Backing list given to the adapter: local records first, then each server page in the order
     * it arrived.
     */
    private List<VideoUploadModel> listVideo;

    /**
     * Starts true so onLoadMore does nothing until the first pull-refresh result has arrived;
     * showVideoInfo clears it, and so does a failed request while the list has rows.
     */
    private boolean isLoadingData = true;
    /**
     * Filled when the delete dialog opens and read later by its confirm button, which runs after
     * deleteVideoDialog has returned.
     */
    private String deleteVideoUniquekey = "";
    private int deletePosition = 0;
    /**
     * Built once with the activity and reused for every delete prompt; each prompt installs new
     * button listeners.
     */
    protected MaterialDialog materialDialog = new MaterialDialog(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.video; // 状态栏颜色
        super.onCreate(savedInstanceState);
        setPageName("我的视频页");
        setContentView(R.layout.activity_user_video);
        // The order matters: initView creates the adapter and the picker dialog, initViewEvent
        // attaches listeners to them, and initData fills the adapter and may dismiss the dialog.
        initView();
        initViewEvent();
        initData(savedInstanceState);
    }

    /**
     * First step of the permission chain. Granting the camera moves on to the audio step, which
     * leads to the storage step, and only that last step opens the picker.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void callCamera() {
        L.i("CAMERA 权限申请成功");
        UserVideoActivityPermissionsDispatcher.callRecordAudioWithCheck(UserVideoActivity.this);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(final PermissionRequest request) {
        showRationaleDialog("使用此功能需要打开照相机的权限", request);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        L.i("拍照的权被拒绝并且勾选了不再提醒");
        askForPermission("拍照");
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        deniedPermissionDialog("视频录制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVideoActivityPermissionsDispatcher.callCameraWithCheck(UserVideoActivity.this);
            }
        });
    }



    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void callRecordAudio() {
        L.i("录音 权限申请成功");
        UserVideoActivityPermissionsDispatcher.callStorageWithCheck(UserVideoActivity.this);//接着申请存储的权限
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRationaleForRecordAudio(final PermissionRequest request) {
        showRationaleDialog("录制视频功能需要打开录音的权限", request);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordAudioNeverAskAgain() {
        L.i("录制视频的权被拒绝并且勾选了不再提醒");
        askForPermission("录音");
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordAudioDenied() {
        //权限被拒绝执行
        UtanToast.show("你拒绝了录音的权限，该功能不可用");
        deniedPermissionDialog("录音", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVideoActivityPermissionsDispatcher.callRecordAudioWithCheck(UserVideoActivity.this);
            }
        });
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void callStorage() {
        L.i("STORAGE 权限申请成功");
        dialog.show();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForStorage(final PermissionRequest request) {
        showRationaleDialog("录制视频功能需要打开存储的权限", request);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        //当拒绝了权限申请，又点击了不愿被询问
        L.i("存储的权被拒绝并且勾选了不再提醒");
        askForPermission("存储");
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        //权限被拒绝执行
        UtanToast.show("你拒绝了存储的权限，录制视频功能不可用");
        deniedPermissionDialog("存储", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVideoActivityPermissionsDispatcher.callStorageWithCheck(UserVideoActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //不要忘记这行代码
        UserVideoActivityPermissionsDispatcher.onRequestPermissionsResult(UserVideoActivity.this, requestCode, grantResults);
    }

    /**
     * Builds the presenters, loads and resumes local uploads, then asks for the first server page
     * with cursor 0.
     */
    private void initData(Bundle savedInstanceState) {
        preferences = new PreferencesUtils("config");
        // 我的视频列表获取
        myVideo = new MyVideoImpl(this);
        // 提交视频文章
        editor = new EditorImpl(new EditorView() {
            @Override
            public void showLoading(String msg) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String msg) {
                // Any failure from the article submit marks the stored uploads that are waiting to
                // be submitted as failed.
                videoSubmitFal();
            }

            @Override
            public void showException(String msg) {
                videoSubmitFal();
            }

            @Override
            public void showNetError() {
                videoSubmitFal();
            }

            @Override
            public void upLoadResult(String result, String key) {
            }

            @Override
            public void upLoadFailure(String deletePath, String msg) {
            }

            @Override
            public void addResult(String videoSrc) {
                UtanToast.show("视频上传成功");
                List<Long> ids = VideoUploadModelRepertory.deleteUploadSuccessModels();
                for (Long id : ids) {
                    for (int i = 0; i < adapter.getListVideo().size(); i++) {
                        if (id != null && id.equals(adapter.getListVideo().get(i).getId())) {
                            VideoUploadModel videoModel = adapter.getListVideo().get(i);
                            videoModel.setStatus(0);
                            videoModel.setReviewStatus(0);
                            videoModel.setTimeText(TimeUtils.compareDate(System.currentTimeMillis()));
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            @Override
            public void getArticle(ArticleGetModel articleGetModel) {

            }

            @Override
            public void showTagList(ArrayList list) {

            }

            @Override
            public void getArticlePicUrl(String filePath, List picUrls) {

            }
        });
        // 删除视频
        bigVInfo = new BigVInfoImpl(this);
        // Local records go in first so they stay above the server rows until a refresh replaces
        // the list.
        listVideo = new ArrayList<>();
        localListVideo = VideoUploadModelRepertory.getVideoUploads();
        listVideo.addAll(localListVideo);
        // 继续上传未完成的视频
        for (VideoUploadModel videoUploadModel : listVideo) {
            // Only records in status 1 (token saved) or status 5 (upload in progress) are uploaded
            // again. Records in status 2 or 6 have already reached storage and are not resent.
            if (videoUploadModel.getStatus() == 5 || videoUploadModel.getStatus() == 1) {
                upload(videoUploadModel);
            }
        }

        // A cursor of 0 asks for the first page; because refreshType is still a pull refresh, the
        // answer rebuilds the list.
        myVideo.getVideoUploadInfo(0L);
        // Shows the local records straight away, before the server has answered.
        adapter.setListVideo(listVideo);
        // 启动时带有视频信息则直接上传. Only on the first start: a page recreated (e.g. on rotation)
        // keeps the same intent, and its upload is already under way.
        if (savedInstanceState == null && getIntent().getStringExtra("video_title") != null) {
            getVideo();
        }
    }

    // 修改视频上传状态
    private void videoSubmitFal() {
        List<VideoUploadModel> submitFalVideos = VideoUploadModelRepertory.getVideoUploads();
        for (VideoUploadModel submitFalVideo : submitFalVideos) {
            if (submitFalVideo.getStatus() == 2) {
                submitFalVideo.setStatus(6);
                VideoUploadModelRepertory.insertOrReplace(submitFalVideo);
                for (VideoUploadModel localVideoModel : localListVideo) {
                    if (!TextUtils.isEmpty(submitFalVideo.getVideoFileName()) && !TextUtils.isEmpty(localVideoModel.getVideoFileName())) {
                        if (submitFalVideo.getVideoFileName().equals(localVideoModel.getVideoFileName())) {
                            localVideoModel.setStatus(submitFalVideo.getStatus());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the views and creates the adapter, the picker dialog and the loading view that the
     * later init steps depend on.
     */
    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setImageResource(ToutiaoApp.getInstance().getDetailBack());

        title = findViewById(R.id.tab_bar_text);
        title.setText("我的视频");
        title.setTextColor(getResources().getColor(ToutiaoApp.getInstance().getDetailTitleColor()));

        iv_share = findViewById(R.id.iv_share);
        image_oval = findViewById(R.id.image_oval);


        iv_share.setImageResource(R.drawable.icon_user_video_upload);
        tab_bar_user_finish = findViewById(R.id.tab_bar_user_finish);
        tab_bar_user_finish.setText("小视频");

        empty = findViewById(R.id.empty);
        linearLayout = findViewById(R.id.linearLayout);
        guide_pager_my_video = findViewById(R.id.guide_pager_my_video);
        empty_upload = findViewById(R.id.empty_upload);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 下拉刷新的一个样式
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);         // 下拉刷新的箭头图片
        // 添加adapter
        adapter = new UserVideoRecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);
        // The permission chain and onActivityResult both depend on this dialog existing.
        dialog = new VideoPickerDialog(activity);
        //emptyLayout 这个是emptyLayout view  加载中各种类型的页面
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setLoadingAnim(new LoadingAnimImpl());
        // loading
        loading();
    }
    // loading
    private void loading() {
        emptyLayout.showLoading();
        emptyLayout.setVisibility(View.VISIBLE);
    }
   // dismiss loading
    private void dissLoading() {
        emptyLayout.hide();
        emptyLayout.setVisibility(View.GONE);
    }

    // 各种view的点击事件存储在一处
    private void initViewEvent() {
        btn_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tab_bar_user_finish.setOnClickListener(this);
        empty_upload.setOnClickListener(this);
        recyclerView.setLoadingListener(this);
        image_oval.setOnClickListener(this);

        // Returning true consumes every touch on the guide overlay, so the list beneath it gets
        // nothing until the overlay is hidden.
        guide_pager_my_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                goneGuidePagerMyVideo();
                return true;
            }
        });

        adapter.setOnItemLongClickListener(new OnRecyclerViewItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, Object obj, String key) {
                // Rows with review status 0 cannot be deleted. For other rows the adapter's key is
                // parsed as the row position, so a key that is not a number throws here.
                VideoUploadModel videoUploadModel = (VideoUploadModel) obj;
                if (videoUploadModel.getReviewStatus() == 0) {
                    UtanToast.show("此视频不支持删除");
                    return;
                }
                deleteVideoDialog(videoUploadModel, Integer.parseInt(key));
            }
        });

        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, String key) {
                VideoUploadModel videoUploadModel = (VideoUploadModel) obj;
                // Only rows with review status 1 open the detail page, using the server uniquekey.
                if (videoUploadModel.getReviewStatus() == 1) {
                    JumpHelper.openDetailActivity(context, String.valueOf(videoUploadModel.getUniquekey()),"from_comment");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both upload buttons start the permission chain rather than opening the picker directly.
        int id = v.getId();
        if (id == R.id.btn_back) { // 返回健  退出当前页
            finish();
        } else if (id == R.id.iv_share) { // 上传视频 先申请相机权限
            UserVideoActivityPermissionsDispatcher.callCameraWithCheck(UserVideoActivity.this);
        } else if (id == R.id.image_oval) {   // 跳转到视频tab
            // The event is posted before finish so its subscriber can switch to the video tab
            // while this page closes.
            EventBus.getDefault().post(new GoToVideoTabEvent());
            finish();
        } else if (id == R.id.tab_bar_user_finish) {  // 小视频的按钮 退出当前的界面
            EventBus.getDefault().post(new GoToVideoTabEvent());
            finish();
        } else if (id == R.id.empty_upload) { // 暂无上传视频时的上传按钮
            UserVideoActivityPermissionsDispatcher.callCameraWithCheck(UserVideoActivity.this);
        }
    }

    // guide_pager_my_video点击事件
    private void goneGuidePagerMyVideo() {
        // Writes the same key that emptyLayout reads, with a default of true, so the guide shows
        // until it has been dismissed once.
        guide_pager_my_video.setVisibility(View.GONE);
        preferences.put("my_video_one_time", false);
        preferences.commit();
    }

    @Override
    public void onRefresh() {
        // A pull refresh re-blocks load-more until the new first page arrives or the request fails.
        isLoadingData = true;
        refreshType = PULL_REFRESH;
        // 下拉刷新
        recyclerView.reset();
        // Cursor 0 again means the first page; showVideoInfo will clear the old rows.
        myVideo.getVideoUploadInfo(0L);
    }

    @Override
    public void onLoadMore() {
        // Load-more is skipped while the first page is pending, and after a failure that left the
        // list empty.
        if (!isLoadingData) {
            refreshType = PUSH_REFRESH;
            // The cursor is the uniquekey of the last row shown, and the page it returns is
            // appended after that row.
            long uniquekey = adapter.getListVideo().get(adapter.getListVideo().size() - 1).getUniquekey();
            // 上拉加载
            myVideo.getVideoUploadInfo(uniquekey);
        }
    }
    // 删除已经上传的视频操作
    private void deleteVideoDialog(VideoUploadModel videoUploadModel, int pos) {
        // Both values go into fields because the confirm listener reads them only after the user
        // taps.
        deletePosition = pos;
        if (materialDialog != null) {
            deleteVideoUniquekey = String.valueOf(videoUploadModel.getUniquekey());
            materialDialog.setCanceledOnTouchOutside(true);
            materialDialog.setTitle("删除提示");
            materialDialog.setMessage("你确定要删除本视频吗");
            materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除文章
                    bigVInfo.delArticle(deleteVideoUniquekey, "1", deletePosition);
                    materialDialog.dismiss();
                }
            });

            materialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
            materialDialog.show();
        }
    }
    // 处理选择视频和设置视频信息后的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two branches are checked independently. A code of 0 with a non-empty path passes the
        // picked file on to the dialog's info step. The dialog's request code paired with
        // SetVideoInfoActivity's result code carries the final title, video and cover.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0 && dialog != null && data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
            dialog.toSetInfo(data.getStringExtra("path"));
        }
        if (requestCode == VideoPickerDialog.REQUEST_CODE && resultCode == SetVideoInfoActivity.RESULT_CODE) {
            // 开始上传
            if (dialog.isShowing())
                dialog.dismiss();
            L.i("开始上传");
            if (data == null) {
                UtanToast.show("返回数据异常");
                return;
            }
            // These fields must be set before the token request, because showVideoToken builds the
            // record from them when the token arrives.
            video_title = data.getStringExtra("video_title");
            video_uri = data.getStringExtra("video_uri");
            imagePath = data.getStringExtra("imagePath");
            myVideo.getVideoToken();
        }
    }

    /**
     * Does the same as the second onActivityResult branch, but reads the values from the intent
     * that launched the page.
     */
    public void getVideo(){
        Intent data = getIntent();
        if (dialog.isShowing())
            dialog.dismiss();
        L.i("开始上传");
        if (data == null)
            UtanToast.show("返回数据异常");
        video_title = data.getStringExtra("video_title");
        video_uri = data.getStringExtra("video_uri");
        imagePath = data.getStringExtra("imagePath");
        myVideo.getVideoToken();
    }

    // 添加视频
    private void videoSubmit(VideoUploadModel videoUploadModel) {
        VideoInfoModel videoInfo = new VideoInfoModel();
        videoInfo.setPicurl(videoUploadModel.getPicurl());
        videoInfo.setUrl(videoUploadModel.getVideoFileName());
        videoInfo.setPersistentId(videoUploadModel.getPersistentId());
        List<String> picUrls = new ArrayList<>();
        picUrls.add(videoUploadModel.getPicurl());
        if (!TextUtils.isEmpty(videoUploadModel.getVideoFileName())) {
            editor.addArticle(videoUploadModel.getTitle(), "微视频", EditorImpl.FLAG_VIDEO, "", JSON.toJSONString(picUrls), 0, videoInfo);
        }
    }

    /**
     * Uploads the file under its videoFileName as key; in Qiniu uploads the "x:" prefix marks a
     * custom variable that is sent along with the file.
     */
    public void upload(VideoUploadModel videoUploadModel) {
        Map<String, String> params = new HashMap<>();
        params.put("x:video_name", videoUploadModel.getVideoFileName());
        UploadFileManager.upload(videoUploadModel.getVideoToken(), videoUploadModel.getVideoFileName(), videoUploadModel.getVideoLocalUrl(), getFilesDir() + "/utan/" + "top", params, new UploadFileManager.UploadHandler() {
            @Override
            public void progress(String key, double percent, double fileLength, double currentOffset) {
                L.d("上传进度：key ->" + key + " percent-> " + percent);
                // The record is read again from the repository on every callback, so a status 4
                // written elsewhere is noticed and the handler is told to cancel.
                VideoUploadModel videoUploadModel = VideoUploadModelRepertory.getVideoUploadByVideoFileName(key);
                if (videoUploadModel != null) {
                    if (videoUploadModel.getStatus() == 4) {
                        setCancelled(true);
                    } else {
                        setCancelled(false);
                        videoUploadModel.setStatus(5);
                    }
                    // Only forward progress is saved. If 0.4 is stored and a resumed upload
                    // reports 0.35, nothing changes; a report of 0.5 is saved, and the status 5
                    // set above is saved with it.
                    if (percent > videoUploadModel.getProgress()) {
                        videoUploadModel.setProgress(percent);
                        videoUploadModel.setFileLength(fileLength);
                        videoUploadModel.setCurrentOffset(currentOffset);
                        VideoUploadModelRepertory.insertOrReplace(videoUploadModel);

                        // Copies the new values onto the displayed local row that has the same
                        // key, then redraws the list.
                        for (VideoUploadModel localVideoModel : localListVideo) {
                            if (key.equals(localVideoModel.getVideoFileName())) {
                                localVideoModel.setFileLength(fileLength);
                                localVideoModel.setCurrentOffset(currentOffset);
                                localVideoModel.setStatus(videoUploadModel.getStatus());
                                localVideoModel.setProgress(videoUploadModel.getProgress());
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                L.d("key->" + key);
                // A failed upload changes nothing, so the record keeps status 1 or 5 and initData
                // uploads it again on the next start.
                if (info.isOK()) {
                    String persistentId = "";
                    try {
                        // If the response has no persistentId, the submit goes ahead with an empty
                        // string.
                        persistentId = response.getString("persistentId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    VideoUploadModel videoUploadModel = VideoUploadModelRepertory.getVideoUploadByVideoFileName(key);
                    if (videoUploadModel != null) {
                        // Status 2 is saved before the submit so that videoSubmitFal can find this
                        // record if the submit fails.
                        videoUploadModel.setStatus(2);
                        videoUploadModel.setPersistentId(persistentId);
                        VideoUploadModelRepertory.insertOrReplace(videoUploadModel);
                        videoSubmit(videoUploadModel);
                    }
                }
            }
        });
    }


    @Override
    public void showVideoInfo(List<VideoUploadModel> listVideo) {
        dissLoading();
        if (refreshType == PULL_REFRESH) {
            isLoadingData = false;
            this.listVideo.clear();
            this.listVideo.addAll(localListVideo);
        }
        this.listVideo.addAll(listVideo);
        adapter.setListVideo(this.listVideo);
        recyclerView.refreshComplete();
        if (listVideo == null || listVideo.isEmpty()) {
            recyclerView.noMoreLoading();
        } else {
            recyclerView.loadMoreComplete();
        }
        emptyLayout();
    }
    // 判断是否有上传或者正在上传的视频
    private void emptyLayout() {
        if (adapter.getItemCount() == 0) {
            linearLayout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
            tab_bar_user_finish.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            tab_bar_user_finish.setVisibility(View.VISIBLE);
            boolean my_video_one_time = preferences.getBoolean("my_video_one_time", true);
            if (my_video_one_time) {
                guide_pager_my_video.setVisibility(View.VISIBLE);
            } else {
                guide_pager_my_video.setVisibility(View.GONE);
            }
        }
    }

    // 上传视频状态为准备 videoName 会用在未完成上传功能中
    @Override
    public void showVideoToken(String videoToken, String videoName) {
        // Builds the record from the fields set in onActivityResult or getVideo; status 1 marks a
        // token that is stored but not yet uploaded.
        VideoUploadModel videoUploadModel = new VideoUploadModel();
        videoUploadModel.setVideoLocalUrl(video_uri);
        videoUploadModel.setTitle(video_title);
        videoUploadModel.setPicurl(imagePath);
        videoUploadModel.setVideoFileName(videoName);
        videoUploadModel.setStatus(1);
        videoUploadModel.setVideoToken(videoToken);
        // 将当前信息存储到本地数据库
        Long id = VideoUploadModelRepertory.insertOrReplace(videoUploadModel);
        videoUploadModel.setId(id);
        // 未上传 localListVideo
        localListVideo.add(videoUploadModel);
        // The new upload appears at the top, above older local and server rows.
        adapter.add(0, videoUploadModel);
        emptyLayout();
        // 上传文件到七牛
        upload(videoUploadModel);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {
        dissLoading();
    }

    @Override
    public void showError(String msg) {
        UtanToast.show(msg);
        dissLoading();
        loadFailed();
    }

    @Override
    public void showException(String msg) {
        dissLoading();
        loadFailed();
    }

    @Override
    public void showNetError() {
        dissLoading();
        loadFailed();
    }

    // A failed page ends the list's refresh or load-more; the rows already shown can page on.
    private void loadFailed() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // With no rows there is no last uniquekey to use as a cursor, so load-more stays blocked
        // until a refresh succeeds.
        isLoadingData = adapter.getListVideo().isEmpty();
    }

    /**
     * These BigVInfoView callbacks are left empty because this page uses only the delete result.
     */
    @Override
    public void showUserInfo(User user) {

    }

    @Override
    public void showArticleList(List<BigVArticleModel> list, int isEnd) {
    }


    @Override
    public void removeItem(int pos) {
        // The position comes from the delete dialog; the bounds check skips removal if the list
        // has shrunk below it since then.
        if (adapter.getItemCount() > pos) {
            adapter.getListVideo().remove(pos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setShareInfo(BigVInfoModel.ShareInfoBean shareInfo) {

    }

    @Override
    public void setSubscribeAuthor() {

    }
}
