/*
 * Shows one article or video as a vertical list whose items come from a chain of requests. The
 * article id from the launching intent starts a content request. Its reply adds a title item, an
 * HTML body item for non-video articles and an optional liker list, then starts an ads request;
 * that request's reply or error starts the comment request, so items are appended in that order.
 * Pinch gestures seen in dispatchTouchEvent, and a seek bar in the share dialog, change the body
 * text size through WebView text zoom and save it in preferences. Sharing first downloads an image
 * through Fresco and then hands parameters to the share SDK, while author actions return through
 * the share dialog listener and several outcomes go back to the caller through setResult. EventBus
 * carries subscription, share and music events, and analytics records views, scroll depth, clicks
 * and player states.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.superplayer.library.SuperPlayer;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utanphotopicker.utils.CircleLoadingDialog;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.sdk.utanshare.ShareParams;
import com.ixnefen.app.sdk.utanshare.ShareSdk;
import com.ixnefen.app.sdk.utanshare.weibo.WeiboShare;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.adapterRecycleview.DetailRecycleAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemClickListener;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemLongClickListener;
import com.ixnefen.app.toutiao.common.Constants;
import com.ixnefen.app.toutiao.dialog.DialogUBean;
import com.ixnefen.app.toutiao.dialog.LoadingDialog;
import com.ixnefen.app.toutiao.dialog.PublishMoodDialog;
import com.ixnefen.app.toutiao.dialog.PushDialog;
import com.ixnefen.app.toutiao.dialog.ShareDialog;
import com.ixnefen.app.toutiao.eventbus.DownLoadEvent;
import com.ixnefen.app.toutiao.eventbus.MusicEvent;
import com.ixnefen.app.toutiao.eventbus.MusicStopEvent;
import com.ixnefen.app.toutiao.eventbus.SubscribeEvent;
import com.ixnefen.app.toutiao.eventbus.WeixinShareEvent;
import com.ixnefen.app.toutiao.model.BigVArticleModel;
import com.ixnefen.app.toutiao.model.BigVInfoModel;
import com.ixnefen.app.toutiao.model.DetailAdsModel;
import com.ixnefen.app.toutiao.model.DetailTitleModel;
import com.ixnefen.app.toutiao.model.MusicPlayModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineCommentModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineContentModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.model.UDouModel;
import com.ixnefen.app.toutiao.model.User;
import com.ixnefen.app.toutiao.model.ZanModel;
import com.ixnefen.app.toutiao.presenters.BigVInfoImpl;
import com.ixnefen.app.toutiao.presenters.DetailAdsImpl;
import com.ixnefen.app.toutiao.presenters.PushArticleImpl;
import com.ixnefen.app.toutiao.presenters.RecommendArticleImpl;
import com.ixnefen.app.toutiao.presenters.SetArticleStateImpl;
import com.ixnefen.app.toutiao.presenters.TodayHeadlineCommentPresenterImpl;
import com.ixnefen.app.toutiao.presenters.TodayHeadlinePresenterImpl;
import com.ixnefen.app.toutiao.presenters.TodayHeadlineZanImpl;
import com.ixnefen.app.toutiao.presenters.UDouImpl;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;
import com.ixnefen.app.toutiao.utils.ArrayUtils;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.NumberUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.utils.UtanSnackbar;
import com.ixnefen.app.toutiao.utils.WebUtils;
import com.ixnefen.app.toutiao.view.BigVInfoView;
import com.ixnefen.app.toutiao.view.DetailAdsView;
import com.ixnefen.app.toutiao.view.PushArticleView;
import com.ixnefen.app.toutiao.view.RecommendArticleView;
import com.ixnefen.app.toutiao.view.SetArticleStateView;
import com.ixnefen.app.toutiao.view.TodayHeadlineCommentView;
import com.ixnefen.app.toutiao.view.TodayHeadlineView;
import com.ixnefen.app.toutiao.view.TodayHeadlineZanView;
import com.ixnefen.app.toutiao.view.UDouView;
import com.ixnefen.app.toutiao.view.widget.SwipeBackLayout;
import com.ixnefen.app.toutiao.webviewUtis.MyWebViewChrome;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日头条详情页
 */
