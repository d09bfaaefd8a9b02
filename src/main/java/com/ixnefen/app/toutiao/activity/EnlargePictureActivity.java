/*
 * Shows an article's pictures full screen in a pager, with a caption panel that can be dragged up
 * and down, and with share and save-to-album actions. When the user swipes past the last picture,
 * the next article is taken from the list passed in the intent. The path runs through reset(),
 * requestComment() and the presenter, whose callback showTodayHeadlineContent() hands the article
 * to checkIfReset(). That method rebuilds the pager, or calls reset() again when the article has
 * no pictures. When the list runs out, reset() asks a list presenter for another batch;
 * showTodayHeadlineList() or showArticleList() then append it and call reset() again. Leaving
 * through back or the back button returns the new list state to the caller through
 * setThisResult().
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferInputStream;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utanphotopicker.utils.CircleLoadingDialog;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.sdk.utanshare.ShareParams;
import com.ixnefen.app.sdk.utanshare.ShareSdk;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.adapterViewpager.ViewPagerEnlargePictureAdapter;
import com.ixnefen.app.toutiao.dialog.DialogUBean;
import com.ixnefen.app.toutiao.dialog.LoadingDialog;
import com.ixnefen.app.toutiao.dialog.ShareDialog;
import com.ixnefen.app.toutiao.eventbus.WeixinShareEvent;
import com.ixnefen.app.toutiao.model.BigVArticleModel;
import com.ixnefen.app.toutiao.model.BigVInfoModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineContentModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.model.UDouModel;
import com.ixnefen.app.toutiao.model.User;
import com.ixnefen.app.toutiao.presenters.BigVInfoImpl;
import com.ixnefen.app.toutiao.presenters.TodayHeadlineListPresenterImpl;
import com.ixnefen.app.toutiao.presenters.TodayHeadlinePresenterImpl;
import com.ixnefen.app.toutiao.presenters.UDouImpl;
import com.ixnefen.app.toutiao.utils.ArrayUtils;
import com.ixnefen.app.toutiao.utils.FileUtils;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.NumberUtils;
import com.ixnefen.app.toutiao.utils.ScreenUtils;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.StreamTool;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.utils.UtanSnackbar;
import com.ixnefen.app.toutiao.view.BigVInfoView;
import com.ixnefen.app.toutiao.view.TodayHeadlineListView;
import com.ixnefen.app.toutiao.view.TodayHeadlineView;
import com.ixnefen.app.toutiao.view.UDouView;
import com.ixnefen.app.toutiao.view.widget.HackyViewPager;
import com.ixnefen.app.toutiao.view.widget.ScrollTextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看大图
 */
public class EnlargePictureActivity extends TopBaseActivity implements View.OnClickListener, ShareDialog.shareListener, TodayHeadlineListView, TodayHeadlineView, BigVInfoView {

    /**
     * Reassigned in checkIfReset() each time a new article's pictures are loaded.
     */
    private HackyViewPager viewPager;//查看大图
    private RelativeLayout topbar;//顶部出现分享返回
    private ImageView enlargeshare;//分享
    private ImageView enlargeback;//返回
    /**
     * Panel holding the picture counter and the caption; its topMargin moves between 40dp
     * (expanded) and screenHeight() (collapsed).
     */
    private LinearLayout viewpagerbottom;//显示当前图片张数
    private TextView viewpager_size, current_position;
    private ScrollTextView enlarge_text;
    private ImageView ivputup;

