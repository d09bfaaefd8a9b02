/*
 * Shows one tab of a news or video feed as a pull-to-refresh list, with a sticky-item banner in
 * the header and one inline video player shared by the rows. The first time the tab is visible,
 * onCreate or lazyLoad (whichever comes first, guarded by isRequestAds) requests in-feed ads and
 * sticky items. The ad callback stores the ads and then asks for the first article page. The
 * sticky callback builds the banner and then fetches a recommended list, which is removed again
 * from the article rows. Every list response goes through setListData, which merges it by
 * refreshType, updates the paging cursors and may send automatic follow-up requests. The player is
 * moved between row frames and a small window as rows attach, detach and finish. HEADER_COUNT,
 * isVideoFullScreen and the article fields are static, so all instances share them.
 */
package com.ixnefen.app.toutiao.commentFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayerManage;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.MainFragment;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.activity.BrowerActivity;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.activity.VideoMoreActivity;
import com.ixnefen.app.toutiao.adapterRecycleview.CommentRecycleViewAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemClickListener;
import com.ixnefen.app.toutiao.adapterRecycleview.SlideInBottomAnimatorAdapter;
import com.ixnefen.app.toutiao.banner.NetWorkImageHolderView;
import com.ixnefen.app.toutiao.colorUi.util.ChangeThemeUtil;
import com.ixnefen.app.toutiao.common.Constants;
import com.ixnefen.app.toutiao.dialog.PublishMoodDialog;
import com.ixnefen.app.toutiao.eventbus.BackTopEvent;
import com.ixnefen.app.toutiao.eventbus.ChangeModeEvent;
import com.ixnefen.app.toutiao.model.CancelInfoAdModel;
import com.ixnefen.app.toutiao.model.StickyModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineContentModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.model.Update_json;
import com.ixnefen.app.toutiao.presenters.CancelInfoAdImpl;
import com.ixnefen.app.toutiao.presenters.GetRecommentListImpl;
import com.ixnefen.app.toutiao.presenters.SetArticleStateImpl;
import com.ixnefen.app.toutiao.presenters.StickyImpl;
import com.ixnefen.app.toutiao.presenters.TodayHeadlineInfoAdImpl;
import com.ixnefen.app.toutiao.presenters.TodayHeadlineListPresenterImpl;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;
import com.ixnefen.app.toutiao.utils.ScreenUtils;
import com.ixnefen.app.toutiao.utils.UtanSnackbar;
import com.ixnefen.app.toutiao.view.CancelInfoAdView;
import com.ixnefen.app.toutiao.view.GetRecommentListView;
import com.ixnefen.app.toutiao.view.InfoAdView;
import com.ixnefen.app.toutiao.view.SetArticleStateView;
import com.ixnefen.app.toutiao.view.StickyView;
import com.ixnefen.app.toutiao.view.TodayHeadlineListView;
import com.ixnefen.app.toutiao.view.UpDateVideoPlayerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object serves as the list presenter's view, the list's refresh and load-more listener, the
 * banner click listener (onItemClick with an int), the row click listener (onItemClick with view,
 * object and type), the player's state listener and the row menu listener. All of these callbacks
 * read and write the same fields below.
 */
public class CommentFragment extends LazyFragment implements TodayHeadlineListView, XRecyclerView.LoadingListener, OnItemClickListener, OnRecyclerViewItemClickListener, SuperPlayer.OnPlayerStateChangeListener, CommentRecycleViewAdapter.OnItemMenuClickListener {
    /**
     * Values of refreshType. PULL_REFRESH is also passed as the first argument of getList in
     * firstRequest and pullRequest, the slot where againRequest passes page.
     */
    private static final int PULL_REFRESH = 1;
    private static final int PUSH_REFRESH = 2;
    private static final int DEFAULT_REFRESH = 3;
    /**
     * Message codes read only by handler. They reuse the numbers 1 and 2 of the refresh types but
     * are a separate set. LOOP_REQUEST is never sent as a message; setListData uses it as the cap
     * on automatic follow-up requests.
     */
    private static final int LOAD_COMPLETE = 1;
    private static final int LOAD_MORE__COMPLETE = 2;
    private static final int LOOP_REQUEST = 3;
    public static final String PAGE_NAME = "新闻列表页";
    /**
     * Number of rows before the first data row when a data index is turned into an adapter
     * position. It starts at 1 and becomes 2 once createSticky attaches the banner. Because it is
     * static, a value set by one tab is seen by every instance.
     */
    private static int HEADER_COUNT = 1;

    private CommentRecycleViewAdapter recycleAdapter;
    private XRecyclerView recyclerView;
    private String tabTitle;
    private String tabType;
    private boolean isVideo = false;
    private View rootView;
    /**
     * Set to 1 when the banner has a single page, so that onResume never starts auto-turning it.
     */
    private int bannerNum = 0;
    /**
     * Banner page interval in seconds. onResume multiplies it by 1000, giving 3000 ms.
     */
    private int stickWaitTime = 3;

    private TodayHeadlineInfoAdImpl requestAd;
    private CancelInfoAdImpl cancelInfoAd;
    private GetRecommentListImpl requestRecomment;
    private EmptyLayout emptyLayout;
    private RelativeLayout relativeLayout;
    private LinearLayout lin_banner;
    private StickyImpl requestStick;
    private List<StickyModel> stickList;
    private ConvenientBanner convenientBanner;
    /**
     * Decides how setListData merges the next response. DEFAULT_REFRESH covers the first load and
     * appends. PULL_REFRESH, set by onRefresh and pullRefresh, adds at the head. PUSH_REFRESH, set
     * by a user load-more, appends and ends the load-more indicator. Automatic follow-up requests
     * keep whatever value is current.
     */
    private int refreshType = DEFAULT_REFRESH;
    /**
     * Counts list responses allowed to trigger an automatic request. Once it reaches LOOP_REQUEST,
     * no more are sent.
     */
    private int loopRequest = 0;
    /**
     * Stays true until the banner container is put into lin_banner, so the banner enters the
     * header at most once.
     */
    private boolean isAddBanner = true;
    /**
     * While true, banner clicks are ignored.
     */
    private boolean isOne = false;
    /**
     * True while an automatic follow-up request is outstanding, so that onLoadMore does not send a
     * second page request at the same time.
     */
    private boolean autoLoading = false;
    /**
     * Makes the ad and sticky requests start once, from whichever of onCreate and lazyLoad first
     * sees the page visible.
     */
    private boolean isRequestAds = false;
    private List<TodayHeadlineListModel> tempList = new ArrayList<>();

    /**
     * Paging cursor sent with every list request. page grows by one for each non-empty response
     * that is not a pull refresh. firstId, lastId and lastStamptime are read from the adapter's
     * first and last rows in getParams. "0" is also what firstRequest and the 订阅 pull send for a
     * fresh list.
     */
    private int page = 1;
    private String firstId = "0";
    private String lastId = "0";
    private String lastStamptime = "0";
    private TodayHeadlineListPresenterImpl request = new TodayHeadlineListPresenterImpl(this);
    /**
     * Ends the list's refresh or load-more indicator. setListData and hideLoading send message
     * codes here instead of calling the list directly; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LOAD_COMPLETE:
                    recyclerView.refreshComplete();
                    break;
                case LOAD_MORE__COMPLETE:
                    recyclerView.loadMoreComplete();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Set on the first visible lazyLoad. After that, lazyLoad only applies a pending text-size
     * change.
     */
    private boolean isPrepared;