public class DetailActivity extends TopBaseActivity implements View.OnClickListener, ShareDialog.shareListener,
        DetailRecycleAdapter.MyWebViewListener, OnRecyclerViewItemClickListener, SuperPlayer.OnNetChangeListener,
        SuperPlayer.OnPlayerStateChangeListener, WeiboShare.OnWeiBoShareListener {
    private static final int FALSE_COMMENT_ID = -100;// 占位评论数据ID
    private static final String OPMODE_ZAN = "1";// 赞操作模式
    private static final String OPMODE_CANCEL_ZAN = "2";// 取消赞
    /**
     * Request code for ReplyCommentActivity; its result carries the new comment in the extra
     * "commentContent" and is handled in onActivityResult.
     */
    private static final int REQUEST_CODE = 10;

    /**
     * Request code for EnlargePictureActivity; a result code of 1 with a different "uniquekey"
     * makes onActivityResult reopen this screen on that article.
     */
    private static final int REQUEST_ENLARGE_CODE = 1;
    private EmptyLayout emptyLayout;// 空布局类
    private LinearLayout ll_bottom;// 底部进行评论等布局
    private View view;// 全屏显示的view
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * (the udou dialog, its dismissal, the scroll after a new comment) run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Weibo single sign-on handler, passed to ShareSdk.share and given every RESULT_OK in
     * onActivityResult.
     */
    private SsoHandler mSsoHandler;
    // 基础数据变量
    private String shareUrl;
    /**
     * Image used for sharing; set by createShareParam and share, and replaced by a local file path
     * in setShareConfig when a bitmap is saved.
     */
    private String shareImageUrl;
    private String ShareTitle;
    private String shareContent;
    // 标题相关数据
    private DetailTitleModel titleModel;
    private String realname;// 文章作者

    private String userid;// 文章作者userID
    // 文章文本展示相关
    private MyWebViewChrome myWebViewChrome;
    /**
     * Theme index passed to WebUtils.getHtml; setThem makes it 1 when the "theme" preference is 1
     * and 0 otherwise.
     */
    private int themes = 0;
    /**
     * Current body font size in sp; setThem loads it, and zoom and the share dialog seek bar
     * change it and save it under "sizes".
     */
    private int sizes = 16;
    TodayHeadlineContentModel todayHeadlineContentModel;// 文章数据对象
    private TodayHeadlineCommentModel todayHeadlineCommentModel;// 评论对象
    /**
     * Incremented once a second by TimeThread and read or reset on the UI thread; onDestroy stores
     * it as the audio position.
     */
    private int timeCount = 0;// 音乐 ---权益类

    private TimeThread time;// 音乐---权益类
    private WebView webView = null;
    /**
     * Image URLs of the article, filled by getArticleHtml; sharing uses the first one and the
     * enlarge screen receives the whole array.
     */
    private String[] picture = null;
    /**
     * Like state as a numeric string, "0" not liked and "1" liked once content loads; it is parsed
     * with Integer.valueOf, so a non-numeric value throws.
     */
    private String state = "-1";// 点赞状态
    private String USER_LIST_TYPE_ZAN_NUM = "showZan";// 用户列表赞数
    /**
     * Article flag from the content reply; onDestroy reports the audio position only when it is
     * "2".
     */
    private String flag = "0";// 文章标记
    /**
     * Recommendation source sent with analytics: stays "1" unless showTodayHeadlineContent sets
     * "3" for push launches or "4" for a recommended item opened from a list.
     */
    private String isRecommend = "1";
    private boolean isFirstCommentList = true;// 是否是第一次请求评论列表
    private LinearLayout sendCommentBtn;// 发送评论按钮
    private ImageView redHeard, info;
    private LinearLayout heartClick, commentScroll, shareClick, shareTop;// 点赞按钮点击事件
    /**
     * Progress value at which progress() treats the web body as fully loaded.
     */
    private int maxProgress = 100;

    private XRecyclerView recyclerView;
    private LinearLayout ll_detail_parent;
    private LinearLayout ll_detail;
    private FrameLayout frame_detail;
    private DetailRecycleAdapter detailAdapter;
    /**
     * Author flag from the content reply, forwarded to the share dialog.
     */
    private int isAuthor;
    private boolean musicPlay = false;// 是否点击开始播放
    private boolean isFirstPlay = true;// 是否第一次开始播放
    private int currTime = 0;// 音乐播放当前时间---权益类
    private ImageView shareButton, video_play;
    private LinearLayout backBtn, tab_bar_back_bottom;

    private ProgressBar pb_progressbar;// 进度条
    private MusicPlayModel musicInfo;// 音频信息
    private TextView title;
    private ImageView iv_share;
    /**
     * Set when content arrives in setHeader or when the web body reports progress; the bottom
     * buttons ignore clicks until then.
     */
    private boolean isLoadFinish = false;// 内容是否加载完毕
    private RelativeLayout pager4, tab_bar;
    private ImageView iv_four;
    private String articleId;// 文章id
    /**
     * Paging cursor for the comment list; initData always sets it to "0".
     */
    private String lastId;
    private String tag;
    /**
     * Visibility state of the article: "0" and "1" drive toSetArticleState, and any other value
     * makes that method do nothing.
     */
    private String articleState = "";
    private String from;
    /**
     * Article list passed in by the launcher when from is "from_bigV", handed on to the enlarge
     * screen.
     */
    private List<BigVArticleModel> listArticle;
    private int positionList;
    /**
     * Article list passed in by the launcher when from is "from_comment", handed on to the enlarge
     * screen.
     */
    private List<TodayHeadlineListModel> listModels;
    private CircleLoadingDialog circleLoadingDialog;
    /**
     * Extended text from the content reply, forwarded to the enlarge screen.
     */
    private String contextTend;
    /**
     * While false, the WebView long-click listener consumes long presses; dispatchTouchEvent
     * clears it for moves and extra fingers and sets it again when the last finger lifts.
     */
    boolean canLongClick = true;
    private ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * Number of fingers down as counted by dispatchTouchEvent; zoom steps are taken only while it
     * equals 2.
     */
    private int mode = 0;
    /**
     * Finger distance at the last zoom step; a new step fires only after the distance moves more
     * than 1 pixel past it, and that distance then becomes the new reference.
     */
    private float oldDist;
    /**
     * Baseline font size the HTML body was built with, taken from sizes on the first touch or seek
     * bar change; WebView text zoom is computed relative to it.
     */
    private float textSize = 0;
    /**
     * Allows one zoom step per pinch: zoom and the seek bar clear it, and ACTION_POINTER_UP sets
     * it again.
     */
    private boolean canTextSizeChanged = true;
    /**
     * Deleted-article dialog, kept so onDestroy can dismiss it.
     */
    private MaterialDialog materialDialog;
    private boolean bIsLoadCompleted;//是否请求完成

    // 视频view相关
    private boolean isVideo = false;
    /**
     * Video cover image, shown under the play button until playback starts.
     */
    private FrescoImageView video_image;
    private String videoImage;
    /**
     * Video address from the content reply; empty until a video article loads.
     */
    private String videoUrl = "";
    private FrameLayout adapter_player_control;
    /**
     * Built by initVideoDialog with continue and cancel buttons.
     */
    AlertDialog videoDialog;
    /**
     * Lets webMusic post DownLoadEvent only for the first audio description the body reports.
     */
    private boolean isFirstReturn = true;
    private SuperPlayer player;// 视频播放器
    private int isSubscribeAuthor = 0;// 是否订阅作者


    /**
     * The order of steps matters: setThem must run before initView and requestComment, because the
     * title view and the HTML use sizes and themes. initData must set articleId before
     * requestComment sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, AppKey.WEIBO_APP_KEY, AppKey.WEIBO_REDIRECT_URL, AppKey.SCOPE));
        setPageName("新闻详情页");
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_detail);
        SwipeBackLayout layout = new SwipeBackLayout(this);
        layout.attachToActivity(this);
        // The counter thread is created here but is started only on the first audio play in
        // onItemClick.
        time = new TimeThread();
        // Root view for the snackbars shown by the like, delete, recommend, push and subscribe
        // callbacks.
        snackBarView = ToutiaoApp.getInstance().getRootView(this);
        setThem();
        initData();
        initView();
        requestComment();
    }

    /**
     * A stored "sizes" value of 0 means none was saved, so the "size" keyword picks the size:
     * "large" 20, "middle" 16, "small" 14, anything else 16. For example, with no "sizes" stored
     * and "size" set to "small", the font size is 14.
     */
    private void setThem() {
        // 设置主题
        PreferencesUtils preferencesUtils = new PreferencesUtils("configs");
        sizes = preferencesUtils.getInt("sizes", 0);
        if (preferencesUtils.getInt("theme", 0) == 1) {
            themes = 1;
        } else {
            themes = 0;
        }
        if (sizes == 0) {
            String sizeStr = preferencesUtils.getString("size", "middle");
            switch (sizeStr) {
                case "large":
                    sizes = 20;
                    break;
                case "middle":
                    sizes = 16;
                    break;
                case "small":
                    sizes = 14;
                    break;
                default:
                    sizes = 16;
                    break;
            }
        }
    }

    /**
     * Binds views and listeners only; content items are added later by the request callbacks, and
     * player is still null here.
     */
    private void initView() {
        adapter_player_control = findViewById(R.id.adapter_player_control);
        video_image = findViewById(R.id.video_image);
        video_play = findViewById(R.id.video_play);
        // createTitleLayout calls initPlayer before it performs a click on this button, so player
        // is set when this handler runs for video articles.
        video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.play(videoUrl);
                adapter_player_control.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
            }
        });
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setLoadingAnim(new LoadingAnimImpl());// 注入加载动画
        tab_bar = findViewById(R.id.tab_bar);
        backBtn = findViewById(R.id.tab_bar_back);
        // The top back button stays hidden; the bottom back button is the one that leaves the
        // page.
        backBtn.setVisibility(View.INVISIBLE);
        backBtn.setOnClickListener(this);
        tab_bar_back_bottom = findViewById(R.id.tab_bar_back_bottom);
        tab_bar_back_bottom.setOnClickListener(this);
        ImageView back = findViewById(R.id.btn_back);
        back.setImageResource(ToutiaoApp.getInstance().getDetailBack());
        ImageView back_bottom = (ImageView) tab_bar_back_bottom.getChildAt(0);
        back_bottom.setImageResource(ToutiaoApp.getInstance().getDetailBackBottom());

        TextView title = findViewById(R.id.tab_bar_text);
        title.setText(ToutiaoApp.getInstance().getDetailTitle());
        title.setTextColor(getResources().getColor(ToutiaoApp.getInstance().getDetailTitleColor()));

        shareTop = findViewById(R.id.tab_bar_share);
        iv_share = findViewById(R.id.iv_share);
        shareTop.setOnClickListener(this);
        // RecycleView
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Refresh and load-more are off; items are appended only by the content, ads and comment
        // callbacks.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        detailAdapter = new DetailRecycleAdapter(this);
        recyclerView.setAdapter(detailAdapter);
        detailAdapter.setOnItemClickListener(this);
        // Logs a scroll-to-comment analytics event; it reads todayHeadlineContentModel, which is
        // set once content has loaded.
        detailAdapter.setOnScollToCommentListener(new DetailRecycleAdapter.OnScollToCommentListener() {
            @Override
            public void scrollToComment() {
                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("3").setButton_type("1").setButton_name("新闻详情")
                        .setArticle_id(todayHeadlineContentModel.getUniquekey()).setArticle_url(todayHeadlineContentModel.getUrl()).setTitle_key(todayHeadlineContentModel.getTitle()).setArticle_type(todayHeadlineContentModel.getTag()).setArticle_picurl(todayHeadlineContentModel.getPicurl()).setArticle_key(todayHeadlineContentModel.getTag()).setArticle_title(todayHeadlineContentModel.getTitle())
                        .setIs_recommend(isRecommend).setView_place("100").setSlide_json("{locate_comment:1}").build().submit();
            }
        });
        // A long press on a comment opens the reply screen for it after a login check; data must
        // be a TodayHeadlineCommentModel.
        detailAdapter.setOnRecyclerViewItemLongClickListener(new OnRecyclerViewItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, Object data, String type) {
                if (UserInfoUtils.unLoginTrip()) {
                    gotoLoginActivity();
                } else {
                    gotoReplayActivity("replay_comment", (TodayHeadlineCommentModel) data);
                }

            }
        });
        // The adapter returns the title view when it is built, so zoom and the font seek bar can
        // resize it together with the body.
        detailAdapter.setOnViewInitListener(new DetailRecycleAdapter.OnViewInitListener() {
            @Override
            public void onTitleTextViewInit(TextView view) {
                DetailActivity.this.title = view;
                view.setTextSize(sizes);
            }
        });
        // button
        sendCommentBtn = findViewById(R.id.llLayout);
        sendCommentBtn.setOnClickListener(this);

        redHeard = findViewById(R.id.redHeard);
        info = findViewById(R.id.info);
        shareButton = findViewById(R.id.share);
        heartClick = findViewById(R.id.heartClick);
        commentScroll = findViewById(R.id.commentScroll);
        shareClick = findViewById(R.id.shareClick);
        ll_bottom = findViewById(R.id.ll_bottom);
        // The same isDetailCommentShow switch also decides whether the liker list and the comment
        // list are loaded.
        if (ToutiaoApp.getInstance().isDetailCommentShow()) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        ll_detail_parent = findViewById(R.id.ll_detail_parent);
        ll_detail = findViewById(R.id.ll_detail);
        frame_detail = findViewById(R.id.frame_detail);
        pb_progressbar = findViewById(R.id.pb_progressbar);
        pager4 = findViewById(R.id.pager4);
        iv_four = findViewById(R.id.iv_four);
        pb_progressbar.setMax(maxProgress);
        detailAdapter.setOnWebViewListener(this);
        heartClick.setOnClickListener(this);
        commentScroll.setOnClickListener(this);
        shareClick.setOnClickListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
    }

    /**
     * A long press on the body is consumed while canLongClick is false, because returning true
     * from onLongClick marks the event as handled. The listener reads the field at the moment of
     * the press, not when it is installed.
     */
    private void canWebViewLongClick() {
        if (webView != null) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return !canLongClick;
                }
            });
        }
    }

    /**
     * Sees every touch before the list and WebView, counting fingers in mode and turning a
     * two-finger spread or squeeze into one zoom step per gesture. The event always continues to
     * super, so scrolling and clicks still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 判断是平移，还是放大缩小
        if (textSize == 0) {
            textSize = sizes;
        }
        // 检测多点触摸
        L.d("recyclerView  onTouch==> " + (ev.getAction()));
        // Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
        // finger moved.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {// 多点触摸
            case MotionEvent.ACTION_DOWN:// 单指按下
                mode = 1;// 平移模式
                L.d("recyclerView  onTouch==>  ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                mode = 0;
                canLongClick = true;
                L.d("recyclerView  onTouch==>  ACTION_UP");
                canWebViewLongClick();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// 多点触摸按下
                // spacing reads pointers 0 and 1, which both exist once a second finger is down.
                oldDist = (float) spacing(ev);
                L.d("recyclerView  onTouch==>  双指按下");
                mode += 1;
                canLongClick = false;
                break;
            case MotionEvent.ACTION_MOVE:
                canLongClick = false;
                // For example, fingers 300 px apart at the start that move to 305 px exceed 301,
                // so one enlarge step fires and 305 becomes the reference. Further steps wait
                // until a finger lifts, because zoom clears canTextSizeChanged.
                if (mode == 2) {// 缩放模式
                    float newDist = (float) spacing(ev);
                    if (newDist > oldDist + 1f) {
                        zoom("enlarge");
                        L.d("recyclerView  onTouch==>  放大：" + newDist + "  " + oldDist + "  " + (newDist / oldDist));
                        oldDist = newDist;
                    }
                    if (newDist < oldDist - 1f) {
                        zoom("narrow");
                        L.d("recyclerView  onTouch==>  缩小");
                        oldDist = newDist;
                    }
                    canWebViewLongClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers drops mode to 1 and re-arms zoom for the next pinch.
                mode -= 1;
                canTextSizeChanged = true;
                L.d("recyclerView  onTouch==>  ACTION_POINTER_UP");
                canLongClick = false;
                break;
            default:
                canLongClick = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 放大缩小
     */
    private void zoom(String type) {
        // Steps the body size through 14, 16, 20 and 26. Enlarge moves one step up and stops at
        // 26, narrow moves one step down and stops at 14, and a size outside these stays unchanged
        // with no toast. For example, sizes 20 with narrow gives 16 and the medium toast. The
        // result goes to the title view and to the WebView as text zoom, is saved under "sizes",
        // and the list is rebound.
        if (canTextSizeChanged) {
            // newSize starts from sizes and baseSize from the touch baseline, so the zoom ratio
            // compares the new size with the size the HTML was built with, not with the previous
            // step.
            int newSize = sizes;
            float baseSize = textSize;
            if ("enlarge".equals(type)) {
                switch (newSize) {
                    case 14:
                        newSize = 16;
                        break;
                    case 16:
                        newSize = 20;
                        break;
                    case 20:
                        newSize = 26;
                        break;
                    case 26:
                        newSize = 26;
                        break;
                    default:

                        break;
                }
            } else if ("narrow".equals(type)) {
                switch (newSize) {
                    case 14:
                        newSize = 14;
                        break;
                    case 16:
                        newSize = 14;
                        break;
                    case 20:
                        newSize = 16;
                        break;
                    case 26:
                        newSize = 20;
                        break;
                    default:
                        break;
                }
            }
            switch (newSize) {
                case 14:
                    UtanSnackbar.toast(frame_detail, "正文字号：小号字体");
                    break;
                case 16:
                    UtanSnackbar.toast(frame_detail, "正文字号：中号字体");
                    break;
                case 20:
                    UtanSnackbar.toast(frame_detail, "正文字号：大号字体");
                    break;
                case 26:
                    UtanSnackbar.toast(frame_detail, "正文字号：特大号字体");
                    break;
                default:
                    break;
            }
            sizes = newSize;
            if (title != null) {
                title.setTextSize(newSize);
            }
            if (webView != null) {
                L.d("webView TextSize:" + newSize + "   " + baseSize + "   " + (int) (baseSize / newSize) * 100 + "  " + (int) ((sizes / baseSize) * 100));
                // Zoom is relative to the baseline textSize the HTML was built with. Baseline 16
                // and new size 20 give (20 / 16.0) * 100 = 125 percent; going down to 14 gives 87.
                // newSize is int and baseSize is float, so the division is floating point.
                webView.getSettings().setTextZoom((int) ((newSize / baseSize) * 100));
            }

            // Blocks further steps until ACTION_POINTER_UP, so one pinch changes the size by one
            // step.
            canTextSizeChanged = false;
            PreferencesUtils preferencesUtils = new PreferencesUtils("configs");
            preferencesUtils.put("sizes", newSize);
            preferencesUtils.commit();
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 得到两个触摸点的距离
     */
    private double spacing(MotionEvent event) {
        // Distance between the first two pointers; the caller must make sure a second pointer
        // exists, because getX(1) throws otherwise.
        float x = event.getX(0) - event.getX(1);// x轴距离
        float y = event.getY(0) - event.getY(1);// y轴距离
        // 两点间的公式
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 定义手势识别类
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Any scale factor above 0 maps to an enlarge step and anything else maps to narrow; zoom
         * ignores the call while canTextSizeChanged is false.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();// 获取缩放因子
            L.d("recyclerView=>：onScale" + scale);

            if (scale > 0) {
                zoom("enlarge");
            } else {
                zoom("narrow");
            }
            return true;
        }

        /**
         * 缩放开启
         */

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Turns off long press on the body for the length of the scale gesture.
            L.d("recyclerView ==> onScaleBegin=>");
            canLongClick = false;
            return true;
        }

        /** * 缩放结束 */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Turns long press back on once the scale gesture ends.
            L.d("recyclerView ==> onScaleEnd=>");
            canLongClick = true;
        }
    }

    /**
     * 初始化视频播放器
     */
    private void initPlayer(String title) {
        // Configures the SuperPlayer from the layout: no top controls or gestures, network-change
        // and state callbacks sent to this activity, and empty prepare, complete, info and error
        // handlers. The article title is shown on the player. This must run before anything calls
        // player.play.
        player = findViewById(R.id.view_super_player);
        player.setShowTopControl(false)
                .setSupportGesture(false);
        player.setVisibility(View.VISIBLE);
        player.setOnPlayerStateChangeListener(this);
        player.setNetChangeListener(true) // 设置检测到网络变化的监听
                .setOnNetChangeListener(this)
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                }).onComplete(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                }).onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                    }
                })
                .setTitle(title);
        player.setScaleType("fitParent");
        player.setPlayerWH(0, player.getMeasuredHeight());
    }

    private void initData() {
        // Reads the launch extras; "from" names the launching screen, decides which list extra is
        // read, and later shapes the analytics and the enlarge screen extras.
        articleId = getIntent().getStringExtra("uniquekey");
        lastId = getIntent().getStringExtra("lastId");
        from = getIntent().getStringExtra("from");
        // Index of the article in the launcher's list, sent back in results; -1 when absent.
        positionList = getIntent().getIntExtra("position", -1);
        if ("from_bigV".equals(from)) {
            // Unchecked casts: the extras must hold lists of these model types when from matches.
            listArticle = (List<BigVArticleModel>) getIntent().getSerializableExtra("listArticle");
        } else if ("from_comment".equals(from)) {
            listModels = (List<TodayHeadlineListModel>) getIntent().getSerializableExtra("list");
        }
        L.d("listModel--->--- position:" + positionList);

        // An absent id becomes "" so that comparisons such as articleId.equals(...) and the
        // requests below never see null.
        if (articleId == null) {
            articleId = "";
        }
        // Whatever lastId came in is replaced, so the comment request and the login broadcast
        // always use "0".
        lastId = "0";
    }

    /**
     * 获取页面html文本
     */
    private String getArticleHtml(TodayHeadlineContentModel article) {
        // Builds the body HTML. As a side effect, picture receives the article's image URLs, and
        // regexContent swaps each image source for a bundled default. WebUtils.getHtml then gets
        // the screen width in pixels together with themes and sizes, so both must already be set.
        String context = article.getContext();
        picture = article.getPicurlStrs();
        context = regexContent(context, picture);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return WebUtils.getHtml(context, width, "Roboto", themes, sizes);
    }

    /**
     * Starts the page's request chain. The content reply calls setHeader and requestDetailAds, and
     * the ads reply or error calls requestCommentList, so list items arrive as title, body,
     * likers, ads and then comments. Loading and hiding map to the empty layout, and an error
     * shows the deleted-article dialog.
     */
    private void requestComment() {
        TodayHeadlinePresenterImpl request = new TodayHeadlinePresenterImpl(new TodayHeadlineView() {

            @Override
            public void showTodayHeadlineContent(TodayHeadlineContentModel todayHeadlineContentModel) {
                // An empty body means the article is gone; checkNews shows the dialog and nothing
                // else is set up.
                if (checkNews(todayHeadlineContentModel.getContext())) {
                    return;
                }
                contextTend = todayHeadlineContentModel.getContextextend();
                articleState = todayHeadlineContentModel.getArticleState();
                setHeader(todayHeadlineContentModel);
                flag = todayHeadlineContentModel.getFlag();
                // Ads are requested only after the header items exist, so they are appended below
                // them.
                requestDetailAds();
                detailAdapter.notifyDataSetChanged();
                state = todayHeadlineContentModel.getState();

                // Integer.valueOf throws on a non-numeric state; values other than 0 and 1 leave
                // the heart icon as the layout set it.
                if (Integer.valueOf(state) == 0) {
                    redHeard.setBackgroundResource(R.drawable.gray_heart);
                } else if (Integer.valueOf(state) == 1) {
                    redHeard.setBackgroundResource(R.drawable.red_heart);
                }
                // Any positive udou change is shown as +1 after 200 ms, not as the actual amount.
                if (todayHeadlineContentModel.getUdouChange() > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showUdou("优豆增加1", "+1");
                        }
                    }, 200);

                }
                bIsLoadCompleted = true;
                JSONObject click_json = new JSONObject();
                // A switch on a String throws NullPointerException when from is null, so every
                // launcher must supply the "from" extra. Each case either adds one marker to
                // click_json or changes isRecommend, and unknown values add nothing.
                switch (from) {
                    case "from_detail":
                        click_json.put("be_associated", 1);
                        break;
                    case "from_bigV":
                        click_json.put("from_bingV", 1);
                        break;
                    case "from_comment":
                        // For example, recommend 1 gives isRecommend "4", while 0 or a missing
                        // extra (-1) keeps "1".
                        int recommend = getIntent().getIntExtra("recommend", -1);
                        if (recommend != -1 && recommend != 0) {
                            isRecommend = "4";
                        }
                        break;
                    case "from_search":
                        click_json.put("from_search", 1);
                        break;
                    case "from_push":
                        isRecommend = "3";
                        click_json.put("from_push", 1);
                        break;
                    case "from_systemInfo_trends":
                        click_json.put("from_dynamic", 1);
                        break;
                    case "from_systemInfo_active":
                        click_json.put("from_activity", 1);
                        break;
                    case "push":
                        isRecommend = "3";
                        break;
                    case "from_foot":
                        click_json.put("from_footprint", 1);
                        break;

                }
                if (todayHeadlineContentModel.getIsSubscribe() == 1) {
                    click_json.put("is_subscription", 1);
                }
                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("1").setButton_type("1").setButton_name("新闻详情")
                        .setArticle_id(todayHeadlineContentModel.getUniquekey()).setArticle_url(todayHeadlineContentModel.getUrl()).setArticle_title(todayHeadlineContentModel.getTitle()).setArticle_type(todayHeadlineContentModel.getTag()).setArticle_picurl(todayHeadlineContentModel.getPicurl()).setArticle_key(todayHeadlineContentModel.getTag()).setTitle_key(todayHeadlineContentModel.getTitle())
                        .setIs_recommend(isRecommend).setClick_json(click_json.toString()).build().submit();
                // Adds a scroll-depth tracker. dyTemp sums vertical scroll and is compared with
                // fractions of the list height. For example, height 1200 gives 300, 600, 900 and
                // 1200: the 25 event needs 200 < dyTemp < 300, the 50 event 300 < dyTemp < 600,
                // and so on, with every bound strict. A stage is reported only if no deeper stage
                // has been, and once all four flags are set the listener returns at once.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    boolean isSubmitedy25 = false, isSubmitedy50 = false, isSubmitedy75 = false, isSubmitedy100 = false;
                    int dyTemp;// 累计滑动距离

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (isSubmitedy25 && isSubmitedy50 && isSubmitedy75 && isSubmitedy100) {
                            return;
                        }
                        int recyclerViewHeight = recyclerView.getHeight();
                        dyTemp += dy;
                        int y25 = recyclerViewHeight / 4;
                        int y50 = recyclerViewHeight / 2;
                        int y75 = recyclerViewHeight / 4 * 3;
                        int y100 = recyclerViewHeight;
                        if (recyclerViewHeight / 6 < dyTemp && dyTemp < y25) {
                            if (!isSubmitedy25 && !isSubmitedy50 && !isSubmitedy75 && !isSubmitedy100) {
                                L.d("滑动:25%");
                                isSubmitedy25 = true;
                                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("3").setButton_type("1").setButton_name("新闻详情")
                                        .setArticle_id(todayHeadlineContentModel.getUniquekey()).setArticle_url(todayHeadlineContentModel.getUrl()).setTitle_key(todayHeadlineContentModel.getTitle()).setArticle_type(todayHeadlineContentModel.getTag()).setArticle_picurl(todayHeadlineContentModel.getPicurl()).setArticle_key(todayHeadlineContentModel.getTag()).setArticle_title(todayHeadlineContentModel.getTitle())
                                        .setIs_recommend(isRecommend).setView_place("25").build().submit();
                            }
                        } else if (dyTemp > y25 && dyTemp < y50) {
                            if (!isSubmitedy50 && !isSubmitedy75 && !isSubmitedy100) {
                                L.d("滑动:50%");
                                isSubmitedy50 = true;
                                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("3").setButton_type("1").setButton_name("新闻详情")
                                        .setArticle_id(todayHeadlineContentModel.getUniquekey()).setArticle_url(todayHeadlineContentModel.getUrl()).setTitle_key(todayHeadlineContentModel.getTitle()).setArticle_type(todayHeadlineContentModel.getTag()).setArticle_picurl(todayHeadlineContentModel.getPicurl()).setArticle_key(todayHeadlineContentModel.getTag()).setArticle_title(todayHeadlineContentModel.getTitle())
                                        .setIs_recommend(isRecommend).setView_place("50").build().submit();
                            }
                        } else if (dyTemp > y50 && dyTemp < y75) {
                            if (!isSubmitedy75 && !isSubmitedy100) {
                                L.d("滑动:75%");
                                isSubmitedy75 = true;
                                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("3").setButton_type("1").setButton_name("新闻详情")
                                        .setArticle_id(todayHeadlineContentModel.getUniquekey()).setArticle_url(todayHeadlineContentModel.getUrl()).setTitle_key(todayHeadlineContentModel.getTitle()).setArticle_type(todayHeadlineContentModel.getTag()).setArticle_picurl(todayHeadlineContentModel.getPicurl()).setArticle_key(todayHeadlineContentModel.getTag()).setArticle_title(todayHeadlineContentModel.getTitle())
                                        .setIs_recommend(isRecommend).setView_place("75").build().submit();
                            }
                        } else if (dyTemp > y75 && dyTemp < y100) {
                            if (!isSubmitedy100) {
                                L.d("滑动:100%");
                                isSubmitedy100 = true;
                                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("3").setButton_type("1").setButton_name("新闻详情")
                                        .setArticle_id(todayHeadlineContentModel.getUniquekey()).setArticle_url(todayHeadlineContentModel.getUrl()).setTitle_key(todayHeadlineContentModel.getTitle()).setArticle_type(todayHeadlineContentModel.getTag()).setArticle_picurl(todayHeadlineContentModel.getPicurl()).setArticle_key(todayHeadlineContentModel.getTag()).setArticle_title(todayHeadlineContentModel.getTitle())
                                        .setIs_recommend(isRecommend).setView_place("100").build().submit();
                            }
                        }
                    }
                });

            }

            @Override
            public void showNetError() {
            }

            @Override
            public void hideLoading() {
                emptyLayout.hide();
            }

            @Override
            public void showException(String error) {
            }

            @Override
            public void showError(String error) {
                // Any content error is treated like a deleted article: the dialog appears and
                // confirming it closes the page.
                checkNews("");
            }

            @Override
            public void showLoading(String content) {
                emptyLayout.showLoading();
            }
        });
        // articleId is "" when the intent had none; see initData.
        request.getContent(articleId);
    }

    /**
     * Adds the header items in display order and stores the content model that sharing, likes,
     * analytics and editing read later. Video articles get no body item, so webView stays null for
     * them.
     */
    private void setHeader(TodayHeadlineContentModel todayHeadlineContentModel) {
        this.todayHeadlineContentModel = todayHeadlineContentModel;// 获得头条内容
        tag = todayHeadlineContentModel.getTag();
        createTitleLayout(todayHeadlineContentModel);
        // Enables the bottom buttons now that todayHeadlineContentModel is set.
        isLoadFinish = true;
        if (!"1".equals(todayHeadlineContentModel.getIsvideo())) {
            createWebLayout(getArticleHtml(todayHeadlineContentModel));
        }

        if (ToutiaoApp.getInstance().isDetailCommentShow()) {
            createUserListLayout(todayHeadlineContentModel);
        }
        detailAdapter.notifyDataSetChanged();
        createShareParam(todayHeadlineContentModel);
    }

    /**
     * 标题和广告布局
     */
    private void createTitleLayout(TodayHeadlineContentModel todayHeadlineContentModel) {
        // Fills titleModel, which is kept in a field so subscription changes can update it, and
        // appends it as a type 1 item. For video articles it also shows the cover with the
        // thumbnail or a bundled default, sets up the player and clicks the play button, which
        // starts playback and swaps the cover for the player.
        titleModel = new DetailTitleModel();
        titleModel.setUser(todayHeadlineContentModel.getUserInfo());// 作者信息提出
        titleModel.setCreateTime(todayHeadlineContentModel.getTimeText());// 文章发布时间
        titleModel.setTopTitlesub(todayHeadlineContentModel.getTitle());// 文章标题
        titleModel.setTopTitleWhere(todayHeadlineContentModel.getNetorg());// 来源
        titleModel.setIsSubscribe(todayHeadlineContentModel.getIsSubscribe());
        titleModel.setIsAuthor(todayHeadlineContentModel.getIsAuthor());
        isAuthor = todayHeadlineContentModel.getIsAuthor();
        titleModel.setVideourl(todayHeadlineContentModel.getVideourl());
        titleModel.setIsVideo(todayHeadlineContentModel.getIsvideo());
        if ("1".equals(todayHeadlineContentModel.getIsvideo())) {
            isVideo = true;
            adapter_player_control.setVisibility(View.VISIBLE);
            videoImage = todayHeadlineContentModel.getPicurlthumbnail();
            L.d("详情界面封面：" + videoImage);
            if (TextUtils.isEmpty(videoImage)) {
                video_image.setImageURI(ImageUtils.getResurseUri(R.drawable.video_default_icon));
            } else {
                video_image.setImageURI(Uri.parse(videoImage));
            }
            videoUrl = todayHeadlineContentModel.getVideourl();
            initPlayer(todayHeadlineContentModel.getTitle());
            // Hidden here and shown again by the play button's handler, which is triggered right
            // below.
            player.setVisibility(View.GONE);
            video_play.performClick();
        } else {
            isVideo = false;
        }
        titleModel.setPicurlthumbnail(todayHeadlineContentModel.getPicurlthumbnail());
        TodayHeadlineCommentModel todayHeadlineCommentModel = new TodayHeadlineCommentModel();
        todayHeadlineCommentModel.setTitleModel(titleModel);
        todayHeadlineCommentModel.setDetailType(1);
        // getUserInfo must not be null; realname and userid are used when the title is clicked.
        realname = todayHeadlineContentModel.getUserInfo().getRealname();// 作者姓名；
        userid = String.valueOf(todayHeadlineContentModel.getUserInfo().getUserid());// 作者id；
        detailAdapter.addData(todayHeadlineCommentModel);
    }

    /**
     * 我的订阅---接受返回的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeAuthor(SubscribeEvent event) {
        // Also receives the SubscribeEvent that this activity posts itself after a subscription
        // change. titleModel is null until content loads, so an event before that would throw.
        titleModel.setIsSubscribe(event.isSubscribe);
        detailAdapter.notifyDataSetChanged();// 通知列表更新
    }

    /**
     * 网页布局
     */
    private void createWebLayout(String html) {
        // Keeps the body item in the todayHeadlineCommentModel field so that an edited article can
        // replace its HTML in onActivityResult; detail type 2 is the body.
        todayHeadlineCommentModel = new TodayHeadlineCommentModel();
        todayHeadlineCommentModel.setHtml(html);
        todayHeadlineCommentModel.setDetailType(2);
        detailAdapter.addData(todayHeadlineCommentModel);
    }

    /**
     * 用户列表布局
     */
    private void createUserListLayout(TodayHeadlineContentModel todayHeadlineContentModel) {
        // Appends the liker list as a type 4 item when at least one user came back. The count
        // shown is at least 5: zanCount 3 gives 5, and 12 stays 12.
        List<User> users = todayHeadlineContentModel.getUsers();// 赞列表
        if (users != null && users.size() > 0) {
            TodayHeadlineCommentModel todayHeadlineCommentModel = new TodayHeadlineCommentModel();
            todayHeadlineCommentModel.setUsers(users);
            if (todayHeadlineContentModel.getZanCount() <= 5) {
                todayHeadlineCommentModel.setZanNum(5);// 赞人数
            } else {
                todayHeadlineCommentModel.setZanNum(todayHeadlineContentModel.getZanCount());// 赞人数
            }
            todayHeadlineCommentModel.setDetailType(4);
            detailAdapter.addData(todayHeadlineCommentModel);
        }
    }

    /**
     * 分享参数创建
     */
    private void createShareParam(TodayHeadlineContentModel todayHeadlineContentModel) {
        // Chooses the share image: the video thumbnail, else the first article picture, else a
        // fixed default URL. It then stores the link and text and starts a Fresco decode of that
        // image, whose subscriber ignores both success and failure.
        String title = todayHeadlineContentModel.getTitle();
        ShareTitle = title;
        if (isVideo) {
            if (TextUtils.isEmpty(videoImage)) {
                shareImageUrl = "http://static.news.example/app/image/news/default.jpg ";
                L.d("详情界面封面  视频  分享参数  默认：" + videoImage);
            } else {
                shareImageUrl = videoImage;
                L.d("详情界面封面  视频  分享参数：" + videoImage);
            }
        } else {
            if (!ArrayUtils.isEmpty(picture)) {
                shareImageUrl = picture[0];
                L.d("详情界面封面  文章  分享参数：" + shareImageUrl);
            } else {
                shareImageUrl = "http://static.news.example/app/image/news/default.jpg ";
                L.d("详情界面封面  文章  分享参数  默认：" + shareImageUrl);
            }
        }
        shareUrl = todayHeadlineContentModel.getShareUrl();
        shareContent = title;

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(shareImageUrl)).setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, DetailActivity.this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }

        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 获取详情广告
     */
    private void requestDetailAds() {
        // Fetches ads for the article; the success path and showError both end with
        // requestCommentList, so comments are requested once per ads reply.
        DetailAdsImpl requestAds = new DetailAdsImpl(new DetailAdsView() {
            @Override
            public void showNetError() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showException(String error) {

            }

            @Override
            public void showError(String error) {
                requestCommentList();// 广告请求出错也请求评论列表
            }

            @Override
            public void showLoading(String content) {

            }

            @Override
            public void showDetailAds(DetailAdsModel data) {
                if (data != null) {
                    // Video pages send image ads and the text list through the adapter's
                    // video-specific add methods, and the text list becomes one type 5 item.
                    if (isVideo) {
                        List<DetailAdsModel.TextOrImageAds> textOrImageAds = data.getImageTextList();
                        // getImageTextList must be non-null here, because the loop dereferences
                        // it. Each ad also logs an impression: link type 1 includes its URL, types
                        // 2 and 3 do not, and other types log nothing.
                        for (DetailAdsModel.TextOrImageAds text : textOrImageAds) {
                            text.setAdType(1);
                            TodayHeadlineCommentModel todayHeadlineCommentModel = new TodayHeadlineCommentModel();
                            todayHeadlineCommentModel.setDetailType(3);
                            todayHeadlineCommentModel.setAdsData(text);
                            todayHeadlineCommentModel.setNewsData(1);
                            detailAdapter.addVideoImageData(todayHeadlineCommentModel);

                            if (text.getLinkType() == 1) {
                                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("7").setButton_type("13").setButton_name("文字广告").setArticle_id(String.valueOf(text.getId())).setArticle_url(text.getLinkVal()).setArticle_title(text.getTitle()).setArticle_picurl(text.getPicurl())
                                        .setGoods_id(String.valueOf(text.getId())).setGoods_url(text.getLinkVal()).setGoods_title(text.getTitle()).build().submit();
                            } else if (text.getLinkType() == 2 || text.getLinkType() == 3) {
                                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("7").setButton_type("13").setButton_name("文字广告").setArticle_id(String.valueOf(text.getId())).setArticle_title(text.getTitle()).setArticle_picurl(text.getPicurl()).setGoods_id(String.valueOf(text.getId())).setGoods_title(text.getTitle()).build().submit();
                            }
                        }
                        List<DetailAdsModel.TextList> textAds = data.getTextList();
                        if (textAds != null) {
                            TodayHeadlineCommentModel todayHeadlineCommentModel = new TodayHeadlineCommentModel();
                            if (todayHeadlineCommentModel.getTextList() == null) {
                                todayHeadlineCommentModel.setTextList(textAds);
                                todayHeadlineCommentModel.setNewsData(2);
                            }
                            todayHeadlineCommentModel.setDetailType(5);// 每日推荐
                            detailAdapter.addVideoListData(todayHeadlineCommentModel);
                        }
                    } else {
                        // Article pages: image ads get ad type 1 and text-list entries get ad type
                        // 2, with the first entry flagged by setShowTrip, and the first image ad
                        // draws the separator line.
                        List<DetailAdsModel.TextOrImageAds> mAdsList = new ArrayList<>();
                        List<DetailAdsModel.TextOrImageAds> textOrImageAds = data.getImageTextList();
                        List<DetailAdsModel.TextList> textAds = data.getTextList();
                        for (DetailAdsModel.TextOrImageAds text : textOrImageAds) {
                            text.setAdType(1);
                            mAdsList.add(text);
                            if (text.getLinkType() == 1) {
                                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("7").setButton_type("13").setButton_name("文字广告").setArticle_id(String.valueOf(text.getId())).setArticle_url(text.getLinkVal()).setArticle_title(text.getTitle()).setArticle_picurl(text.getPicurl())
                                        .setGoods_id(String.valueOf(text.getId())).setGoods_url(text.getLinkVal()).setGoods_title(text.getTitle()).build().submit();
                            } else if (text.getLinkType() == 2 || text.getLinkType() == 3) {
                                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("7").setButton_type("13").setButton_name("文字广告").setArticle_id(String.valueOf(text.getId())).setArticle_title(text.getTitle()).setArticle_picurl(text.getPicurl()).setGoods_id(String.valueOf(text.getId())).setGoods_title(text.getTitle()).build().submit();
                            }
                        }
                        if (textAds != null) {
                            for (int i = 0; i < textAds.size(); i++) {
                                DetailAdsModel.TextList textData = textAds.get(i);
                                if (i == 0) {
                                    textData.setShowTrip(true);
                                }
                                textData.setAdType(2);
                            }
                        }
                        if (mAdsList.size() > 0) {
                            mAdsList.get(0).setShowLine(true);
                        }
                        // Each image ad becomes a type 3 item that also carries the whole text
                        // list; setNewsData(2) is overwritten by setNewsData(1) further down, so
                        // these items end with 1.
                        for (DetailAdsModel.TextOrImageAds text : mAdsList) {
                            TodayHeadlineCommentModel todayHeadlineCommentModel = new TodayHeadlineCommentModel();
                            if (textAds != null && todayHeadlineCommentModel.getTextList() == null) {
                                todayHeadlineCommentModel.setTextList(textAds);
                                todayHeadlineCommentModel.setNewsData(2);
                            }
                            todayHeadlineCommentModel.setDetailType(3);
                            todayHeadlineCommentModel.setAdsData(text);
                            todayHeadlineCommentModel.setNewsData(1);
                            detailAdapter.addData(todayHeadlineCommentModel);
                        }
                        // With no image ads, the text list alone becomes one type 3 item with news
                        // data 2.
                        if (mAdsList.size() == 0 && textAds != null) {
                            TodayHeadlineCommentModel todayHeadlineCommentModel = new TodayHeadlineCommentModel();
                            if (todayHeadlineCommentModel.getTextList() == null) {
                                todayHeadlineCommentModel.setTextList(textAds);
                                todayHeadlineCommentModel.setNewsData(2);
                            }
                            todayHeadlineCommentModel.setDetailType(3);// 每日推荐
                            detailAdapter.addData(todayHeadlineCommentModel);
                        }

                    }
                }
                requestCommentList();// ads每日推荐 广告评论同时请求
            }
        });
        requestAds.getDetailAds(articleId);
    }

    /**
     * 文章评论列表请求
     */
    private void requestCommentList() {
        if (ToutiaoApp.getInstance().isDetailCommentShow()) {// 权益控制评论列表的加载与否
            // Comments are requested from lastId "0". An empty page or an error adds one
            // placeholder item only when the adapter holds no comments yet, so repeated empty
            // replies do not stack placeholders.
            TodayHeadlineCommentPresenterImpl commentRequest = new TodayHeadlineCommentPresenterImpl(new TodayHeadlineCommentView() {
                @Override
                public void showTodayHeadlineCommentList(List<TodayHeadlineCommentModel> todayHeadlineCommentList) {
                    if (todayHeadlineCommentList.size() == 0) {
                        if (detailAdapter.getCommentListNum() == 0) {
                            detailAdapter.addFalseData(createTodayHeadlineCommentModel());
                        }
                    } else {
                        // Only the first non-empty page marks its first comment with the separator
                        // line.
                        if (isFirstCommentList) {
                            isFirstCommentList = false;
                            if (todayHeadlineCommentList.size() > 0) {
                                todayHeadlineCommentList.get(0).setShowLine(true);
                            }
                        }
                        detailAdapter.addDatas(todayHeadlineCommentList);
                    }
                    detailAdapter.notifyDataSetChanged();
                }

                @Override
                public void showNetError() {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void showException(String error) {
                }

                @Override
                public void showError(String error) {
                    if (detailAdapter.getCommentListNum() == 0) {
                        detailAdapter.addFalseData(createTodayHeadlineCommentModel());
                    }
                }

                @Override
                public void showLoading(String content) {

                }
            });
            commentRequest.getCommentList(lastId, articleId);
        }
    }

    /**
     * Returns true and shows a modal dialog when the body is empty or null; confirming dismisses
     * the dialog and finishes the page. show is wrapped because it can throw when the window can
     * no longer be shown, and the method still returns true in that case.
     */
    private boolean checkNews(String content) {
        if (TextUtils.isEmpty(content)) {
            materialDialog = new MaterialDialog(this);
            materialDialog.setTitle("提示");
            materialDialog.setMessage("此文章已删除");
            materialDialog.setCanceledOnTouchOutside(false);
            materialDialog.setPositiveButton("确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                            finish();
                        }
                    });
            try {
                materialDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the lifecycle to the WebView and the player, which are null until the body is bound
     * or a video is set up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (player != null) {
            player.onPause();
        }
    }

    /**
     * Activity.startActivity also ends in this overload, so every launch from this page gets the
     * same transition pair; finish uses the same pair when leaving.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * 取出图片中不重复的url
     */
    private List<String> repetition(String[] picture) {
        // Removes duplicate URLs with a HashSet, so the returned order need not follow the input;
        // a null array throws.
        HashSet<String> hSet = new HashSet<String>();
        for (int i = 0; i < picture.length; i++) {
            hSet.add(picture[i]);
        }
        List<String> mlist = new ArrayList<String>();
        mlist.addAll(hSet);
        return mlist;
    }

    /**
     * 将网页所有图片地址默认到第一个url标签XSrc
     */
    private String regexContent(String content, String[] picture) {
        String resultStr = content;
        if (picture != null) {
            List<String> mlist = repetition(picture);
            for (String url : mlist) {
                if (!"".equals(url) && url.indexOf(".mp3") == -1) {
                    resultStr = resultStr.replace(url, "file:///android_asset/web_default_icon.png\" xSrc=\"" + url);
                }
            }
        }
        return resultStr;
    }

    /**
     * zan User创建
     */
    private User createCommentUser(String type, int zanNum) {
        // Builds a user tagged with FALSE_COMMENT_ID; only the "showZan" type turns on the count
        // display with zanNum.
        User user = new User();
        if (USER_LIST_TYPE_ZAN_NUM.equals(type)) {
            user.setShowNum(true);
            user.setZanNum(zanNum);
        }
        user.setUserId(FALSE_COMMENT_ID);// 假数据刷新时设置
        return user;
    }

    @Override
    public void onClick(View v) {

        // Each branch returns after handling its view. The comment, like and share buttons do
        // nothing until isLoadFinish is true, and the comment and like buttons send logged-out
        // users to login first.
        if (v.getId() == R.id.tab_bar_back || v.getId() == R.id.tab_bar_back_bottom) {
            finish();
            if (!bIsLoadCompleted) {
            }
            return;
        }
        if (v.getId() == R.id.llLayout) {
            if (isLoadFinish) {
                if (UserInfoUtils.unLoginTrip()) {
                    gotoLoginActivity();
                } else {
                    gotoReplayActivity("comment", null);
                }
            }
            return;
        }

        if (v.getId() == R.id.heartClick) {
            if (isLoadFinish) {
                if (UserInfoUtils.unLoginTrip()) {
                    gotoLoginActivity();
                } else {
                    sendZanRequest();
                }
            }
            return;
        }
        if (v.getId() == R.id.shareClick || v.getId() == R.id.tab_bar_share) {
            if (isLoadFinish) {
                shareDialog();
            }
            return;
        }

        if (v.getId() == R.id.commentScroll) {
            if (isLoadFinish && detailAdapter != null) {
                // Targets a position past the adapter count so the list scrolls to its end, where
                // comments are appended.
                recyclerView.smoothScrollToPosition(detailAdapter.getItemCount() + 4);
            }
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("修改文章：回调  " + requestCode + "  " + resultCode);
        // Every RESULT_OK, whatever the request code, is also handed to the Weibo SSO handler
        // for its authorization callback.
        if (mSsoHandler != null && resultCode == RESULT_OK) {
            L.d("新浪分享：回调  " + requestCode + "  " + resultCode);
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case REQUEST_ENLARGE_CODE:
                // A result code of 1 with a different article id reuses the returned intent to
                // open this screen on that article and closes the current one; data must be
                // non-null in that case.
                if (resultCode == 1) {
                    if (!articleId.equals(data.getStringExtra("uniquekey"))) {
                        data.setClass(DetailActivity.this, DetailActivity.class);
                        data.putExtra("from", "from_detail");
                        startActivity(data);
                        finish();
                    }
                }
                break;
            case REQUEST_CODE:// 返回评论信息添加
                // Only data != null is checked, not the result code. The publish dialog appears,
                // the new comment is appended, and the scroll is posted 100 ms later so that it
                // runs after the list has been updated.
                if (data != null) {
                    TodayHeadlineCommentModel todayHeadlineCommentModel = (TodayHeadlineCommentModel) data.getSerializableExtra("commentContent");
                    TodayHeadlineCommentModel placeholder = detailAdapter.getFalseData();
                    showPublishDialog();
                    if (placeholder != null && placeholder.isFalseData()) {// 如果是刚评论第一条，那么去除原有的一条无内容占位信息
                        detailAdapter.getAllListData().remove(placeholder);
                        todayHeadlineCommentModel.setShowLine(true);
                    }
                    detailAdapter.addData(todayHeadlineCommentModel);
                    detailAdapter.notifyDataSetChanged();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(detailAdapter.getItemCount());
                        }
                    }, 100);
                }

                break;
            // FROM_TO_EDITOR_ACTIVITY returns an edited article in the extra "article". This reads
            // this.todayHeadlineCommentModel, which createWebLayout sets only for non-video
            // articles. RESULT_FROM_DETAIL_EDITOR passes the edit on to whoever opened this page.
            case Constants.FROM_TO_EDITOR_ACTIVITY:
                if (resultCode == Constants.RESULT_FROM_EDITOR) {
                    TodayHeadlineContentModel todayHeadlineContentModel = (TodayHeadlineContentModel) data.getSerializableExtra("article");
                    L.d("修改文章成功，详情页更新UI");
                    this.todayHeadlineContentModel = todayHeadlineContentModel;
                    titleModel.setCreateTime(todayHeadlineContentModel.getTimeText());
                    titleModel.setTopTitlesub(todayHeadlineContentModel.getTitle());
                    this.todayHeadlineCommentModel.setHtml(getArticleHtml(todayHeadlineContentModel));
                    detailAdapter.notifyDataSetChanged();
                    setResult(Constants.RESULT_FROM_DETAIL_EDITOR, data);
                }

                break;
        }
    }

    /**
     * Item shown when there are no comments, drawn with the separator line; onActivityResult uses
     * its isFalseData flag to find and remove it when the first comment arrives.
     */
    private TodayHeadlineCommentModel createTodayHeadlineCommentModel() {
        TodayHeadlineCommentModel placeholder = new TodayHeadlineCommentModel();
        placeholder.setShowLine(true);
        placeholder.setFalseData(true);
        return placeholder;
    }

    public ShareDialog mShareDialog;

    /**
     * Creates a new dialog on each opening, with setShowAdmin and the font seek bar turned on. The
     * seek bar sets sizes directly to its progress and zooms relative to the baseline: baseline 16
     * and progress 18 give (18 / 16.0) * 100 = 112.5, cast to 112. It saves sizes like zoom does
     * but does not rebind the list.
     */
    private void shareDialog() {
        mShareDialog = new ShareDialog(this);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setShareListener(DetailActivity.this);
        mShareDialog.setUrl(shareUrl);
        mShareDialog.setIsVideo(isVideo);
        mShareDialog.setIsAuthor(isAuthor);
        mShareDialog.setState(todayHeadlineContentModel.getArticleState());
        mShareDialog.setShowAdmin(true);
        mShareDialog.setShowSeekBarFont(true);
        mShareDialog.setOnFontSeekBarChangedListener(new ShareDialog.OnFontSeekBarChangedListener() {
            @Override
            public void setArticleFontSize(int progress) {
                if (textSize == 0) {
                    textSize = sizes;
                }
                float baseSize = textSize;
                sizes = progress;
                if (title != null) {
                    title.setTextSize(sizes);
                }
                if (webView != null) {
                    webView.getSettings().setTextZoom(((int) ((sizes / baseSize) * 100)));
                }
                // Also blocks pinch steps until a finger lifts.
                canTextSizeChanged = false;
                PreferencesUtils preferencesUtils = new PreferencesUtils("configs");
                preferencesUtils.put("sizes", sizes);
                preferencesUtils.commit();
            }
        });
        mShareDialog.show();
    }

    private void dissShareDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    /**
     * The progress dialog is built once and reused; setShareConfig dismisses it once sharing
     * starts.
     */
    private void showCircelDialog() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weixinShareAddUdou(WeixinShareEvent event) {
        // Only logged-in users earn udou for the share: the "weixin" source goes with the request,
        // and the mood dialog follows.
        if (!UserInfoUtils.unLoginTrip()) {//已登录
            setShareUdou("weixin");
            showPublishDialog();
        }
    }

    /**
     * 发表心情对话框
     */
    private void showPublishDialog() {
        // Shown after a comment comes back and after a successful share.
        PublishMoodDialog publishMoodDialog = new PublishMoodDialog(this);
        publishMoodDialog.show("detail");
    }

    private void setShareUdou(String from) {
        // Requests the share reward for this article. A positive change is shown with its amount,
        // so "3" gives the +3 animation, and failures are silent.
        UDouImpl uDouImpl = new UDouImpl(new UDouView() {
            @Override
            public void showNetError() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showException(String error) {

            }

            @Override
            public void showError(String error) {

            }

            @Override
            public void showLoading(String content) {

            }

            @Override
            public void showUDou(UDouModel uDouModel) {
                if (NumberUtils.transformatInt(uDouModel.getUdouChange()) > 0) {
                    showUdou("优豆增加" + NumberUtils.transformatInt(uDouModel.getUdouChange()), "+" + NumberUtils.transformatInt(uDouModel.getUdouChange()));
                }
            }
        });
        uDouImpl.udouRequest(articleId, from);
    }

    /**
     * 修改Item赞请求
     */
    private boolean zaning = false;

    /**
     * Prevents overlapping like requests: while zaning is true, a second tap only shows a warning.
     * The heart icon flips at once, before the server answers, and state itself changes only in
     * showTodayHeadlineZan. State "0" sends a like and state "1" sends an unlike.
     */
    private void sendZanRequest() {
        if (!zaning) {
            if (Integer.valueOf(state) == 0) {
                redHeard.setBackgroundResource(R.drawable.red_heart);
                requestZan(OPMODE_ZAN);
            } else if (Integer.valueOf(state) == 1) {
                redHeard.setBackgroundResource(R.drawable.gray_heart);
                requestZan(OPMODE_CANCEL_ZAN);
            }
            zaning = true;
        } else {
            UtanSnackbar.warning(snackBarView, "请过会在来吧");
        }
    }

    private void requestZan(String opMode) {
        // Every failure callback clears zaning so the user can try again; the success callback
        // takes the new state from the server and shows +1 or -1 udou for changes of 1 or -1.
        TodayHeadlineZanImpl requestZan = new TodayHeadlineZanImpl(new TodayHeadlineZanView() {
            @Override
            public void showNetError() {
                zaning = false;
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showException(String error) {
                zaning = false;
            }

            @Override
            public void showError(String error) {
                zaning = false;
            }

            @Override
            public void showLoading(String content) {

            }

            @Override
            public void showTodayHeadlineZan(ZanModel zanModel) {
                zaning = false;
                state = String.valueOf(zanModel.getNewState());
                if (zanModel.getUdouChange() == 1) {
                    showUdou("优豆增加1", "+1");
                } else if (zanModel.getUdouChange() == -1) {
                    showUdou("优豆减少1", "-1");
                }
                AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("1").setButton_type("8").setButton_name("点赞").setArticle_id(String.valueOf(articleId)).setArticle_url(todayHeadlineContentModel.getUrl())
                        .setTitle_key(todayHeadlineContentModel.getTitle()).setArticle_type(todayHeadlineContentModel.getTag())
                        .setArticle_picurl(todayHeadlineContentModel.getPicurl()).setArticle_key(todayHeadlineContentModel.getTitle())
                        .setArticle_title(todayHeadlineContentModel.getTitle())
                        .setState(state).build().submit();
            }
        });
        requestZan.setZanRequest(articleId, tag, opMode);
    }

    public LoadingDialog mLoading;

    private void showUdou(String tip, final String addNumStr) {
        // Skipped once the activity is finishing. The dialog is built only when mLoading is null,
        // so tip applies to a newly built dialog; dismissLoading clears the reference after the
        // one-second display, so later calls build a fresh one. The BadTokenException catch covers
        // a window token that is no longer valid.
        if (!isFinishing()) {
            try {
                if (mLoading == null) {
                    mLoading = new LoadingDialog(DetailActivity.this, new DialogUBean(DetailActivity.this, tip));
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
    }

    public void dismissLoading() {
        // Clears the reference even when the dialog was not showing, so the next showUdou builds a
        // new dialog.
        if (mLoading != null && mLoading.isShowing())
            mLoading.dismiss();
        mLoading = null;
    }

    /**
     * @param type             回复评论 "type":replay_comment， 评论文章"type":comment
     * @param todayHeadlineCommentModel 回复评论信息实体
     */
    private void gotoReplayActivity(String type, @Nullable TodayHeadlineCommentModel todayHeadlineCommentModel) {
        // Both types start ReplyCommentActivity for REQUEST_CODE with the article id and tag. A
        // new comment uses parent id 0; a reply uses the comment's parent id and author name and
        // is dropped when no comment is given. Other types start nothing.
        Intent intent = new Intent(DetailActivity.this, ReplyCommentActivity.class);
        if ("comment".equals(type)) {
            intent.putExtra("type", type);
            intent.putExtra("headlineId", articleId);
            intent.putExtra("parentId", 0L);
            intent.putExtra("picurl", "");
            intent.putExtra("tag", tag);
            startActivityForResult(intent, REQUEST_CODE);
        } else if ("replay_comment".equals(type)) {
            if (todayHeadlineCommentModel == null) {
                return;
            }
            intent.putExtra("type", type);
            intent.putExtra("headlineId", articleId);
            intent.putExtra("parentId", todayHeadlineCommentModel.getParentId());
            intent.putExtra("picurl", "");
            intent.putExtra("tag", tag);
            intent.putExtra("userName", todayHeadlineCommentModel.getRealname());
            startActivityForResult(intent, REQUEST_CODE);
        }
    }


    @Override
    public void share(String type) {
        // Recomputes the share image the same way as createShareParam, closes the share dialog and
        // downloads the image; setShareConfig runs once the download succeeds or fails.
        if (isVideo) {
            if (TextUtils.isEmpty(videoImage)) {
                shareImageUrl = "http://static.news.example/app/image/news/default.jpg ";
                L.d("详情界面封面  视频  分享参数  默认：" + videoImage);
            } else {
                shareImageUrl = videoImage;
                L.d("详情界面封面  视频  分享参数：" + videoImage);
            }
        } else {
            if (!ArrayUtils.isEmpty(picture)) {
                shareImageUrl = picture[0];
                L.d("详情界面封面  文章  分享参数：" + shareImageUrl);
            } else {
                shareImageUrl = "http://static.news.example/app/image/news/default.jpg ";
                L.d("详情界面封面  文章  分享参数  默认：" + shareImageUrl);
            }
        }
        Log.i("分享图片", "分享图片：" + shareImageUrl);
        dissShareDialog();
        downLoadImage(shareImageUrl, type);
    }

    @Override
    public void toArticleModification() {// 修改
        // Opens the editor for this article, passing its list position.
        JumpHelper.openEditorActivity(this, todayHeadlineContentModel.getUniquekey(), positionList);
    }

    @Override
    public void toArticleDelete() {// 删除
        // Deletes this article by its unique key through BigVInfoImpl; network and server errors
        // show an alert and leave the page open.
        BigVInfoImpl bigVImpl = new BigVInfoImpl(new BigVInfoView() {
            @Override
            public void showUserInfo(User user) {

            }

            @Override
            public void showArticleList(List<BigVArticleModel> list, int isEnd) {

            }

            @Override
            public void setShareInfo(BigVInfoModel.ShareInfoBean shareInfo) {

            }

            @Override
            public void setSubscribeAuthor() {

            }

            // Deletion returns RESULT_FROM_DETAIL_REMOVE with the list position, the same code
            // used when an article is hidden.
            @Override
            public void removeItem(int position) {
                UtanSnackbar.toast(snackBarView, "删除成功");
                Intent intent = new Intent();
                intent.putExtra("position", positionList);
                setResult(Constants.RESULT_FROM_DETAIL_REMOVE, intent);
                finish();
            }

            @Override
            public void showLoading(String content) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showNetError() {
                UtanSnackbar.alert(snackBarView, "网络异常");
            }

            @Override
            public void showException(String error) {

            }

            @Override
            public void showError(String error) {
                UtanSnackbar.alert(snackBarView, error);
            }
        });
        bigVImpl.delArticle(todayHeadlineContentModel.getUniquekey(), "1");
    }

    @Override
    public void toArticleRecommend() {// 推荐
        // The local flag, which hides the field of the same name, tells the server whether the
        // item is a video ("1") or an article ("0"); pushArticle uses the same rule.
        String flag = "0";
        if (isVideo) {
            flag = "1";
        } else {
            flag = "0";
        }
        RecommendArticleImpl recommendArticleImpl = new RecommendArticleImpl(new RecommendArticleView() {
            @Override
            public void showNetError() {
                UtanSnackbar.alert(snackBarView, "网络错误");
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showException(String error) {

            }

            @Override
            public void showError(String error) {
                UtanSnackbar.alert(snackBarView, error);
            }

            @Override
            public void showLoading(String content) {

            }

            @Override
            public void showRecommendSuccess(String picUrl) {
                UtanSnackbar.toast(snackBarView, "推荐成功");
            }
        });
        recommendArticleImpl.recommendArticle(todayHeadlineContentModel.getUniquekey(), flag);
    }

    private void pushArticle(String info) {
        // Sends the push with the text entered in PushDialog, together with the article's key, tag
        // and title.
        String flag = "0";
        if (isVideo) {
            flag = "1";
        } else {
            flag = "0";
        }
        PushArticleImpl pushArticleImpl = new PushArticleImpl(new PushArticleView() {
            @Override
            public void showNetError() {
                UtanSnackbar.alert(snackBarView, "网络错误");
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showException(String error) {

            }

            @Override
            public void showError(String error) {
                UtanSnackbar.alert(snackBarView, error);
            }

            @Override
            public void showLoading(String content) {

            }

            @Override
            public void showPushSuccess(String requestInfo) {
                UtanSnackbar.toast(snackBarView, "推送成功");
            }
        });
        pushArticleImpl.pushArticle(todayHeadlineContentModel.getUniquekey(), flag, todayHeadlineContentModel.getTag(), todayHeadlineContentModel.getTitle(), info);
    }

    @Override
    public void toArticlePush() {
        // The dialog closes before the request starts; success or failure is reported with a
        // snackbar.
        final PushDialog dialog = new PushDialog(this);
        dialog.setOnPushListener(new PushDialog.OnPushListener() {
            @Override
            public void push(String info) {
                dialog.dismiss();
                pushArticle(info);
            }
        });
        dialog.show();
    }

    @Override
    public void toSetArticleState() {
        // articleState "0" asks the server for "1" and returns RESULT_FROM_DETAIL_REMOVE, while
        // "1" asks for "0" and returns result 3, both with the list position. The result is set
        // before the request answers.
        if ("0".equals(articleState)) {
            Intent intent = new Intent();
            intent.putExtra("position", positionList);
            setResult(Constants.RESULT_FROM_DETAIL_REMOVE, intent);
            setShowOrHideArticle(todayHeadlineContentModel, todayHeadlineContentModel.getUniquekey() + "", "1");
        } else if ("1".equals(articleState)) {
            Intent intent = new Intent();
            intent.putExtra("position", positionList);
            setResult(3, intent);
            setShowOrHideArticle(todayHeadlineContentModel, todayHeadlineContentModel.getUniquekey() + "", "0");
        }
    }

    private void setShowOrHideArticle(final TodayHeadlineContentModel model, String uniquekey, final String state) {
        // On success the field, the model and the share dialog all take the new state, so the next
        // toggle goes the other way. mShareDialog is dereferenced here, so it must already have
        // been created by shareDialog.
        SetArticleStateImpl setArticleStateImpl = new SetArticleStateImpl(new SetArticleStateView() {
            @Override
            public void setArticleStateSuccess() {
                articleState = state;
                if ("0".equals(state)) {
                    UtanSnackbar.toast(snackBarView, "显示文章成功");
                    model.setArticleState("0");
                    mShareDialog.setState("0");
                } else {
                    UtanSnackbar.toast(snackBarView, "隐藏文章成功");
                    model.setArticleState("1");
                    mShareDialog.setState("1");
                }
            }

            @Override
            public void showNetError() {
                UtanSnackbar.alert(snackBarView, "网络错误");
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showException(String error) {

            }

            @Override
            public void showError(String error) {
                UtanSnackbar.alert(snackBarView, error);
            }

            @Override
            public void showLoading(String content) {

            }
        });
        setArticleStateImpl.setArticleState(uniquekey, state);
    }

    /**
     * Builds share parameters for three type strings, each putting the configured share title
     * prefix in either the content or the title; other types set neither. A decoded bitmap is
     * saved to a file named by the current time in milliseconds and shared by path; without a
     * bitmap the app logo is used. The share goes through ShareSdk with the Weibo handler and this
     * activity as listener, then analytics records the target and the progress dialog closes.
     */
    public void setShareConfig(final Bitmap bitmap, String type) {
        final ShareParams shareParams = new ShareParams();
        if ("com.kituri.app.intent.action.share.weixin".equals(type)) {
            shareParams.setContent(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareContent);
            shareParams.setTitle(ShareTitle);
        } else if ("com.kituri.app.intent.action.share.weixin_friend".equals(type)) {
            shareParams.setTitle(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + ShareTitle);
            shareParams.setContent(shareContent);
        } else if ("com.kituri.app.intent.action.share.weibo".equals(type)) {
            shareParams.setContent(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareContent);
            shareParams.setTitle(ShareTitle);
        }
        if (null != bitmap) {
            shareImageUrl = ImageUtils.saveProductBitmapToFile(String.valueOf(System.currentTimeMillis()), bitmap, DetailActivity.this);
            shareParams.setPic(shareImageUrl);
        } else
            shareParams.setDrawableId(R.drawable.logo);
        L.d("shareUrl:" + shareUrl);
        shareParams.setUrl(shareUrl);
        shareParams.setWhichShare(type);
        shareParams.setMode(WXMediaMessage.IMediaObject.TYPE_URL);
        // Runs on whichever thread delivered the Fresco result, because downLoadImage subscribes
        // with CallerThreadExecutor.
        ShareSdk.share(DetailActivity.this, shareParams, ToutiaoApp.api, mSsoHandler, this);
        AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME
                , "主页面").action("1").setButton_type("4")
                .setButton_name("分享").setArticle_id(String.valueOf(articleId)).setArticle_url(todayHeadlineContentModel.getUrl()).setTitle_key(todayHeadlineContentModel.getTitle())
                .setArticle_type(todayHeadlineContentModel.getTag()).setArticle_picurl(todayHeadlineContentModel.getPicurl())
                .setArticle_key(todayHeadlineContentModel.getTitle())
                .setArticle_title(todayHeadlineContentModel.getTitle())
                .setShare_item(type).build().submit();
        dissCircelDialog();
    }

    private void downLoadImage(String url, final String type) {
        // Shows the progress dialog, then decodes the image through Fresco. Success passes the
        // bitmap and failure passes null, so the share goes ahead either way.
        showCircelDialog();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, DetailActivity.this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                setShareConfig(bitmap, type);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                setShareConfig(null, type);
            }

        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 从详情进入浏览器
     */
    private void gotoBrowerActivity(String url) {
        // Opens the given URL in the in-app browser as a new task.
        Intent intent = new Intent(this, BrowerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("broweractivity_webview_url", url);
        startActivity(intent);
    }

    /**
     * 广告跳转详情(相关)
     */
    private void gotoDetailActivity(String id) {
        // Logs a related-article click for the current article, then reuses this page's own
        // intent, so the original extras stay while uniquekey, lastId and from are replaced. The
        // current page stays in the back stack.
        JSONObject click_json = new JSONObject();
        click_json.put("generate_relevance", 1);
        AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("1").setButton_type("1").setButton_name("新闻详情")
                .setArticle_id(todayHeadlineContentModel.getUniquekey()).setArticle_url(todayHeadlineContentModel.getUrl()).setArticle_title(todayHeadlineContentModel.getTitle()).setArticle_type(todayHeadlineContentModel.getTag()).setArticle_picurl(todayHeadlineContentModel.getPicurl()).setArticle_key(todayHeadlineContentModel.getTag()).setTitle_key(todayHeadlineContentModel.getTitle())
                .setIs_recommend(isRecommend).setClick_json(click_json.toString()).build().submit();
        Intent intent = getIntent();
        intent.setClass(DetailActivity.this, DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uniquekey", id);
        intent.putExtra("lastId", "0");
        intent.putExtra("from", "from_detail");
        startActivity(intent);
    }

    /**
     * 网页内链接跳转到详情
     */
    private void gotoDetailActivityFromWeb(String id) {
        // Same relaunch as gotoDetailActivity, used for links inside the body, without the
        // analytics event.
        Intent intent = getIntent();
        intent.setClass(DetailActivity.this, DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uniquekey", id);
        intent.putExtra("lastId", "0");
        intent.putExtra("from", "from_detail");
        startActivity(intent);
    }

    /**
     * 登录界面
     */
    private void gotoLoginActivity() {
        if (ToutiaoApp.getInstance().getIs_plug() == 0) {// 非插件登录
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", "from_detail");
            startActivity(intent);
        } else {// 插件登录
            registerReceiver();// 广播
        }

    }

    /**
     * 插件登录广播
     */
    private void registerReceiver() {
        // Sends a "top.login" broadcast carrying the current article id and lastId.
        Intent intent = new Intent();
        intent.setAction("top.login");
        intent.putExtra("name", "login");
        intent.putExtra("uniquekey", articleId);
        intent.putExtra("lastId", lastId);
        sendBroadcast(intent);
    }

    /**
     * 大图界面跳转
     */
    private void gotoEnlargPictureActivity(String httpStr) {
        if (!TextUtils.isEmpty(httpStr)) {
            if (httpStr.contains("http://")) {
                gotoBrowerActivity(httpStr);
                return;
            }
            if (httpStr.contains("showproductimage://")) {
                if (picture != null) {
                    Intent intent = new Intent(this, EnlargePictureActivity.class);
                    if ("from_bigV".equals(from)) {
                        intent.putExtra("realname", getIntent().getStringExtra("realname"));
                        intent.putExtra("userid", getIntent().getStringExtra("userid"));
                        intent.putExtra("list", (Serializable) listArticle);
                    } else if ("from_comment".equals(from)) {
                        intent.putExtra("page", getIntent().getIntExtra("page", 1));
                        intent.putExtra("tabTitle", getIntent().getStringExtra("tabTitle"));
                        intent.putExtra("firstId", getIntent().getStringExtra("firstId"));
                        intent.putExtra("lastStamptime", getIntent().getStringExtra("lastStamptime"));
                        intent.putExtra("list", (Serializable) listModels);
                    }
                    intent.putExtra("where", from);
                    intent.putExtra("lastId", getIntent().getStringExtra("lastIdArticle"));
                    intent.putExtra("pictures", picture);
                    intent.putExtra("positionList", positionList);
                    intent.putExtra("model", todayHeadlineContentModel);
                    intent.putExtra("contextTend", contextTend);
                    int position = httpStr.lastIndexOf("currentIndex=");
                    if (position != -1) {
                        String numStr = httpStr.substring(position + "currentIndex=".length());
                        intent.putExtra("position", numStr);
                        startActivityForResult(intent, REQUEST_ENLARGE_CODE);
                    }
                }
            }
        }
    }

    /**
     * Called by the adapter as the body loads. Values below 100 hide the empty layout, move the
     * bar and enable the buttons. At 100 the bar is hidden, the list scrolls to the top, and on
     * the first visit outside plug-in mode the guide overlay appears. The flag lives in the
     * preferences file "config", not "configs".
     */
    @Override
    public void progress(int newProgress) {
        if (newProgress != maxProgress) {
            emptyLayout.hide();
            pb_progressbar.setProgress(newProgress);
            isLoadFinish = true;
        } else {
            pb_progressbar.setVisibility(View.GONE);
            recyclerView.scrollTo(0, 0);
            PreferencesUtils preferences = new PreferencesUtils("config");
            int one = preferences.getInt("detail_onetime", 0);
            if (one == 0 && ToutiaoApp.getInstance().getIs_plug() == 0) {
                pager4.setVisibility(View.VISIBLE);
                showNewUser();
            }
        }

    }

    // 初次进入详情的新功能弹窗
    public void showNewUser() {
        // Tapping the guide image hides the overlay and stores detail_onetime = 1 so the guide
        // does not show again. The overlay's touch listener returns true, so touches do not reach
        // the page underneath.
        iv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager4.setVisibility(View.GONE);
                PreferencesUtils preferencesUtils = new PreferencesUtils("config");
                preferencesUtils.put("detail_onetime", 1);
                preferencesUtils.commit();
            }
        });
        pager4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The adapter passes the full-screen view here; onConfigurationChanged uses it to swap places
     * with frame_detail for non-video articles.
     */
    @Override
    public void fullScreen(boolean isFull, View view) {
        this.view = view;
        if (isFull) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 如果是视频avtivity跳转：播放器控制，否则正文拉伸全屏显示
        if (isVideo) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                tab_bar.setVisibility(View.GONE);
            } else {
                tab_bar.setVisibility(View.VISIBLE);
            }
            if (player != null) {
                player.onConfigurationChanged(newConfig);
            }
        } else {
            // Landscape replaces frame_detail with the full-screen view from fullScreen and hides
            // the status bar, and portrait reverses it; view must have been set by fullScreen
            // before the rotation.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                ll_detail_parent.removeView(frame_detail);
                ll_detail_parent.addView(view);
                ll_detail_parent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {// 竖直
                ll_detail_parent.removeView(view);
                ll_detail_parent.addView(frame_detail);
                ll_detail_parent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

    }


    /**
     * Receives the body WebView from the adapter, resumes it and installs the long-press listener;
     * zoom, the seek bar and onDestroy all use this reference.
     */
    @Override
    public void views(WebView webView) {
        this.webView = webView;
        this.webView.onResume();
        canWebViewLongClick();
    }

    /**
     * Keeps the latest audio info for onDestroy; only the first call posts DownLoadEvent.
     */
    @Override
    public void webMusic(MusicPlayModel music) {
        musicInfo = music;
        L.d("---mymusic---webMusic---" + isFirstReturn);
        if (isFirstReturn) {
            isFirstReturn = false;
            EventBus.getDefault().post(new DownLoadEvent(music));
        }
    }

    /**
     * Counts whole seconds once started, and the music position is read from timeCount. It stops
     * when onDestroy interrupts it.
     */
    class TimeThread extends Thread {
        @Override
        public void run() {
            // timeCount goes up before each sleep, so it reads 1 right after start and 3 after 2.5
            // seconds; an interrupt during the sleep ends the loop.
            do {
                try {
                    timeCount++;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            } while (true);
        }
    }

    /**
     * 视频播放选择dialog
     */
    private void initVideoDialog() {
        // Continue hides the cover and plays videoUrl; cancel shows the cover again, stops the
        // player and hides it. Both handlers need player to be set.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您当前正在使用移动网络，继续播放将消耗流量");
        builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter_player_control.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                player.play(videoUrl);
            }
        });
        builder.setNegativeButton("取消播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter_player_control.setVisibility(View.VISIBLE);
                player.stop();
                player.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        videoDialog = builder.create();
    }

    /**
     * The network callbacks from the player only log the change; playback is left as it is.
     */
    @Override
    public void onWifi() {
        L.d("详情界面监听网络：---当前网络环境是WIFI");
    }

    @Override
    public void onMobile() {
        L.d("详情界面监听网络：---当前网络环境是手机网络");
    }

    @Override
    public void onDisConnect() {
        L.d("详情界面监听网络：---网络链接断开");
    }

    @Override
    public void onNoAvailable() {
        L.d("详情界面监听网络：---无网络链接");
    }

    /**
     * Maps player state types 0 to 4 to analytics button types, with 3 and 4 sharing one value and
     * any other type sending an empty string; state is sent as the button name. It reads
     * todayHeadlineContentModel, so content must have loaded.
     */
    @Override
    public void playerState(int type, String state) {
        L.d("监听播放状态改变：" + type + "  " + state);
        String buttonType = "";
        switch (type) {
            case 0:
                buttonType = "22";
                break;
            case 1:
                buttonType = "23";
                break;
            case 2:
                buttonType = "24";
                break;
            case 3:
                buttonType = "25";
                break;
            case 4:
                buttonType = "25";
                break;
            default:
                break;
        }
        AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("1").setButton_type(buttonType).setButton_name(state)
                .setArticle_id(String.valueOf(articleId)).setArticle_url(todayHeadlineContentModel.getUrl())
                .setArticle_type("视频")
                .setArticle_title(todayHeadlineContentModel.getTitle())
                .build().submit();
    }

    /**
     * Weibo share callback; it gives the same reward and mood dialog as weixinShareAddUdou, with
     * the source "weibo".
     */
    @Override
    public void onShareSuccess(String accessToken) {
        if (!UserInfoUtils.unLoginTrip()) {//已登录
            setShareUdou("weibo");
            PublishMoodDialog publishMoodDialog = new PublishMoodDialog(this);
            publishMoodDialog.show("detail");
        }
    }

    @Override
    public void onShareFail(WeiboException e) {

    }

    /**
     * 处理返回键操作
     */
    @Override
    public void onBackPressed() {
        // The player gets the back press first; the page closes only when there is no player or
        // when the player returns false.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and WebView, dismisses every dialog still held, reports the audio
        // position, stops the counter thread and unregisters from EventBus.
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }

        // webView is null for video articles and for pages whose body never bound, and the
        // NullPointerException is caught in that case.
        try {
            recyclerView.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (mLoading != null) {
            mLoading.dismiss();
        }
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        if (circleLoadingDialog != null && circleLoadingDialog.isShowing()) {
            circleLoadingDialog.dismiss();
        }
        // The audio position is reported only for articles flagged "2" whose audio is playing; the
        // event is posted from a new thread.
        if ("2".equals(flag) && musicPlay) {
            // 记录音频播放时间并通知
            if (musicInfo != null) {
                L.d("---mymusic---onDestroy---" + musicInfo + "---" + timeCount);
                musicInfo.setCurrentTime(timeCount);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new MusicEvent(true, musicInfo));
                    }
                }).start();
            } else {
                L.d("---mymusic---未得到音频信息");
            }
        }
        // Ends TimeThread's loop; interrupting a thread that was never started has no effect.
        time.interrupt();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, Object data, String type) {
        // Dispatches adapter clicks by type string. data is cast to a type that depends on that
        // string, so each type must come with the matching object; null data is ignored.
        if (data == null) {
            return;
        }
        if ("userIcon".equals(type)) {
            if (UserInfoUtils.unLoginTrip()) {//未登录
                gotoLoginActivity();
            } else {
                Intent intent = new Intent(this, FootPrintActivity.class);
                intent.putExtra("userid", ((TodayHeadlineCommentModel) data).getUserid());
                intent.putExtra("realName", ((TodayHeadlineCommentModel) data).getRealname());
                startActivity(intent);
            }
        } else if ("empty".equals(type)) {
            if (UserInfoUtils.unLoginTrip()) {//未登录
                gotoLoginActivity();
            } else {
                gotoReplayActivity("comment", null);
            }
        } else if ("web_detali_click".equals(type)) {
            gotoDetailActivityFromWeb((String) data);
        } else if ("web_img_click".equals(type)) {
            gotoEnlargPictureActivity((String) data);
        } else if ("user_list_avatar_click".equals(type)) {
            if (UserInfoUtils.unLoginTrip()) {//未登录
                gotoLoginActivity();
            } else if (data != null) {
                Intent intent = new Intent(this, FootPrintActivity.class);
                intent.putExtra("userid", ((User) data).getUserId());
                intent.putExtra("realName", ((User) data).getRealname());
                startActivity(intent);
            }
        } else if ("ads".equals(type)) {
            // Link type 1 opens linkVal in the browser, while types 2 and 4 treat linkVal as an
            // article id and open it on this screen; each logs a click.
            TodayHeadlineCommentModel todayHeadlineCommentModel = (TodayHeadlineCommentModel) data;
            DetailAdsModel.TextOrImageAds textOrImageAds = todayHeadlineCommentModel.getAdsData();
            if (textOrImageAds != null) {
                int clickType = textOrImageAds.getLinkType();
                if (clickType == 1) {// 链接地址
                    gotoBrowerActivity(textOrImageAds.getLinkVal());
                    AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("1").setButton_type("13").setButton_name("广告").setArticle_id(String.valueOf(textOrImageAds.getId()))
                            .setArticle_url(textOrImageAds.getLinkVal())
                            .setArticle_title(textOrImageAds.getTitle())
                            .setGoods_id(String.valueOf(textOrImageAds.getId())).setGoods_url(textOrImageAds.getLinkVal()).setGoods_title(textOrImageAds.getTitle()).build().submit();
                } else if (clickType == 2 || clickType == 4) {// 对应id
                    gotoDetailActivity(textOrImageAds.getLinkVal());
                    AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面").action("1").setButton_type("13").setButton_name("广告").setArticle_id(String.valueOf(textOrImageAds.getId()))
                            .setArticle_title(textOrImageAds.getTitle()).setGoods_id(String.valueOf(textOrImageAds.getId())).setGoods_url(textOrImageAds.getLinkVal()).setGoods_title(textOrImageAds.getTitle()).build().submit();
                }
            }
        } else if ("web_music_click".equals(type)) {
            L.d("---mymusic---音频播放---" + data + "--");
            // For example, the first "videoplay" starts the counter and posts MusicStopEvent. A
            // pause at 40 stores currTime 40, the thread keeps counting, and the next play sets
            // timeCount back to 40.
            String state = (String) data;
            if (state.indexOf("videoplay") != -1) {// 开始播放
                L.d("---mymusic---第一次-----");
                musicPlay = true;
                if (isFirstPlay) {
                    isFirstPlay = false;
                    time.start();
                    EventBus.getDefault().post(new MusicStopEvent());
                } else {
                    timeCount = currTime;
                }
            } else if (state.indexOf("videopause") != -1) {
                musicPlay = false;
                currTime = timeCount;
            }

        } else if ("title".equals(type)) {
            JumpHelper.openBigVInfoActivity(this, "detail", realname, userid);
        } else if ("news".equals(type)) {
            DetailAdsModel.TextList textList = (DetailAdsModel.TextList) data;
            gotoDetailActivity(textList.getId());
        } else if ("subscribe".endsWith(type)) {
            TodayHeadlineCommentModel commentModel = (TodayHeadlineCommentModel) data;
            final DetailTitleModel titleModel = commentModel.getTitleModel();
            // Saves the state before the toggle so that every failure callback can restore it.
            isSubscribeAuthor = titleModel.getIsSubscribe();
            BigVInfoImpl bigVImpl = new BigVInfoImpl(new BigVInfoView() {
                @Override
                public void showUserInfo(User user) {

                }

                @Override
                public void showArticleList(List<BigVArticleModel> list, int isEnd) {

                }

                @Override
                public void removeItem(int position) {

                }

                @Override
                public void setShareInfo(BigVInfoModel.ShareInfoBean shareInfo) {

                }

                @Override
                public void showLoading(String content) {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void showNetError() {
                    titleModel.setIsSubscribe(isSubscribeAuthor);
                    detailAdapter.notifyDataSetChanged();
                    UtanSnackbar.alert(snackBarView, "网络异常");
                }

                @Override
                public void showException(String error) {
                    titleModel.setIsSubscribe(isSubscribeAuthor);
                    detailAdapter.notifyDataSetChanged();
                }

                @Override
                public void showError(String error) {
                    titleModel.setIsSubscribe(isSubscribeAuthor);
                    detailAdapter.notifyDataSetChanged();
                    UtanSnackbar.alert(snackBarView, error);
                }

                @Override
                public void setSubscribeAuthor() {
                    if (isSubscribeAuthor == 0) {// 进入时是未订阅状态
                        UtanSnackbar.toast(snackBarView, "订阅成功");
                    } else {
                        UtanSnackbar.toast(snackBarView, "取消订阅成功");
                    }
                    // The post also reaches this activity's own subscribeAuthor handler, which
                    // rebinds the list.
                    EventBus.getDefault().post(new SubscribeEvent(titleModel.getIsSubscribe()));
                }
            });
            // The toggle is applied to the title at once and undone on failure; subscribing needs
            // a login, unsubscribing does not.
            if (titleModel.getIsSubscribe() == 0) {
                if (UserInfoUtils.unLoginTrip()) {//未登录
                    gotoLoginActivity();
                    return;
                }
                titleModel.setIsSubscribe(1);
                bigVImpl.subscribeAuthor(titleModel.getUser().getRealname(), titleModel.getUser().getUserid());
            } else {
                titleModel.setIsSubscribe(0);
                bigVImpl.unsubscribeAuthor(titleModel.getUser().getRealname(), titleModel.getUser().getUserid());
            }
            detailAdapter.notifyDataSetChanged();
        }

    }
}