    /**
     * Used only by showUdou() to dismiss the tip dialog after one second.
     */
    private Handler handler = new Handler();
    private GestureDetector mDetector;//手势相关
    private ViewPagerEnlargePictureAdapter viewPagerAdapter;
    /**
     * Picture count of the current article; onPageSelected() compares the page against it to
     * detect a swipe past the last picture.
     */
    private int picLenth = 0;//size
    /**
     * One-based index of the shown picture, as written into the counter.
     */
    private int curr = 0;//position
    private String[] pictures;
    /**
     * Parity decides bar visibility: odd shows the top bar and panel, even hides them. It starts
     * at 1 because both are visible at first.
     */
    private int clickedCount = 1;
    /**
     * page is the next list page to request; positionList is the current article's index in
     * listModels or listArticle, or -1 when the intent lacks it.
     */
    private int page = 1, positionList;
    private int mCurrentY = 0;
    /**
     * Written only by showArticleList(); 1 means the big-V source has nothing further to load.
     */
    private int isEnd = 0;
    /**
     * where selects the article source: "from_bigV" uses listArticle, "from_comment" uses
     * listModels, and any other value ends the activity when the next article is needed.
     */
    private String position, tabTitle, articleId = "0", where = "";
    /**
     * Paging cursors sent with the next list request; they are refreshed from each batch received.
     */
    private String firstId = "0", lastId = "0", lastStamptime = "0", realname = "", userid = "";
    private CircleLoadingDialog circleLoadingDialog;
    //分享大图标
    private ShareDialog mShareDialog;
    private TodayHeadlineContentModel detailModel;
    private List<TodayHeadlineListModel> listModels;
    private List<BigVArticleModel> listArticle;
    //分享参数
    private SsoHandler mSsoHandler;
    private String shareTitle, shareContent, shareUrl, shareImageUrl;
    private LoadingDialog mLoading;
    private TodayHeadlineListPresenterImpl request;
    private BigVInfoImpl requestBigV;
    /**
     * False when the caption is only the title; the panel's touch listener then ignores drags.
     */
    private boolean canSlideText=true;

    /**
     * 获得屏幕高度
     * @return
     */
    public int screenHeight(){
        // Usable panel travel: display height minus ScreenUtils.dip2px(150). Used as the collapsed
        // topMargin, so the panel rests near the bottom. Example: a 1920 px display where
        // dip2px(150) gives 450 yields 1470.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height - ScreenUtils.dip2px(150,EnlargePictureActivity.this);
    }

    /**
     * 判断列表内是否再次触发循环
     */
    private boolean isRequesting = false;
    /**
     * Moves to the next article and requests its content. The reply reaches checkIfReset(), which
     * calls reset() again if that article has no pictures, so articles without pictures are
     * chained past. At the list end, the index is stepped back and more is requested. Example:
     * with 10 items and positionList 9, it becomes 10 and then 9 again while a batch is fetched.
     * Once 10 items are appended, the callback's reset() lands on index 10.
     */
    private void reset() {
        // Set before any request so that further swipes past the last page do not start a second
        // load.
        isRequesting = true;
        positionList++;
        Log.i("-----", "----检查循环文章----现在是第 " + positionList + " 篇文章");
        if ("from_bigV".equals(where)) {
            if (positionList<listArticle.size()) {
                articleId = String.valueOf(listArticle.get(positionList).getUniquekey());
                requestComment();
            }else{
                // Stays on the last one: the batch's reset() then moves on to its first article.
                positionList--;
                requestBigV.getBigVInfo(lastId,realname,userid);
            }
        }else if ("from_comment".equals(where)) {
            if (positionList<listModels.size()) {
                // Type 3 items are skipped by recursion, one call per skipped item; if only type 3
                // items remain, the recursion ends in the list-end branch.
                if (listModels.get(positionList).getType() == 3) {
                    //类型为3的条目跳过
                    reset();
                }else{
                    articleId = listModels.get(positionList).getUniquekey();
                    requestComment();
                }
            }else{
                // Stays on the last one, as above. Only the "推荐" tab sends firstId with the list
                // request; other tabs send an empty string in its place.
                positionList--;
                if (tabTitle.equals("推荐")) {
                    request.getList(page,tabTitle,firstId, lastId, lastStamptime);
                }else{
                    request.getList(page,tabTitle,"", lastId, lastStamptime);
                }
            }
        }else{
            // Reached when where is neither known value, for example when the intent had no
            // "where" extra.
            ShowUtils.show(EnlargePictureActivity.this, "没有下一篇了");
            finish();
        }
    }

    /**
     * 判断返回时候再次触发循环
     */
    public void checkIfReset(TodayHeadlineContentModel model) {
        // The pictures field is overwritten before the check, so a picture-less article also
        // clears it.
        pictures=model.getPicurlStrs();
        if(pictures != null){
            detailModel = model;
            // Only an empty string counts as no extended text; the title then becomes the caption
            // and dragging is disabled.
            if ("".equals(model.getContextextend())) {
                enlarge_text.setText(model.getTitle());
                canSlideText=false;
            }else{
                enlarge_text.setText(Html.fromHtml(model.getContextextend()));
                canSlideText=true;
            }

            //查看大图
            createShareParam(model);
            picLenth = pictures.length;
            // A newly loaded article always opens at its first picture, unlike the first one,
            // which opens at the intent's position.
            curr = 1;
            viewpager_size.setText("/" + picLenth);
            current_position.setText(String.valueOf(curr));
            viewPager = findViewById(R.id.viewpager);
            viewPagerAdapter = new ViewPagerEnlargePictureAdapter(EnlargePictureActivity.this, pictures);
            // The offscreen limit equals the picture count, so every page of the article stays
            // instantiated.
            viewPager.setOffscreenPageLimit(pictures.length);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(0);
            // The click and long-click listeners live on the adapter, so the freshly created
            // adapter must be wired again.
            initViewEvents();
            // Clearing the flag lets the next swipe past the last picture load another article;
            // clickedCount goes back to 1 to match the bars made visible below.
            isRequesting = false;
            clickedCount = 1;
            topbar.setVisibility(View.VISIBLE);
            viewpagerbottom.setVisibility(View.VISIBLE);
        }else{
            reset();
        }
    }