    /**
     * Called from LazyFragment and acts only while isVisiable is true. The first visible call
     * shows the loading view and starts the ad and sticky requests, unless onCreate already did.
     * tabTitle stays null until onCreate reads the arguments. If lazyLoad runs first, it only sets
     * isPrepared, and onCreate starts the requests if the page is visible at that point. Later
     * visible calls rebuild the list when a ChangeModeEvent arrived while the tab was hidden.
     */
    @Override
    protected void lazyLoad() {
        if(isVisiable) {
            if (!isPrepared) {
                isPrepared = true;
                if (tabTitle != null && !isRequestAds) {
                    isRequestAds = true;
                    L.d("首页拉取数据 lazyLoad:   "+tabTitle);
                    loading();
                    requestAds();
                    requestStick();
                }
            } else if (isChangeTextSize) {
                changeText();
                isChangeTextSize = false;
            }
        }
    }

    /**
     * Stops inline or small-window playback when the tab is hidden, so a video does not keep
     * playing behind another tab.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        resetPlayer();
    }

    /**
     * Shows the loading view. An InflateException from showLoading is printed and dropped, so
     * start-up continues without the animation. Does nothing before onViewCreated has found
     * emptyLayout.
     */
    private void loading() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            try {
                emptyLayout.showLoading();
            } catch (InflateException ie) {
                ie.printStackTrace();
            }
        }
    }

    /**
     * Hides the loading view after a list response or a list error. Does nothing while emptyLayout
     * is null.
     */
    private void dissLoading() {
        if (emptyLayout != null) {
            emptyLayout.hide();
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Title and type travel in the arguments bundle, and onCreate reads them back with the
     * defaults "" and "0". Type "2" makes the tab a video tab in onViewCreated.
     */
    public static CommentFragment newInstance(String title, String type) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The registration lets backTopEvent and
        // changeModeEvent reach this fragment for its whole life, not only while its view exists.
        EventBus.getDefault().register(this);
        rootView = ToutiaoApp.getInstance().getRootView(getActivity());
        Bundle b = getArguments();
        tabTitle = b.getString("title", "");
        tabType = b.getString("type","0");

        // Same start-up as lazyLoad, for a page that is already visible when it is created.
        if (!isRequestAds && isVisiable) {
            isRequestAds = true;
            L.d("首页拉取数据 onCreate:   "+tabTitle);
            loading();
            requestAds();
            requestStick();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // player is only set in onViewCreated, so it can still be null here.
        if (null != player) {
            player.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_comment_fragment_with_list_view, container, false);
    }

    /**
     * Scrolls the list back to the top when a BackTopEvent is posted. It runs on the main thread
     * because it touches the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backTopEvent(BackTopEvent event) {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Builds a new adapter so the rows are recreated with the new text size and night flag. The
     * current data is read out first because the new adapter starts empty, and it is added back
     * through addLastData, as rows already shown: no paging, impressions or automatic requests.
     */
    private void changeText(){
            ChangeThemeUtil.toChangeTheme(getActivity());
            List<TodayHeadlineListModel> list = recycleAdapter.getDataList();

            recycleAdapter = new CommentRecycleViewAdapter(getActivity(), tabType, isVideo, "comment");
            SlideInBottomAnimatorAdapter slideInBottomAnimatorAdapter = new SlideInBottomAnimatorAdapter<>(recycleAdapter, recyclerView);
            recyclerView.setAdapter(slideInBottomAnimatorAdapter);
            recycleAdapter.setOnItemClickListener(this);
            recycleAdapter.setOnItemMenuClickListener(this);

            // Same preference keys and mapping as onViewCreated: theme 1 picks the dark style
            // family, and any size other than large, middle or small falls back to the middle
            // style.
            SharedPreferences spf = getActivity().getSharedPreferences("configs", Context.MODE_PRIVATE);
            int theme = spf.getInt("theme", 0);
            String textSize = spf.getString("size", "middle");
            if (theme == 1) {
                switch (textSize) {
                    case "large":
                        getActivity().setTheme(R.style.TextSizeLarge_drak_style);
                        break;
                    case "middle":
                        getActivity().setTheme(R.style.TextSizeMiddle_drak_style);
                        break;
                    case "small":
                        getActivity().setTheme(R.style.TextSizeSmall_drak_style);
                        break;
                    default:
                        getActivity().setTheme(R.style.TextSizeMiddle_drak_style);
                        break;
                }
                recycleAdapter.setNight(true);
            } else {
                switch (textSize) {
                    case "large":
                        getActivity().setTheme(R.style.TextSizeLarge_style);
                        break;
                    case "middle":
                        getActivity().setTheme(R.style.TextSizeMiddle_style);
                        break;
                    case "small":
                        getActivity().setTheme(R.style.TextSizeSmall_style);
                        break;
                    default:
                        getActivity().setTheme(R.style.TextSizeMiddle_style);
                        break;
                }
                recycleAdapter.setNight(false);
            }
            recycleAdapter.addLastData(list);
            recycleAdapter.notifyDataSetChanged();
    }
    /**
     * Set when a ChangeModeEvent arrives while the tab is hidden. The next visible lazyLoad calls
     * changeText and clears it.
     */
    private boolean isChangeTextSize = false;
    /**
     * Applies a text-size or night-mode change at once if the tab is visible, and otherwise defers
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModeEvent(ChangeModeEvent event) {
        isChangeTextSize = !isVisiable;
        if(isVisiable)changeText();
    }

    /**
     * Builds the list, its header container and the player. isVideo must be set before
     * createBanner, which picks the banner height from it. initPlayer must run before initAdapter,
     * which installs callbacks on player.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if ("2".equals(tabType)) {
            isVideo = true;
        } else {
            isVideo = false;
        }

        // createBanner only prepares the banner. It enters the list header later, in createSticky,
        // after sticky items arrive.
        createBanner();
        emptyLayout = view.findViewById(R.id.emptyLayout);
        emptyLayout.setLoadingAnim(new LoadingAnimImpl());

        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);


        // Rows come from this adapter wrapped in an animating adapter. The list talks to the
        // wrapper, while this fragment keeps the inner adapter to reach the data.
        recycleAdapter = new CommentRecycleViewAdapter(getActivity(), tabType, isVideo, "comment");

        SlideInBottomAnimatorAdapter slideInBottomAnimatorAdapter = new SlideInBottomAnimatorAdapter<>(recycleAdapter, recyclerView);
        recyclerView.setAdapter(slideInBottomAnimatorAdapter);
        recycleAdapter.setOnItemClickListener(this);
        recycleAdapter.setOnItemMenuClickListener(this);

        // An empty vertical container is added as a header now, so the banner can be put into it
        // later without changing the list's headers.
        lin_banner = new LinearLayout(getContext());
        lin_banner.setOrientation(LinearLayout.VERTICAL);
        recyclerView.addHeaderView(lin_banner);

        SharedPreferences spf = getActivity().getSharedPreferences("configs", Context.MODE_PRIVATE);
        int theme = spf.getInt("theme", 0);
        String textSize = spf.getString("size", "middle");
        if (theme == 1) {
            switch (textSize) {
                case "large":
                    getActivity().setTheme(R.style.TextSizeLarge_drak_style);
                    break;
                case "middle":
                    getActivity().setTheme(R.style.TextSizeMiddle_drak_style);
                    break;
                case "small":
                    getActivity().setTheme(R.style.TextSizeSmall_drak_style);
                    break;
                default:
                    getActivity().setTheme(R.style.TextSizeMiddle_drak_style);
                    break;
            }
            recycleAdapter.setNight(true);
        } else {
            // Unlike the dark branch, middle has no case of its own here; default gives the same
            // middle style.
            switch (textSize) {
                case "small":
                    getActivity().setTheme(R.style.TextSizeSmall_style);
                    break;
                case "large":
                    getActivity().setTheme(R.style.TextSizeLarge_style);
                    break;
                default:
                    getActivity().setTheme(R.style.TextSizeMiddle_style);
                    break;
            }
            recycleAdapter.setNight(false);
        }

        // The loading view is only shown on a visible tab. A hidden tab shows it in lazyLoad when
        // it becomes visible.
        if (isVisiable){
            loading();}
        initPlayer();
        initAdapter();

        // Fresco's image pipeline is paused while the list is settling after a fling and resumed
        // when it goes idle. During a finger drag the state is neither, so the pipeline is left as
        // it was.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Fresco.getImagePipeline().pause();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Receives the player when playback starts and shows or hides the small window. When it is
     * null, no small window is used, and the small-window branches in the attach and detach
     * callbacks are skipped.
     */
    private UpDateVideoPlayerListener videoListener;

    public void setUpDateVideoPlayerListener(UpDateVideoPlayerListener listener) {
        this.videoListener = listener;
    }

    /**
     * The player comes from the SuperPlayerManage manager. The state listener set here is set
     * again in onResume together with the activity.
     */
    private void initPlayer() {
        player = SuperPlayerManage.getSuperManage().initialize(getContext());
        player.setShowTopControl(false).setSupportGesture(false);
        player.setScaleType("fitParent");
        player.setOnPlayerStateChangeListener(this);
        Log.i("videoFullScreen","首页设置的播放器："+player);
    }

    /**
     * Connects the one player to the rows. A play click moves it into the clicked row. The attach
     * and detach callbacks move it back into its row or out to the small window as rows scroll.
     * Completion runs playStop, which can start the next video.
     */
    private void initAdapter() {
        recycleAdapter.setPlayClick(new CommentRecycleViewAdapter.onPlayClick() {
            @Override
            public void onPlayclick(final int position, FrameLayout image, View view) {
                image.setVisibility(View.GONE);
                // A click on the row that is already playing is ignored. A click on another row,
                // or any click while nothing plays, moves the player. Example: row 4 playing and a
                // click on 4 does nothing; a click on 6 moves the player to row 6.
                if (!player.isPlaying() || lastPostion != position) {

                    postion = position;
                    // When the previous video has status code 4 and a different row was clicked,
                    // that playback is stopped and released before the player moves.
                    if (player.getVideoStatus() == 4 && position != lastPostion) {
                        player.stopPlayVideo();
                        player.release();
                    }

                    if (lastPostion != -1) {
                        player.showView(R.id.adapter_player_control);
                    }

                    // The clicked row's video frame is emptied, and the player is added with its
                    // play control shown, so the frame holds only the player.
                    FrameLayout frameLayout = view.findViewById(R.id.adapter_super_video);
                    frameLayout.removeAllViews();
                    player.showView(R.id.adapter_player_control);
                    frameLayout.addView(player);
                    // Key, URL and title are kept in the static fields so that playerState can
                    // attach them to every state report.
                    articleId = recycleAdapter.getList().get(position).getUniquekey();
                    articleUrl = recycleAdapter.getList().get(position).getVideourl();
                    articleTitle = recycleAdapter.getList().get(position).getTitle();
                    L.d("videoInfo  articleId:" + articleId + "\n" +
                            "articleUrl:" + articleUrl+"\n" +
                            "articleTitle:"+articleTitle);
                    player.play(articleUrl);
                    player.setTitle(articleTitle);
                    lastPostion = position;
                    // With a listener, any small window is closed and completion goes back to
                    // playStop, because the player lives in a row again.
                    if (videoListener != null) {
                        videoListener.showSmallWindow(false);
                        isShowSmallWindow = false;
                        player.onComplete(playStop);
                        player.setBottomControlShow(true);
                    }

                    if (videoListener != null) {
                        videoListener.updatePlayer(player, recyclerView, postion, view);
                    }
                }
            }
        });


        player.onComplete(playStop);

        player.onInfo(new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                L.d("video_listener:info:" + what + "  " + extra);
            }
        });

        player.onPrepared(new SuperPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                L.d("video_listener:onPrepared");
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Adapter position of the attached row. It is matched against postion with an
                // offset of 2: postion 3 matches the row attached at adapter position 5.
                int index = recyclerView.getChildAdapterPosition(view);
                View controlview = view.findViewById(R.id.adapter_player_control);
                if (null != controlview) {
                    view.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
                    if ((index - 2) == postion) {
                        FrameLayout frameLayout = view.findViewById(R.id.adapter_super_video);
                        frameLayout.removeAllViews();


                        // A video that went to the small window when its row left the screen is
                        // taken back here. It is removed from its current parent, put into this
                        // row, completion is reset to playStop and the small window is closed.
                        if (isShowSmallWindow && videoListener != null) {
                            if(player.getParent() != null) {
                                ((ViewGroup) player.getParent()).removeAllViews();
                            }
                            frameLayout.addView(player);
                            player.onComplete(playStop);
                            player.setBottomControlShow(true);
                            videoListener.showSmallWindow(false);
                            isShowSmallWindow = false;
                        }

                        // While the video plays, or has status code 4, the row's play control
                        // stays hidden so it does not cover the player.
                        if (player != null && (player.isPlaying() ||
                                player.getVideoStatus() == 4)) {
                            view.findViewById(R.id.adapter_player_control).setVisibility(View.GONE);
                        }
                        if (player.getVideoStatus() == 4) {
                            if(player.getParent() != null) {
                                ((ViewGroup) player.getParent()).removeAllViews();
                            }
                            frameLayout.addView(player);
                        }
                    }
                }

            }

            // When the player's row leaves the screen, a playing video moves to the small window
            // with playSmallWindowStop as its completion, provided videoListener is set and it is
            // not there already. A video that is not playing is stopped and released, and the
            // row's play control is shown again.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int index = recyclerView.getChildAdapterPosition(view);
                if ((index - 2) == postion) {
                    if (player != null && player.isPlaying()) {
                        if (!isShowSmallWindow && videoListener != null) {
                            player.onComplete(playSmallWindowStop);
                            player.setBottomControlShow(false);
                            player.hide(true);
                            videoListener.showSmallWindow(true);
                            isShowSmallWindow = true;
                        }
                    } else if (player != null){
                        player.stop();
                        player.release();
                        player.showView(R.id.adapter_player_control);
                    }
                }
            }
        });
    }

    /**
     * Data index of the row holding the player, or -1 before the first play. lastPostion is the
     * row of the previous play click and is used to ignore repeat clicks.
     */
    private int postion = -1;
    private int lastPostion = -1;
    /**
     * Last code passed to playerState. It is only logged.
     */
    private int playerState = -1;
    /**
     * Static, so shared by all instances: playerState reports whichever video was started last, by
     * any tab.
     */
    private static String articleId = "";
    private static String articleUrl = "";
    private static String articleTitle = "";
    private SuperPlayer player;
    /**
     * True while the video plays in the small window through videoListener. The attach callback
     * and resetPlayer check it to bring the video back or end it.
     */
    private boolean isShowSmallWindow = false;
    /**
     * Set by resetPlayer and checked in onResume before the player is resumed.
     */
    private boolean isResetVideo = false;
    /**
     * Completion handler for playback inside a row. It removes the player from its frame and shows
     * the row's play control again, taking the frame's parent as the row view. Then, on a video
     * tab and unless isVideoFullScreen is set, it starts the next row that has a video URL.
     */
    private Runnable playStop = new Runnable() {
        @Override
        public void run() {

            L.d("playStop ==>" + playerState);
            ViewGroup last = (ViewGroup) player.getParent();
            if (last != null && last.getChildCount() > 0) {
                last.removeAllViews();
                View itemView = (View) last.getParent();
                if (itemView != null) {
                    itemView.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
                }

            }

            L.d("player==>"+isVideoFullScreen);
            //自动连播
            if (isVideo && !isVideoFullScreen) {
                // Scans forward from the row after postion and stops at the first non-empty video
                // URL. Example: postion 3, row 4 has no URL and row 5 has one. The list scrolls to
                // 5 + HEADER_COUNT, and the posted task clicks the play view of the row at
                // position 7, which runs the play click handler.
                List<TodayHeadlineListModel> videoList = recycleAdapter.getList();

                if (postion < videoList.size()) {
                    for (int i = (postion + 1); i < videoList.size(); i++) {
                        if (!TextUtils.isEmpty(videoList.get(i).getVideourl())) {
                            L.d("视频连播：i:" + i + "  position:" + postion + "  name:" + videoList.get(i).getTitle() +
                                    "  header:" + HEADER_COUNT + "  url:" + videoList.get(i).getVideourl());

                            final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                            scrollToPosition(i+HEADER_COUNT, llm);

                            final int finalI = i;
                            // Posted so the lookup runs after the scroll request has been handled.
                            // If the row is still not found, nothing is clicked and the chain of
                            // videos ends.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    View view = llm.findViewByPosition(finalI + 2);
                                    if (null != view) {
                                        View playView = view.findViewById(R.id.video_play);
                                        if (null != playView) {
                                            playView.performClick();
                                        }
                                    }
                                }
                            });

                            break;
                        }
                    }

                }

            }

        }
    };


    /**
     * Scrolls to targetPosition with the top offset of the child at index firstVisiblePosition. If
     * there is no such child, the offset is 0.
     */
    private void scrollToPosition(int targetPosition, LinearLayoutManager layoutManager) {

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int top = 0;
        View view = recyclerView.getChildAt(firstVisiblePosition);
        if (view != null) {
            top = view.getTop();
        }
        layoutManager.scrollToPositionWithOffset(targetPosition, top);
    }

    /**
     * Static flag that suppresses the automatic next video in playStop. playerState sets it on
     * code 3 and clears it 100 ms after code 4, so a completion that arrives around that change
     * does not start another video.
     */
    private static boolean isVideoFullScreen = false;

    /**
     * Records each player state code and reports it together with the current video's static id,
     * URL and title. Codes 0 to 4 map to button types 22, 23, 24, 25 and 25. Any other code is
     * reported with an empty button type.
     */
    @Override
    public void playerState(int code, String title) {
        L.d("监听播放状态改变：" + code + "  " + title);
        playerState = code;
        String button_type = "";
        switch (code) {
            case 0:
                button_type = "22";
                break;
            case 1:
                button_type = "23";
                break;
            case 2:
                button_type = "24";
                break;
            case 3:
                button_type = "25";
                //防止重复触发连播
                isVideoFullScreen = true;
                break;
            case 4:
                button_type = "25";
                //防止重复触发连播
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isVideoFullScreen = false;
                    }
                }, 100);
                break;
        }
        L.d("player==>playerState  " + isVideoFullScreen + "  " + playerState);
        L.d("videoInfo  打点  articleId:" + articleId + "\n" +
                "articleUrl:" + articleUrl+"\n" +
                "articleTitle:"+articleTitle);

        //视频状态改变
        AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                .action("1")
                .setButton_type(button_type)
                .setButton_name(title)
                .setArticle_id(articleId)
                .setArticle_url(articleUrl)
                .setArticle_type("视频")
                .setArticle_title(articleTitle)
                .build()
                .submit();
    }


    /**
     * Builds the banner inside a RelativeLayout that is not yet part of the list. Video tabs take
     * the minimum height from a dimension resource, other tabs from ScreenUtils.scaleBannerHeight.
     */
    private void createBanner() {
        convenientBanner = new ConvenientBanner<>(getActivity());
        if (isVideo) {
            convenientBanner.setMinimumHeight((int) getResources().getDimension(R.dimen.banner_video_height));
        } else {
            L.d("高度：" + ScreenUtils.scaleBannerHeight() + "  ");
            convenientBanner.setMinimumHeight(ScreenUtils.scaleBannerHeight());
        }


        relativeLayout = new RelativeLayout(getActivity());

        relativeLayout.addView(convenientBanner);

        // Close icon. A click hides the whole banner container and redraws the list. It is only
        // placed on non-video tabs and is created hidden.
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.cancel_ad_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout.setVisibility(View.GONE);
                recycleAdapter.notifyDataSetChanged();
            }
        });
        if (!isVideo) {
            relativeLayout.addView(imageView);
            // getLayoutParams is only non-null after addView has given the child default
            // RelativeLayout params. This cast relies on that, as does the cast for
            // convenientBanner below.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = ScreenUtils.dip2px(10, getActivity());
            imageView.setLayoutParams(params);
        }
        imageView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams paramsBanner = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        paramsBanner.bottomMargin = ScreenUtils.dip2px(5, getActivity());
    }


    /**
     * Fills the banner with the sticky items and, the first time, puts it into the list header. A
     * null or empty list leaves the banner untouched. Looping and the moving page indicators are
     * only used for two or more pages. A single page gets a plain indicator and bannerNum 1.
     */
    private void createSticky(List<StickyModel> stickyModelList) {
        if (null == stickyModelList || stickyModelList.size() == 0 || convenientBanner == null) {
            return;
        }
        if(stickyModelList.size() == 1){
            bannerNum = 1;
        }
        int num = stickyModelList.size();
        if (num == 1) {
            convenientBanner.setCanLoop(false);
        } else {
            convenientBanner.setCanLoop(true);
        }

        convenientBanner.setPages(new CBViewHolderCreator<NetWorkImageHolderView>() {
            @Override
            public NetWorkImageHolderView createHolder() {
                return new NetWorkImageHolderView();
            }
        }, stickyModelList);

        if (num == 1) {
            convenientBanner.setPageIndicator(new int[]{R.drawable.point, R.drawable.point});
        } else if(isVideo){
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator_video, R.drawable.ic_page_indicator_focused_video});
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else {
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_new_indicator, R.drawable.ic_page_new_indicator_focused});
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        }

        convenientBanner.setOnItemClickListener(this);

        // Attached at most once, and only if the list already exists. If the response comes before
        // onViewCreated, the pages are set but isAddBanner stays true. HEADER_COUNT becomes 2,
        // which shifts the adapter positions that playStop and showTodayHeadlineList compute from
        // data indexes.
        if (null != recyclerView && isAddBanner) {
            lin_banner.addView(relativeLayout);
            isAddBanner = false;
            HEADER_COUNT = 2;
            if (null != recycleAdapter)
                recycleAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Requests the first list page with all cursors "0". It is only called from the ad success
     * callback, so the list loads after the in-feed ads are in the adapter. refreshType is still
     * DEFAULT_REFRESH then, so setListData appends the result.
     */
    private void firstRequest() {
        if (request == null) {
            request = new TodayHeadlineListPresenterImpl(this);
        }

            L.d("首页拉取数据 firstRequest:   "+tabTitle);
            request.getList(PULL_REFRESH, tabTitle, "0", "0", "0");

    }

    /**
     * Requests the next page with the current cursors. Only the 推荐 tab sends firstId; other tabs
     * send an empty one. It serves both user load-more and the automatic follow-ups in
     * setListData.
     */
    private void againRequest() {
        if (tabTitle.equals("推荐"))
            request.getList(page, tabTitle, firstId, lastId, lastStamptime);
        else {
            request.getList(page, tabTitle, "", lastId, lastStamptime);
        }
    }

    /**
     * Asks for newer items. The 订阅 tab sends "0" for every cursor, which matches setListData
     * clearing its rows on a pull refresh. Other tabs send their current cursors.
     */
    private void pullRequest() {
        if (request != null) {
            if ("订阅".equals(tabTitle)) {
                request.getList(PULL_REFRESH, tabTitle, "0", "0", "0");
            } else {
                request.getList(PULL_REFRESH, tabTitle, firstId, lastId, lastStamptime);
            }
        }
    }

    /**
     * Runs after sticky items arrive. The presenter is built once and reused. Video tabs ask for a
     * video recommendation with fixed arguments, other tabs ask by tab title. The result is stored
     * in the adapter, and matching article rows are then removed.
     */
    private void requestRecommentList() {
        if (requestRecomment == null) {
            requestRecomment = new GetRecommentListImpl(new GetRecommentListView() {
                @Override
                public void showRecommendList(List<TodayHeadlineListModel> todayHeadlineListModels) {
                    recycleAdapter.addVideoRecommentList(todayHeadlineListModels);
                    delRepeatItem();
                }

                @Override
                public void showLoading(String title) {

                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void showError(String message) {
                }

                @Override
                public void showException(String message) {

                }

                @Override
                public void showNetError() {

                }
            });
        }

        if (isVideo) {
            requestRecomment.getVideoRecomment(0,0);
        } else {
            requestRecomment.getRecommendList(tabTitle);
        }

    }

    /**
     * Requests the tab's sticky items. On success each item is tagged with isVideo and an
     * impression is reported: link type 1 with its link as article URL, types 2, 3 and 4 without
     * it. Then the banner is built and the recommendation request starts. The error callbacks do
     * nothing, so with no sticky items there is no banner and no recommendation request.
     */
    private void requestStick() {
        if (requestStick == null) {
            requestStick = new StickyImpl(new StickyView() {
                @Override
                public void showSticy(List<StickyModel> stickyModelList) {
                    stickList = stickyModelList;
                    for (StickyModel model : stickyModelList) {
                        model.setVideo(isVideo);
                        //广告,加入计量
                        if (model.getLinkType() == 1) {
                            AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                                    .action("7")
                                    .setButton_type("11")
                                    .setButton_name("置顶广告")
                                    .setArticle_id(String.valueOf(model.getId()))
                                    .setArticle_url(model.getLinkVal())
                                    .setArticle_picurl(model.getPicurl())
                                    .setGoods_id(String.valueOf(model.getId()))
                                    .setGoods_url(model.getLinkVal())
                                    .build()
                                    .submit();
                        } else if (model.getLinkType() == 2 || model.getLinkType() == 3 || model.getLinkType() == 4) {
                            AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                                    .action("7")
                                    .setButton_type("11")
                                    .setButton_name("置顶广告")
                                    .setArticle_id(String.valueOf(model.getId()))
                                    .setArticle_picurl(model.getPicurl())
                                    .setGoods_id(String.valueOf(model.getId()))
                                    .setGoods_url(model.getLinkVal())
                                    .build()
                                    .submit();
                        }
                    }

                    createSticky(stickyModelList);
                    requestRecommentList();
                }

                @Override
                public void showLoading(String title) {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void showError(String message) {
                }

                @Override
                public void showException(String message) {

                }

                @Override
                public void showNetError() {

                }
            });
        }
        requestStick.getStickAd(tabTitle);
    }


    /**
     * Requests in-feed ads for the tab. On success each ad gets type 3, which onItemClick uses to
     * route clicks by link type. Its comma-separated picurl is split into picurls, so
     * "a.jpg,b.jpg" becomes two entries. The article list is only requested from here; the error
     * callbacks hide the loading view and make no list request.
     */
    private void requestAds() {
        if (requestAd == null) {
            requestAd = new TodayHeadlineInfoAdImpl(new InfoAdView() {
                @Override
                public void showInforAds(List<TodayHeadlineListModel> list) {

                    for (TodayHeadlineListModel model : list) {
                        model.setType(3);
                        String pictures = model.getPicurl();
                        if (!TextUtils.isEmpty(pictures)) {
                            String[] array = pictures.split(",");
                            model.setPicurls(array);
                        }
                    }

                    recycleAdapter.addAdsHash(list);
                    firstRequest();
                }

                @Override
                public void showLoading(String title) {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void showError(String message) {
                    UtanSnackbar.warning(rootView, message);
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.GONE);
                        emptyLayout.hide();
                    }
                }

                @Override
                public void showException(String message) {
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.GONE);
                        emptyLayout.hide();
                    }
                }

                @Override
                public void showNetError() {

                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.GONE);
                        emptyLayout.hide();
                    }

                }
            });
        }
        requestAd.getListAd(tabTitle);
    }

    /**
     * Updates the paging cursor after a merge, and only for a non-empty response. page grows
     * unless this was a pull refresh. The cursors are read from the adapter's whole list, not from
     * the response: firstId from its first row, lastId and lastStamptime from its last row. 订阅
     * reads lastId through getLastid instead of get_lastid.
     */
    private void getParams(List todayHeadlineListData, int refreshType) {
        if (todayHeadlineListData == null || todayHeadlineListData.size() <= 0) {
            return;
        }
        if (refreshType != PULL_REFRESH) {
            page++;
        }
        if (recycleAdapter != null) {

            List<TodayHeadlineListModel> listViewAllData = recycleAdapter.getDataList();
            if (listViewAllData != null && listViewAllData.size() > 0) {
                int size = listViewAllData.size();
                TodayHeadlineListModel firstModle = listViewAllData.get(0);
                firstId = firstModle.get_firstid();
                L.d("首页拉取数据  获得的 firstId:" + firstId+"   "+tabTitle);
                TodayHeadlineListModel lastModle = listViewAllData.get(size - 1);
                if ("订阅".equals(tabTitle)) {
                    lastId = lastModle.getLastid();
                } else {
                    lastId = lastModle.get_lastid();
                }
                lastStamptime = lastModle.get_laststamptime();

            }
        }
    }

    /**
     * Only acts for a pull refresh; setListData calls it when a pull returns no rows. The snackbar
     * colour follows the saved theme. On video tabs the first row is marked as the first video
     * again.
     */
    private void showSanke() {
        if (refreshType == PULL_REFRESH) {
            Snackbar snackbar = Snackbar.make(recyclerView, "恭喜您！新闻达人，最新新闻您已尽收眼底，休息一下先", Snackbar.LENGTH_SHORT);
            snackbar.getView();
            snackbar.show();
            if (getActivity() != null) {
                SharedPreferences spf = getActivity().getSharedPreferences("configs", Context.MODE_PRIVATE);
                int theme = spf.getInt("theme", 0);
                if (theme == 1) {

                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.login_scrollview_drak));
                } else {
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snackbar_bg));
                }
            }

            if (isVideo) {
                List<TodayHeadlineListModel> articleList = recycleAdapter.getDataList();
                for (TodayHeadlineListModel model : articleList) {
                    model.setVideo_is_first(false);
                }
                if (articleList.size() > 0) {
                    articleList.get(0).setVideo_is_first(true);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reports the received rows as impressions, in batches of at most five, as a JSON array of
     * key, tag and recommend flag. Example: 12 rows give two events of 5 rows and a final event of
     * 2.
     */
    private void makePoint(List<TodayHeadlineListModel> todayHeadlineListModels) {
        if (todayHeadlineListModels.size() == 0) {
            return;
        }
        List<Update_json> list = new ArrayList<>();
        for (TodayHeadlineListModel t : todayHeadlineListModels) {
            Update_json json = new Update_json();
            json.setArticle_id(t.getUniquekey());
            json.setArticle_type(t.getUtantag());
            json.setIs_recommend(String.valueOf(t.getRecommend()));
            list.add(json);

            if (list.size() == 5) {
                L.d("打点  updateJson:" + JSON.toJSONString(list) + "\n");
                AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                        .action("2")
                        .setButton_type("3")
                        .setButton_name("推荐文章列表")
                        .setUpdate_json(JSON.toJSONString(list))
                        .build()
                        .submit();
                // Clearing after each full batch leaves only the remainder, which the check after
                // the loop sends.
                list.clear();
            }
        }
        if (list.size() > 0) {
            AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                    .action("2")
                    .setButton_type("3")
                    .setButton_name("推荐文章列表")
                    .setUpdate_json(JSON.toJSONString(list))
                    .build()
                    .submit();
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Merges one list response. First it reports impressions. Then it adds the rows by
     * refreshType, moves the cursors, redraws and may send an automatic request. Last it removes
     * rows that duplicate the recommended list and marks the first video.
     */
    private void setListData(List<TodayHeadlineListModel> todayHeadlineListModels) {
        makePoint(todayHeadlineListModels);

        try {
            if (refreshType == PUSH_REFRESH) {
                handler.sendEmptyMessage(LOAD_MORE__COMPLETE);
                recycleAdapter.addLastData(todayHeadlineListModels);
            } else if (refreshType == DEFAULT_REFRESH) {

                recycleAdapter.addLastData(todayHeadlineListModels);
            } else {
                // Only a pull refresh tells the user that nothing new came. On 订阅 the old rows are
                // dropped before the new ones are added at the head, and the list scrolls up to
                // show them.
                if (todayHeadlineListModels == null || todayHeadlineListModels.size() == 0) {
                    showSanke();
                }
                handler.sendEmptyMessage(LOAD_COMPLETE);
                if ("订阅".equals(tabTitle)) {
                    recycleAdapter.resetData();
                }
                recycleAdapter.addHeaderData(todayHeadlineListModels, tabTitle);
                recyclerView.smoothScrollToPosition(0);
            }
            getParams(todayHeadlineListModels, refreshType);

            recycleAdapter.notifyDataSetChanged();

            // Automatic fill-up. Each of the first three responses may send one more request
            // through againRequest while the adapter has fewer than 6 items. Example: the first
            // load gives 4 items, so loopRequest becomes 1 and the next page is fetched and merged
            // with the same refreshType. autoLoading holds off user load-more until the reply.
            if (recycleAdapter != null && loopRequest < LOOP_REQUEST) {
                loopRequest++;
                if (recycleAdapter.getItemCount() < 6) {
                    autoLoading = true;
                    againRequest();
                }
            }

            // Runs after every merge, because a new page can bring back an article that is also in
            // the recommended list.
            delRepeatItem();

            if (isVideo) {
                List<TodayHeadlineListModel> articleList = recycleAdapter.getDataList();
                for (TodayHeadlineListModel model : articleList) {
                    model.setVideo_is_first(false);
                }
                if (articleList.size() > 0) {
                    articleList.get(0).setVideo_is_first(true);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Created on first use and reused, so repeated calls do not stack dialogs.
     */
    private PublishMoodDialog publishMoodDialog = null;

    /**
     * Shows the mood dialog only when it is not already showing and MainFragment.isPublishMoodShow
     * allows it. from tells the dialog which path triggered it.
     */
    private void showPublishMoodDialog(String from) {
        if (null == publishMoodDialog) {
            publishMoodDialog = new PublishMoodDialog(getActivity());
        }
        if (!publishMoodDialog.isShowing() && MainFragment.isPublishMoodShow) {
            publishMoodDialog.show(from);
        }
    }

    /**
     * Presenter callback for every list response: first load, pull refresh, load-more and
     * automatic follow-ups.
     */
    @Override
    public void showTodayHeadlineList(List<TodayHeadlineListModel> todayHeadlineListModels) {
        if (null != getActivity() && isVisiable) {
            showPublishMoodDialog("list");
        }

        // Cleared before setListData, so that setListData may start another automatic request and
        // user load-more works again.
        if (autoLoading) {
            autoLoading = false;
        }

        setListData(todayHeadlineListModels);
        if (isVideo) {
            L.d("video_recycler:\n" +
                    "VideoStatus:" + player.getVideoStatus());
            // setListData redraws every row, so if the playing row is still on screen, the player
            // is put back into that row's video frame after the redraw. The row is found at data
            // index plus HEADER_COUNT.
            if (player.isPlaying() && checkItemIsVisible(postion + HEADER_COUNT)) {

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        View view = llm.findViewByPosition(postion + HEADER_COUNT);
                        FrameLayout frameLayout = view.findViewById(R.id.adapter_super_video);
                        frameLayout.removeAllViews();
                        player.showView(R.id.adapter_player_control);
                        frameLayout.addView(player);
                        L.d("video_recycler:\n" +
                                "view:" + view + "  \n" +
                                "frameLayout:" + frameLayout);
                    }
                });
            }
        }
        dissLoading();

    }

    /**
     * The last visible position counts as outside. With first 2 and last 6, positions 2 to 5 are
     * visible and 6 is not.
     */
    private boolean checkItemIsVisible(int postion) {
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        L.d("video_recycler:" +

                "FirstVisibleItemPosition:" + first + "  " +
                "LastVisibleItemPosition:" + last + "  " +
                "playing:" + postion
        );

        if (postion < last && postion >= first) {
            return true;
        }
        return false;

    }

    @Override
    public void showLoading(String title) {
    }

    /**
     * The presenter does not say which request finished, so both completion messages are sent and
     * whichever indicator is running stops.
     */
    @Override
    public void hideLoading() {
        handler.sendEmptyMessage(LOAD_COMPLETE);
        handler.sendEmptyMessage(LOAD_MORE__COMPLETE);
    }

    /**
     * List errors only hide the loading view. The refresh and load-more indicators are ended
     * through hideLoading.
     */
    @Override
    public void showError(String message) {
        Log.d("loadingcommit", "===showError===" + message);
        dissLoading();
    }

    @Override
    public void showException(String message) {
        Log.d("loadingcommit", "===showException===" + message);
        dissLoading();
    }

    @Override
    public void showNetError() {
        Log.d("loadingcommit", "===网络错误===");
        dissLoading();
    }

    /**
     * Opens the link in BrowerActivity, passed under the extra key broweractivity_webview_url.
     */
    private void gotoBrowerActivity(String url) {
        Intent intent = new Intent(getContext(), BrowerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("broweractivity_webview_url", url);
        startActivity(intent);
    }

    /**
     * The cursors and the full list are passed so the detail page can keep paging from the same
     * point. FROM_TO_DETAIL_ACTIVITY is handled in onActivityResult.
     */
    private void gotoDetailActivity(int recommend, String id, int position) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("uniquekey", id);
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        intent.putExtra("tabTitle", tabTitle);
        intent.putExtra("firstId", firstId);
        intent.putExtra("lastIdArticle", lastId);
        intent.putExtra("lastStamptime", lastStamptime);
        intent.putExtra("list", (Serializable) (recycleAdapter.getDataList()));
        intent.putExtra("from", "from_comment");
        intent.putExtra("recommend", recommend);

        startActivityForResult(intent, Constants.FROM_TO_DETAIL_ACTIVITY);
    }

    /**
     * Every return from the detail page may show the mood dialog. Deletions and edits are applied
     * to the list only while the tab is visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Constants.FROM_TO_DETAIL_ACTIVITY:
                L.d("详情页返回");
                showPublishMoodDialog("detail");
                // RESULT_FROM_DETAIL_REMOVE reports a deletion. The position extra defaults to -1,
                // and -1 leaves the list unchanged.
                if (resultCode == Constants.RESULT_FROM_DETAIL_REMOVE) {
                    //删除详情页返回刷新列表
                    if (isVisiable) {
                        int position = data.getIntExtra("position", -1);
                        if (position != -1) {
                            recycleAdapter.removeItem(position);
                        }
                    }
                } else if (resultCode == Constants.RESULT_FROM_DETAIL_EDITOR && isVisiable) {
                    //文章修改后更新列表信息
                    TodayHeadlineContentModel article = (TodayHeadlineContentModel) data.getSerializableExtra("article");
                    // For an edited article, the returned model's listIndex picks the row in the
                    // adapter list whose title and time text are replaced.
                    L.d("修改文章成功，首页列表更新UI：" + article.getListIndex());

                    L.d("修改文章成功，信息：" + tabTitle + recycleAdapter.getList().size());
                    recycleAdapter.getList().get(article.getListIndex()).setTitle(article.getTitle());
                    recycleAdapter.getList().get(article.getListIndex()).setTimeText(article.getTimeText());
                    recycleAdapter.notifyDataSetChanged();

                }
                break;
        }
    }

    /**
     * Banner page click. It is ignored while isOne is set, or when no sticky item exists at that
     * position. Link type 1 opens the browser, and types 2 and 4 open the detail page with
     * recommend -1; each is reported. Items with an empty link, and type 3, do nothing.
     */
    @Override
    public void onItemClick(int position) {

        if (isOne || null == stickList || stickList.size() <= position) {
            return;
        }
        StickyModel data = stickList.get(position);
        int linkType = data.getLinkType();
        if (!TextUtils.isEmpty(data.getLinkVal())) {
            if (linkType == 1) {
                gotoBrowerActivity(data.getLinkVal());
                AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                        .action("1")
                        .setButton_type("11")
                        .setButton_name("广告详情")
                        .setArticle_id(String.valueOf(data.getId()))
                        .setArticle_url(data.getLinkVal())
                        .setArticle_picurl(data.getPicurl())
                        .setGoods_id(String.valueOf(data.getId()))
                        .setGoods_url(data.getLinkVal())
                        .build()
                        .submit();
            } else if (linkType == 2 || linkType == 4) {
                gotoDetailActivity(-1, data.getLinkVal(), position);
                AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                        .action("1")
                        .setButton_type("11")
                        .setButton_name("广告详情")
                        .setArticle_id(String.valueOf(data.getId()))
                        .setArticle_picurl(data.getPicurl())
                        .setGoods_id(String.valueOf(data.getId()))
                        .setGoods_url(data.getLinkVal())
                        .build()
                        .submit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning restarts on each resume, every stickWaitTime seconds, unless the banner has
        // a single page or is already turning.
        if (convenientBanner != null && !convenientBanner.isTurning() && bannerNum != 1) {
            convenientBanner.startTurning(stickWaitTime * 1000);
        }

        // This block is skipped once resetPlayer has set isResetVideo, which nothing in this class
        // sets back to false. Otherwise the player resumes and gets the activity, network
        // listening and this state listener again.
        if (null != player && !isResetVideo) {
            player.onResume();
            player.setActivity(getActivity());
            player.setNetChangeListener(true);
            player.setOnPlayerStateChangeListener(this);
        }

    }

    /**
     * Stops the banner and pauses the player while the fragment is not in front; onResume starts
     * both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
        //视频播放
        if (null != player) {
            player.onPause();
        }
    }

    /**
     * User pull-to-refresh. Playback is stopped first because the rows are redrawn, and the
     * adapter's big-image position is reset to 0.
     */
    @Override
    public void onRefresh() {
        refreshType = PULL_REFRESH;
        resetPlayer();
        pullRequest();
        recycleAdapter.setImageBigPosition(0);
    }

    /**
     * Load-more. On a video tab a player that is not playing is stopped and released. No request
     * is sent while an automatic one is outstanding, so the same page is not asked for twice.
     */
    @Override
    public void onLoadMore() {
        if (isVideo && !player.isPlaying()) {
            player.stop();
            player.release();
        }
        if (!autoLoading) {
            refreshType = PUSH_REFRESH;
            againRequest();
        }
    }


    /**
     * Row clicks, chosen by type string. "all" opens the row, "refresh" pulls newer items,
     * "calcel_ads" removes an ad row and "more" opens the video list. Other types do nothing.
     * Playback is stopped before leaving the list or reloading it.
     */
    @Override
    public void onItemClick(View view, Object object, String type) {

        if ("all".equals(type)) {
            resetPlayer();
            TodayHeadlineListModel todayHeadlineListModel = (TodayHeadlineListModel) object;
            int position = todayHeadlineListModel.getPosition();
            int linkType = todayHeadlineListModel.getLinkType();

            // Type 3 marks the in-feed ads set in requestAds. They are routed by link type like
            // banner items. Other rows open the detail page by their unique key.
            if (todayHeadlineListModel.getType() == 3) {
                if (linkType == 1) {
                    gotoBrowerActivity(todayHeadlineListModel.getLinkVal());
                    AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                            .action("1")
                            .setButton_type("12")
                            .setButton_name("新闻详情")
                            .setArticle_id(String.valueOf(todayHeadlineListModel.getId()))
                            .setArticle_url(todayHeadlineListModel.getLinkVal())
                            .setTitle_key(todayHeadlineListModel.getTitle())
                            .setArticle_type(tabTitle)
                            .setArticle_picurl(todayHeadlineListModel.getPicurl())
                            .setArticle_key(tabTitle)
                            .setArticle_title(todayHeadlineListModel.getTitle())
                            .setGoods_id(String.valueOf(todayHeadlineListModel.getId()))
                            .setGoods_url(todayHeadlineListModel.getLinkVal())
                            .setGoods_title(todayHeadlineListModel.getTitle())
                            .build()
                            .submit();
                } else if (linkType == 2 || linkType == 4) {
                    gotoDetailActivity(todayHeadlineListModel.getRecommend(), todayHeadlineListModel.getLinkVal(), position);
                    AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                            .action("1")
                            .setButton_type("12")
                            .setButton_name("新闻详情")
                            .setArticle_id(String.valueOf(todayHeadlineListModel.getId()))
                            .setTitle_key(todayHeadlineListModel.getTitle())
                            .setArticle_type(tabTitle)
                            .setArticle_picurl(todayHeadlineListModel.getPicurl())
                            .setArticle_key(tabTitle)
                            .setArticle_title(todayHeadlineListModel.getTitle())
                            .setGoods_id(String.valueOf(todayHeadlineListModel.getId()))
                            .setGoods_title(todayHeadlineListModel.getTitle())
                            .build()
                            .submit();
                }
            } else {
                gotoDetailActivity(todayHeadlineListModel.getRecommend(), todayHeadlineListModel.getUniquekey(), position);
                AlyticsAgent.getInstance().where(CommentFragment.PAGE_NAME, CommentFragment.PAGE_NAME, "主页面")
                        .action("1")
                        .setButton_type("1")
                        .setButton_name("新闻详情")
                        .setArticle_id(todayHeadlineListModel.getUniquekey())
                        .setTitle_key(todayHeadlineListModel.getTitle())
                        .setArticle_type(tabTitle)
                        .setArticle_picurl(todayHeadlineListModel.getPicurl())
                        .setArticle_key(tabTitle)
                        .setArticle_title(todayHeadlineListModel.getTitle())
                        .build()
                        .submit();
            }
        } else if ("refresh".equals(type)) {
            resetPlayer();
            pullRefresh();
        } else if ("calcel_ads".equals(type)) {
            if (object instanceof TodayHeadlineListModel) {
                // The ad row is removed locally at once, and the ad id is sent with the device id
                // through setDiableAdv.
                recycleAdapter.clearPearData((TodayHeadlineListModel) object);
                setDiableAdv(String.valueOf(((TodayHeadlineListModel) object).getId()));
            }
        } else if ("more".equals(type)) {
            resetPlayer();
            startActivity(new Intent(getContext(), VideoMoreActivity.class));
        }
    }

    /**
     * Ends playback. A video in the small window is stopped and released, and the window is
     * closed. A video playing in a row is stopped and released, taken out of its frame, and that
     * row's play control is shown again. isResetVideo is set in both cases.
     */
    private void resetPlayer() {
        isResetVideo = true;
        if (isShowSmallWindow) {
            if (null != videoListener) {
                L.d("resetPlayer ==>" + isShowSmallWindow + "  " + videoListener);
                player.stop();
                player.release();
                videoListener.showSmallWindow(false);
                isShowSmallWindow = false;
            }

        } else {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                ViewGroup last = (ViewGroup) player.getParent();
                if (last != null && last.getChildCount() > 0) {
                    last.removeAllViews();
                    View itemView = (View) last.getParent();
                    if (itemView != null) {
                        View view = itemView.findViewById(R.id.adapter_player_control);
                        if (view != null)
                            view.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    /**
     * Public pull refresh without the player reset and image reset done in onRefresh.
     */
    public void pullRefresh() {
        refreshType = PULL_REFRESH;
        pullRequest();
    }


    /**
     * Removes from the article rows every row whose unique key is also in the recommended video
     * list. Example: recommended keys a and b, articles a, c and b: a and b are removed and c
     * stays. Nothing happens while either list is empty.
     */
    public void delRepeatItem() {
        List<TodayHeadlineListModel> videoList = recycleAdapter.getRecommendVideoList();
        List<TodayHeadlineListModel> articleList = recycleAdapter.getDataList();

        List<TodayHeadlineListModel> differenceList = new ArrayList<>();
        if (videoList.size() > 0 && articleList.size() > 0) {
            for (TodayHeadlineListModel listModel : videoList) {

                for (TodayHeadlineListModel articleListModel : articleList) {
                    if (articleListModel.getUniquekey().equals(listModel.getUniquekey())) {
                        differenceList.add(articleListModel);
                    }
                }

            }
            if (differenceList.size() > 0) {
                recycleAdapter.removeDifferenceList(differenceList);
            }
        }
    }

    /**
     * Reports a cancelled ad with this device's id. The presenter is built once and reused. Its
     * callbacks only log on success and ignore failures, so the local removal is not undone.
     */
    public void setDiableAdv(final String adId) {

        if (cancelInfoAd == null) {
            cancelInfoAd = new CancelInfoAdImpl(new CancelInfoAdView() {
                @Override
                public void showCancelInfoAd(List<CancelInfoAdModel> list) {
                    Log.i("setDiableAdv", "-------------showCancelInfoAd-------------");
                }

                @Override
                public void showLoading(String title) {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void showError(String message) {

                }

                @Override
                public void showException(String message) {

                }

                @Override
                public void showNetError() {

                }
            });
        }
        cancelInfoAd.setDisableAdv(adId, DefaultHeader.getInstance().getDeviceId());
    }

    /**
     * Completion handler while the video plays in the small window. It closes the window and
     * restores the bottom controls. The detach callback installs it; a new play click or the
     * attach callback puts playStop back.
     */
    private Runnable playSmallWindowStop = new Runnable() {
        @Override
        public void run() {
            videoListener.showSmallWindow(false);
            isShowSmallWindow = false;
            player.setBottomControlShow(true);
        }
    };

    /**
     * Row menu. which 0 hides the article on the server and removes the row at once, before the
     * server answers. which 1 asks to show it again and leaves the row unchanged. Other values are
     * ignored.
     */
    @Override
    public void onItemMenuClick(int which, TodayHeadlineListModel model, int position) {
        L.d("修改文章显示状态："+which+"  "+model.getTitle());
        if (which == 0) {
            setShowOrHideArticle(model, String.valueOf(model.getUniquekey()), "1");
            recycleAdapter.removeItem(position);
        } else if (which == 1) {
            setShowOrHideArticle(model, String.valueOf(model.getUniquekey()), "0");
        }
    }

    /**
     * Sends the new state for the article. state "1" hides it and "0" shows it. The model's state
     * is only changed after the server reports success. Errors and network failures show an alert,
     * and exceptions are ignored.
     */
    private void setShowOrHideArticle(final TodayHeadlineListModel model, String uniquekey, final String state) {

        new SetArticleStateImpl(new SetArticleStateView() {
            @Override
            public void setArticleStateSuccess() {


                if ("0".equals(state)) {
                    UtanSnackbar.toast(rootView, "显示文章成功");
                    model.setState("0");
                } else {
                    UtanSnackbar.toast(rootView, "隐藏文章成功");
                    model.setState("1");
                }
            }

            @Override
            public void showLoading(String title) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String message) {
                UtanSnackbar.alert(rootView, message);
            }

            @Override
            public void showException(String message) {

            }

            @Override
            public void showNetError() {
                UtanSnackbar.alert(rootView, "网络错误");
            }
        }).setArticleState(uniquekey, state);

    }


}