    /**
     * Collapses the panel. A TranslateAnimation only moves the drawing, so onAnimationEnd calls
     * resetView() to set the real margin. Example: topMargin 120 and screenHeight() 1470 give a
     * 1350 px downward slide.
     */
    private void packUpText(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpagerbottom.getLayoutParams();
        TranslateAnimation animator = new TranslateAnimation(0, 0, 0, screenHeight()-params.topMargin);
        animator.setDuration(300);
        viewpagerbottom.startAnimation(animator);
        enlarge_text.setCanScroll(false);
        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Expands the panel to 40dp from the top by sliding it up by topMargin minus 40dp. Example:
     * topMargin 1000 with dip2px(40) = 120 gives an upward slide of 880 px.
     */
    private void packDownText(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpagerbottom.getLayoutParams();
        TranslateAnimation animator = new TranslateAnimation(0, 0, 0, -(params.topMargin - ScreenUtils.dip2px(40, this)));
        animator.setDuration(300);
        viewpagerbottom.startAnimation(animator);
        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // At the end, the margin is set to the expanded value, the collapse arrow is shown
                // and the caption may scroll.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpagerbottom.getLayoutParams();
                params.topMargin = ScreenUtils.dip2px(40, EnlargePictureActivity.this);
                ivputup.setVisibility(View.VISIBLE);
                enlarge_text.setCanScroll(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Puts the panel in its collapsed state at once, without animation. Called on creation, on
     * every page scroll, and after packUpText() finishes.
     */
    private void resetView(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpagerbottom.getLayoutParams();
        params.topMargin = screenHeight();
        viewpagerbottom.setLayoutParams(params);
        viewpagerbottom.setBackgroundColor(getResources().getColor(R.color.enlarge_bgnull));
        ivputup.setVisibility(View.GONE);
        enlarge_text.setCanScroll(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initData() must run before initView(), because initView() reads
        // pictures and contextTend. The EventBus registration is paired with the unregister in
        // onDestroy().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_picture);
        setPageName("大图展示");
        EventBus.getDefault().register(this);
        mSsoHandler = new SsoHandler(this, new AuthInfo(EnlargePictureActivity.this, AppKey.WEIBO_APP_KEY, AppKey.WEIBO_REDIRECT_URL, AppKey.SCOPE));
        initData();
        initView();
        // In this case initView() has already called finish() and created no adapter, so wiring
        // events would have nothing to attach to.
        if (pictures == null) {
            return;
        }
        initViewEvents();
        resetView();
    }

    @Override
    protected boolean setStatusBar() {
        return false;
    }

    private void initData() {
        // Every launch value comes from the intent; the index stays -1 if "positionList" is
        // absent, and setThisResult() later compares against that same extra.
        positionList = getIntent().getIntExtra("positionList", -1);
        pictures = getIntent().getStringArrayExtra("pictures");
        position = getIntent().getStringExtra("position");
        lastId = getIntent().getStringExtra("lastId");
        contextTend = getIntent().getStringExtra("contextTend");
        detailModel = (TodayHeadlineContentModel) getIntent().getSerializableExtra("model");
        // Only an empty string makes the title the caption and disables dragging; a missing extra
        // (null) takes the else branch.
        if ("".equals(contextTend)){
            contextTend = detailModel.getTitle();
            canSlideText=false;
        }else{
            canSlideText=true;
        }
        where = getIntent().getStringExtra("where");
        // The big-V source needs the author's realname and userid for later list requests; the
        // other sources need tab, page and cursor values instead.
        if ("from_bigV".equals(where)) {
            listArticle = (List<BigVArticleModel>) getIntent().getSerializableExtra("list");
            realname = getIntent().getStringExtra("realname");
            userid = getIntent().getStringExtra("userid");
        }else{
            listModels = (List<TodayHeadlineListModel>) getIntent().getSerializableExtra("list");
            tabTitle = getIntent().getStringExtra("tabTitle");
            page = getIntent().getIntExtra("page", 1);
            firstId = getIntent().getStringExtra("firstId");
            lastStamptime = getIntent().getStringExtra("lastStamptime");
        }
        // Runs last because createShareParam() reads pictures, which is set above.
        createShareParam(detailModel);
    }

    /**
     *
     * @param url 文件的URL
     * @param filePath SD卡中文件的路径
     */
    public void downloadImage(String url,final String filePath){

        // An empty or null URL saves nothing. Otherwise the encoded (undecoded) bytes are fetched
        // through Fresco and handled on the AsyncTask thread pool. They are written under filePath
        // with a generated ".jpg" name, added to MediaStore and announced to the media scanner.
        if (TextUtils.isEmpty(url)){
            return;
        }
        Uri uri = Uri.parse(url);

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);


        ImageRequest imageRequest = builder.build();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = imagePipeline.fetchEncodedImage(imageRequest, this);


        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Progressive intermediate results are ignored; only the finished result is saved.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    // The clone is a separate reference; the finally block closes both, whether
                    // writing succeeds or throws IOException.
                    final CloseableReference<PooledByteBuffer> closeableReference = imageReference.clone();
                    try {
                        PooledByteBuffer pooledByteBuffer = closeableReference.get();
                        InputStream inputStream = new PooledByteBufferInputStream(pooledByteBuffer);

                        // 将图片保存到SD卡中
                        L.d("ImageLoader  photoPath = " + filePath);
                        byte[] data = StreamTool.read(inputStream);
                        String fileName = FileUtils.getCharacterAndNumber() + ".jpg";

                        StreamTool.createFileWithByte(filePath, fileName, data);
                        // 其次把文件插入到系统图库
                        L.d("ImageLoader  fileName = " + fileName);
                        try {
                            // A FileNotFoundException here is only printed; the scanner broadcast
                            // and the success snackbar still follow.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                    filePath + "/" + fileName, fileName, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // 最后通知图库更新
                        context.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://" + filePath + "/" + fileName)));
                        UtanSnackbar.toast(ToutiaoApp.getInstance().getRootView(EnlargePictureActivity.this), "保存成功");
                    } catch (IOException e) {
                        UtanSnackbar.alert(ToutiaoApp.getInstance().getRootView(EnlargePictureActivity.this), "保存失败 " + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        imageReference.close();
                        closeableReference.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // Failure of the fetch itself is reported with the failure cause in the snackbar.
                UtanSnackbar.alert(ToutiaoApp.getInstance().getRootView(EnlargePictureActivity.this), "保存失败 " + dataSource.getFailureCause().toString());
                Throwable throwable = dataSource.getFailureCause();
                if (throwable != null){
                    L.d("ImageLoader  onFailureImpl = " + throwable.toString());
                }
            }

        }, AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViewEvents() {
        // Requires viewPagerAdapter to exist; onCreate() and checkIfReset() call this only after
        // creating it.
        enlargeback.setOnClickListener(this);
        enlargeshare.setOnClickListener(this);
        //大图单击
        viewPagerAdapter.setSingleClick(new ViewPagerEnlargePictureAdapter.OnSingleClick() {
            @Override
            public void singleClick() {
                // The tap is acted on after 100 ms; each tap flips the parity of clickedCount and
                // so toggles both bars.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickedCount++;
                        if (clickedCount % 2 == 0) {
                            topbar.setVisibility(View.GONE);
                            viewpagerbottom.setVisibility(View.GONE);
                        } else {
                            topbar.setVisibility(View.VISIBLE);
                            viewpagerbottom.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);
            }
        });
        // A long press asks for confirmation, then saves that picture's URL into the directory
        // from FileUtils.getPicFile().
        viewPagerAdapter.setOnImageLongClick(new ViewPagerEnlargePictureAdapter.OnImageLongClick() {
            @Override
            public void onLongClick(final String url) {
                L.d("长按事件："+url);
                AlertDialog.Builder builder = new AlertDialog.Builder(EnlargePictureActivity.this);
                builder.setMessage("保存到相册");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        downloadImage(url,FileUtils.getPicFile(EnlargePictureActivity.this));
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        //大图滚动
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                L.d("===onPageScrolled===  positionOffset:"+positionOffset);
                // Any page movement collapses the caption panel, so an expanded caption never
                // stays over a changing picture.
                resetView();
            }
            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based and curr is one-based. Example with picLenth 5: pages 0 to
                // 4 show 1 to 5, and page 5 gives curr 6, which is picLenth + 1. The next-article
                // branch below is reached only when the adapter offers such a page past the last
                // picture.
                curr = position + 1;
                current_position.setText(String.valueOf(curr));
                if (curr == picLenth + 1) {
                    // Bars are hidden here, so clickedCount is set to an even value; the next tap
                    // then shows them again.
                    clickedCount = 2;
                    topbar.setVisibility(View.GONE);
                    viewpagerbottom.setVisibility(View.GONE);
                    L.d("----instantiateItem----last---" + position);
                    // isEnd is 1 only after showArticleList() reports that the big-V list has no
                    // more articles; the ones of that last batch are still shown first.
                    if (isEnd == 1 && positionList + 1 >= listArticle.size()) {
                        ShowUtils.show(EnlargePictureActivity.this, "无数据了");
                        finish();
                    } else {
                        // A load already in progress is left to finish; checkIfReset() clears the
                        // flag.
                        if (isRequesting) {
                            //已经开始请求数据了
                        } else {
                            reset();//加载下一篇文章
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /****************文字下滑*****************/
        viewpagerbottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Dragging the panel is handled only when canSlideText is set. Returning true
                // consumes the events; returning false leaves them to other handlers.
                boolean result=false;
                if (canSlideText) {
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();
                    // Every event's raw Y is recorded; the list is cleared only when a release
                    // collapses the panel.
                    yScroll.add(Y);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            // Offset between the finger and the panel's top, kept for the drag.
                            // Example: a touch at Y 1500 on a panel with margin 1470 gives 30, so
                            // moving to Y 900 sets the margin to 870.
                            _yDelta = Y - lParams.topMargin;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        case MotionEvent.ACTION_UP:
                            // The direction of the last move decides the outcome: moving down
                            // collapses the panel, anything else expands it.
                            if (isDown) {
                                yScroll.clear();
                                packUpText();
                            } else {
                                packDownText();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            layoutParams.topMargin = Y - _yDelta;
                            layoutParams.bottomMargin = -250;
                            // The margin is clamped between 40dp and screenHeight(); only at the
                            // 40dp top is the arrow shown and the caption made scrollable.
                            if (layoutParams.topMargin <= ScreenUtils.dip2px(40, EnlargePictureActivity.this)) {
                                layoutParams.topMargin = ScreenUtils.dip2px(40, EnlargePictureActivity.this);
                                ivputup.setVisibility(View.VISIBLE);
                                enlarge_text.setCanScroll(true);
                            } else if (layoutParams.topMargin >= screenHeight()) {
                                ivputup.setVisibility(View.GONE);
                                layoutParams.topMargin = screenHeight();
                                enlarge_text.setCanScroll(false);
                            } else {
                                ivputup.setVisibility(View.GONE);
                                enlarge_text.setCanScroll(false);
                            }
                            view.setBackgroundColor(getResources().getColor(R.color.enlarge_bgcolor));
                            // Alpha 199 of 255 makes the dragged panel's background mostly opaque.
                            view.getBackground().setAlpha(199);
                            view.setLayoutParams(layoutParams);
                            // Direction is taken from the last two samples once more than two
                            // exist; with fewer samples, isDown keeps its earlier value.
                            int ys = yScroll.size();
                            if (ys > 2) {
                                if (yScroll.get(ys - 1) > yScroll.get(ys - 2)) {
                                    isDown = true;
                                } else {
                                    isDown = false;
                                }
                            }
                            break;
                    }

                    result=true;
                }
                return result;
            }
        });
        ivputup.setOnClickListener(this);

        //滚到顶部
        enlarge_text.setOnScrollerListener(new ScrollTextView.OnScrollerListener() {
            @Override
            public void toTopFinish(MotionEvent event) {
            }
        });

        /****************文字下滑*****************/

        mDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                return false;
            }
        });
    }

    private void initView() {
        // Both presenters report back to this activity through the view interfaces it implements.
        request=new TodayHeadlineListPresenterImpl(this);
        requestBigV = new BigVInfoImpl(this);
        topbar = findViewById(R.id.top_bar);
        enlargeshare = findViewById(R.id.enlarge_share);
        enlargeback = findViewById(R.id.enlarge_back);

        viewpagerbottom = findViewById(R.id.viewpager_bottom);
        viewpager_size = findViewById(R.id.viewpager_size);
        current_position = findViewById(R.id.current_position);
        enlarge_text = findViewById(R.id.enlarge_text);
        ivputup = findViewById(R.id.iv_put_up);

        //查看大图
        if (pictures == null) {
            finish();
            return;
        }
        picLenth = pictures.length;
        viewPager = findViewById(R.id.viewpager);
        viewPagerAdapter = new ViewPagerEnlargePictureAdapter(EnlargePictureActivity.this, pictures);
        viewPager.setOffscreenPageLimit(pictures.length);
        viewPager.setAdapter(viewPagerAdapter);
        // The intent's position string picks the starting page; NumberUtils.transformatInt()
        // converts it, and curr is that value plus one.
        viewPager.setCurrentItem(NumberUtils.transformatInt(position));
        curr = NumberUtils.transformatInt(position) + 1;
        viewpager_size.setText("/" + picLenth);
        current_position.setText(String.valueOf(curr));
        // HTML is converted on a worker thread and sent to handlerText. String.valueOf keeps only
        // the plain text of the Spanned result, so markup formatting is dropped from the caption.
        new Thread(){
            @Override
            public void run() {
                String content = String.valueOf(Html.fromHtml(contextTend));
                Message message = new Message();
                message.obj = content;
                handlerText.sendMessage(message);
            }
        }.start();

    }
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views.
     */
    Handler handlerText=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            enlarge_text.setText(msg.obj.toString());
        }
    };
    //分享
    private void shareDialog() {
        // A new dialog is built on each share tap; the chosen platform comes back through
        // share(type).
        mShareDialog = new ShareDialog(EnlargePictureActivity.this);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setShareListener(EnlargePictureActivity.this);
        mShareDialog.setUrl(shareUrl);
        mShareDialog.show();
    }

    private void dissShareDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    private void showCircelDialog() {
        // Created once and reused; shown while the share image loads and dismissed at the end of
        // setShareConfig().
        if (circleLoadingDialog == null) {
            circleLoadingDialog = new CircleLoadingDialog(this);
            circleLoadingDialog.setCanceledOnTouchOutside(true);
        }
        circleLoadingDialog.show();
    }

    private void dissCircelDialog() {
        if (circleLoadingDialog != null && circleLoadingDialog.isShowing()) {
            circleLoadingDialog.dismiss();
        }
    }

    /**
     * 优豆增加提示
     *
     * @param tip 提示内容
     */
    private void showUdou(String tip, String addNumStr) {
        // Skipped while finishing, and BadTokenException is caught, because showing a dialog on a
        // window that is going away fails. The tip closes itself after 1000 ms.
        if (this.isFinishing()) {
            return;
        }
        try {
            if (mLoading == null) {
                mLoading = new LoadingDialog(EnlargePictureActivity.this, new DialogUBean(EnlargePictureActivity.this, tip));
                mLoading.setCancelable(false);
                mLoading.setCanceledOnTouchOutside(false);
            }
            mLoading.show();
            mLoading.startY(addNumStr);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 1000);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        if (null != mLoading && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        // Nulled so the next showUdou() builds a new dialog, since the tip text is fixed when the
        // dialog is constructed.
        mLoading = null;
    }
    private void requestComment() {
        // A fresh presenter per request; its result arrives in showTodayHeadlineContent().
        TodayHeadlinePresenterImpl request=new TodayHeadlinePresenterImpl(this);
        Log.i("-----", "----检查循环文章----" + articleId);
        request.getContent(articleId);
    }

    private void setThisResult(){
        // A result is sent only if the user moved to another article since launch. The caller then
        // gets the current article id, the paging cursors and the grown list, with result code 1.
        if (positionList!=getIntent().getIntExtra("positionList",-1)) {
            Intent intent = new Intent();
            intent.putExtra("uniquekey", articleId);
            intent.putExtra("lastId", "0");
            intent.putExtra("position", position);
            intent.putExtra("lastId", lastId);
            if ("from_bigV".equals(where)) {
                intent.putExtra("realname", realname);
                intent.putExtra("listArticle", (Serializable) listArticle);
            }else{
                intent.putExtra("page", page);
                intent.putExtra("tabTitle", tabTitle);
                intent.putExtra("firstId", firstId);
                intent.putExtra("lastStamptime", lastStamptime);
                intent.putExtra("list", (Serializable) listModels);
            }
            setResult(1, intent);
        }
    }

    private void createShareParam(TodayHeadlineContentModel todayHeadlineContentModel){
        // Title, content and link come from the model; the image is the first picture, or a fixed
        // default when pictures is null.
        String title = todayHeadlineContentModel.getTitle();
        shareTitle = title;
        if (pictures != null) {
            shareImageUrl = pictures[0];
        } else {
            shareImageUrl = "http://static1.news-app.example/app/image/news/default.jpg ";
        }
        shareUrl = todayHeadlineContentModel.getShareUrl();
        shareContent = title;
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(shareImageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);

        // The subscriber's callbacks are empty, so the decoded-image fetch through the pipeline is
        // the only effect.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }

        }, CallerThreadExecutor.getInstance());
    }

    public void setShareConfig(Bitmap bitmap,String type) {
        // The share type decides which field gets the app's detail-share title prefix. For the
        // first type the content becomes prefix + "--" + title; for the second, the title does.
        // Any other type leaves title and content unset.
        ShareParams shareParams = new ShareParams();
        if ("com.kituri.app.intent.action.share.weixin".equals(type)) {
            shareParams.setContent(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareContent);
            shareParams.setTitle(shareTitle);
        } else if("com.kituri.app.intent.action.share.weixin_friend".equals(type)){
            shareParams.setTitle(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareTitle);
            shareParams.setContent(shareContent);
        } else if ("com.kituri.app.intent.action.share.weibo".equals(type)) {
            shareParams.setContent(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareContent);
            shareParams.setTitle(shareTitle);
        }
        // A received bitmap is saved to a file named by the current millisecond time, and that
        // path is shared; without one, the app logo drawable is used.
        if(bitmap != null){
            shareImageUrl = ImageUtils.saveProductBitmapToFile(String.valueOf(System.currentTimeMillis()), bitmap, this);
            shareParams.setPic(shareImageUrl);
        }else{
            shareParams.setDrawableId(R.drawable.logo);
        }
        L.d("shareUrl:"+shareUrl);
        shareParams.setUrl(shareUrl);
        shareParams.setWhichShare(type);
        shareParams.setMode(WXMediaMessage.IMediaObject.TYPE_URL);
        // mSsoHandler is passed so Weibo authorization can complete through onActivityResult().
        ShareSdk.share(this, shareParams, ToutiaoApp.api, mSsoHandler);
        AlyticsAgent.getInstance().where(PAGE_NAME,PAGE_NAME,"主页面").action("1").setButton_type("4").setButton_name("分享").setArticle_id(String.valueOf(articleId))
                .setArticle_url(detailModel.getUrl()).setTitle_key(detailModel.getTitle())
                .setArticle_type(detailModel.getTag()).setArticle_picurl(detailModel.getPicurl())
                .setArticle_key(detailModel.getTitle()).setArticle_title(detailModel.getTitle())
                .setShare_item(type).build().submit();
        // Closes the loading dialog opened by downLoadImage(), for both the bitmap and the
        // fallback path.
        dissCircelDialog();
    }

    private void downLoadImage(String imageUrl, final String type) {
        // Both the success and failure callbacks end in setShareConfig(), so the loading dialog
        // shown here is dismissed either way. CallerThreadExecutor runs each callback on the
        // thread that delivers the result.
        showCircelDialog();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                setShareConfig(bitmap, type);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                setShareConfig(null, type);
            }

        }, CallerThreadExecutor.getInstance());
    }

    private void setShareUdou() {
        // Only showUDou matters: a positive udou change from the server shows the "+5" tip, and
        // the loading and error callbacks do nothing.
        UDouImpl uDouImpl = new UDouImpl(new UDouView() {
            @Override
            public void showLoading(String msg) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String msg) {
            }

            @Override
            public void showException(String msg) {
            }

            @Override
            public void showNetError() {
            }

            @Override
            public void showUDou(UDouModel model) {
                if (NumberUtils.transformatInt(model.getUdouChange()) > 0) {
                    showUdou("优豆增加5", "+5");
                }
            }
        });
        // The reward request names the current articleId and the "weixin" channel.
        uDouImpl.udouRequest(articleId, "weixin");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before finish() so the caller receives the current list position.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setThisResult();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Handles the back button, the share button and the collapse arrow, chosen by view id.
        int id = view.getId();
        if (id == R.id.enlarge_back) {
            setThisResult();
            finish();
        } else if (id == R.id.enlarge_share) {
            shareDialog();
        } else if (id == R.id.iv_put_up) {
            packUpText();
        }
    }

    /**
     * Delivered on the main thread after a WeChat share; the reward is requested only when
     * UserInfoUtils.unLoginTrip() returns false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weixinShareAddUdou(WeixinShareEvent event) {
        if (!UserInfoUtils.unLoginTrip()) {
            setShareUdou();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded to the Weibo SSO handler; other results are
        // dropped.
        if (mSsoHandler != null && resultCode == RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed and the EventBus subscription ends, matching the registration
        // in onCreate().
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        if (mLoading != null){
            mLoading.dismiss();
        }
        if (circleLoadingDialog != null && circleLoadingDialog.isShowing()) {
            circleLoadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void share(String type) {
        // Recomputed at share time, because pictures may have changed or become null since
        // createShareParam() ran.
        if (!ArrayUtils.isEmpty(pictures)) {
            shareImageUrl = pictures[0];
        } else {
            shareImageUrl = "http://static1.news-app.example/app/image/news/default.jpg ";
        }
        dissShareDialog();
        downLoadImage(shareImageUrl, type);
    }

    @Override
    public void toArticleModification() {

    }

    @Override
    public void toArticleDelete() {

    }

    @Override
    public void toArticleRecommend() {

    }

    @Override
    public void toArticlePush() {

    }

    @Override
    public void toSetArticleState() {

    }

    @Override
    public void showTodayHeadlineContent(TodayHeadlineContentModel todayHeadlineContentModel) {
        // New article content goes through checkIfReset(), which shows it or skips to the next
        // article.
        checkIfReset(todayHeadlineContentModel);
    }

    @Override
    public void showTodayHeadlineList(List<TodayHeadlineListModel> todayHeadlineList) {
        Log.i("-----", "----检查循环文章----lastId:"+ articleId
                + "   page:" + page
                + "   tabTitle:" + tabTitle
                + "   lastStamptime:" + lastStamptime + "     size:" + todayHeadlineList.size());
        // A non-empty batch is appended and page advanced. firstId is taken from the whole list's
        // first item and lastId and lastStamptime from its last. reset() then moves into the new
        // items. An empty batch ends the activity.
        if (todayHeadlineList != null &&todayHeadlineList.size() > 0) {
            listModels.addAll(todayHeadlineList);
            page++;
            int size = listModels.size();
            TodayHeadlineListModel firstModle = listModels.get(0);
            firstId = firstModle.get_firstid();
            TodayHeadlineListModel lastModle = listModels.get(size - 1);
            lastId = lastModle.get_lastid();
            lastStamptime = lastModle.get_laststamptime();
            reset();
        } else {
            ShowUtils.show(EnlargePictureActivity.this, "无数据了");
            finish();
        }
    }

    @Override
    public void showUserInfo(User user) {

    }

    @Override
    public void showArticleList(List<BigVArticleModel> list, int isEnd) {
        // New items are appended, and lastId becomes the last new item's uniquekey for the next
        // request. The isEnd flag is stored only after reset(), so it governs later swipes past
        // the last picture.
        if (list!=null && list.size()>0){
            listArticle.addAll(list);
            int size=list.size()-1;
            lastId=String.valueOf(list.get(size).getUniquekey());
            reset();
        }else{
            ShowUtils.show(EnlargePictureActivity.this, "无数据了");
            finish();
        }
        this.isEnd = isEnd;
    }

    @Override
    public void removeItem(int position) {

    }

    @Override
    public void setShareInfo(BigVInfoModel.ShareInfoBean shareInfo) {

    }

    @Override
    public void setSubscribeAuthor() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        // Presenter errors, exceptions and network failures are shown to the user through
        // ShowUtils.
        ShowUtils.show(EnlargePictureActivity.this, msg);
    }

    @Override
    public void showException(String msg) {
        ShowUtils.show(EnlargePictureActivity.this, msg);
    }

    @Override
    public void showNetError() {
        ShowUtils.show(EnlargePictureActivity.this, "网络错误");
    }

    /**
     * Finger-to-panel offset recorded on ACTION_DOWN and applied on each move.
     */
    private int _yDelta;
    /**
     * Raw Y of each panel touch event while dragging is allowed; only the last two entries are
     * read.
     */
    private List<Integer> yScroll = new ArrayList<>();
    /**
     * True when the latest move went down the screen; decides collapse or expand on release.
     */
    private boolean isDown = false;
    /**
     * Caption source from the intent; replaced by the model's title when it is empty.
     */
    private String contextTend;

}
