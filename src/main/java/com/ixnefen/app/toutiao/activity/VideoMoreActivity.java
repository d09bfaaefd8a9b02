/*
 * Shows a scrolling list of recommended videos and plays them inline with one shared player view,
 * which moves between hosts as the user scrolls. Pages of items come from the recommendation
 * presenter and are appended to the adapter. A tap on a row's play button moves the player into
 * that row. When the playing row scrolls off screen, the player moves into a floating small
 * window, and when the row comes back the player returns to it. When a video ends, the next item
 * with a video URL is scrolled into view and started, and every player state change is sent to
 * analytics.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayerManage;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.adapterRecycleview.CommentRecycleViewAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemClickListener;
import com.ixnefen.app.toutiao.adapterRecycleview.SlideInBottomAnimatorAdapter;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.presenters.GetRecommentListImpl;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;
import com.ixnefen.app.toutiao.view.GetRecommentListView;

import java.io.Serializable;
import java.util.List;

/**
 * 视频精选推荐
 */
public class VideoMoreActivity extends TopBaseActivity implements View.OnClickListener
        , XRecyclerView.LoadingListener
        , OnRecyclerViewItemClickListener
        , SuperPlayer.OnPlayerStateChangeListener {

    private XRecyclerView recyclerView;
    private CommentRecycleViewAdapter recycleAdapter;
    private ImageView btn_back, iv_share;
    private TextView tab_bar_text;
    private EmptyLayout emptyLayout;

    private LinearLayout content;

    /**
     * Data index of the item whose video was last started or is playing; -1 until the first play.
     * Layout positions in the list are this index plus one, because the list has a header row
     * ahead of the data.
     */
    private int postion = -1;

    /**
     * Index of the previously started item, compared with the tapped index to tell a replay of the
     * same item from a switch to another one.
     */
    private int lastPostion = -1;

    /**
     * Page number sent to the presenter; load-more increments it and refresh resets it to 0.
     */
    private int page = 0;

    private GetRecommentListImpl requestRecomment;

    /**
     * Details of the current video, set when a play starts and read by playerState for analytics
     * events.
     */
    private String articleId = "";
    private String articleUrl = "";
    private String articleTitle = "";

    private SuperPlayer player;

    private RelativeLayout fullScreen;

    private LinearLayout video_small_window;
    private FrameLayout small_window;
    private ImageView close_small_window;

    /**
     * True while the player sits in the floating small window rather than in a list row.
     */
    private boolean isShowSmallWindow = false;

    /**
     * Completion handler used while the player is in a row: it frees the finished row, then
     * autoplays the next item that has a video URL.
     */
    private Runnable playStop = new Runnable() {
        @Override
        public void run() {
            // Empties the row frame that hosted the player and shows that row's play control
            // again, so the finished row looks idle.
            ViewGroup last = (ViewGroup) player.getParent();
            if (last != null && last.getChildCount() > 0) {
                last.removeAllViews();
                View itemView = (View) last.getParent();
                if (itemView != null)
                    itemView.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
            }
            final List<TodayHeadlineListModel> videoList = recycleAdapter.getList();
            if (postion < videoList.size()) {
                // Searches forward from the item after the current one; with postion -1 the search
                // starts at index 0. For example, with postion 2, item 3 without a URL and item 4
                // with one, it scrolls to layout position 5 and taps that row.
                for (int i = postion + 1; i < videoList.size(); i++) {
                    if (!TextUtils.isEmpty(videoList.get(i).getVideourl())) {
                        L.d("视频连播：i:" + i + "  position:" + postion + "  name:" + videoList.get(i).getTitle() + "  header:1");
                        final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // i + 1 converts the data index to a layout position, because of the
                        // header row.
                        scrollToPosition(i + 1, llm);
                        final int finalI = i;
                        // Posted so the tap runs after the scroll has laid out the target row;
                        // before that, findViewByPosition may not find it.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                View view = llm.findViewByPosition(finalI + 1);
                                view.findViewById(R.id.video_play).performClick();
                            }
                        });
                        // Stops at the first match, so only one next video is started.
                        break;
                    }
                }
            }
        }
    };

    /**
     * Completion handler used while the player is in the small window: it just closes the window
     * and restores the bottom controls, with no autoplay.
     */
    private Runnable playSmallWindowStop = new Runnable() {
        @Override
        public void run() {
            video_small_window.setVisibility(View.GONE);
            isShowSmallWindow = false;
            player.setBottomControlShow(true);
        }
    };

    /**
     * Parent that hosted the player before it went full screen, so the player can be put back when
     * the screen returns to portrait.
     */
    private ViewGroup viewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarColor = R.color.white;
        setPageName("精选推荐");
        setContentView(R.layout.activity_video_more);

        // The order matters: initViews creates recycleAdapter and initPlayer creates the player,
        // and initAdapter needs both. The request goes last because its callback reads the player.
        initViews();

        initVideoSmall();

        initPlayer();

        initAdapter();

        requestRecommentList();
    }

    private void initViews() {
        btn_back = findViewById(R.id.btn_back);
        tab_bar_text = findViewById(R.id.tab_bar_text);
        iv_share = findViewById(R.id.iv_share);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_bar_text.setText("精选推荐");

        iv_share.setVisibility(View.INVISIBLE);

        recyclerView = findViewById(R.id.recyclerView);

        // Pull-to-refresh is off, so new data comes in only through load-more via onLoadMore.
        recyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);

        recycleAdapter = new CommentRecycleViewAdapter(this, "0", true, "more");
        SlideInBottomAnimatorAdapter slideInBottomAnimatorAdapter = new SlideInBottomAnimatorAdapter(recycleAdapter, recyclerView);
        recyclerView.setAdapter(slideInBottomAnimatorAdapter);

        recycleAdapter.setOnItemClickListener(this);

        content = findViewById(R.id.content);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setLoadingAnim(new LoadingAnimImpl());
        // Shows the loading layout until the first page arrives in showRecommendList.
        loading();
    }

    private void initVideoSmall() {
        video_small_window = findViewById(R.id.video_small_window);
        small_window = findViewById(R.id.small_window);
        close_small_window = findViewById(R.id.close_small_window);
    }

    private void loading() {
        emptyLayout.showLoading();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void dissLoading() {
        emptyLayout.hide();
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 请求推荐新闻数据
     */
    private void requestRecommentList() {

        // The presenter and its callback are built once and reused for every page.
        if (requestRecomment == null) {
            requestRecomment = new GetRecommentListImpl(new GetRecommentListView() {
                @Override
                public void showLoading(String msg) {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void showRecommendList(List<TodayHeadlineListModel> mRecommendedList) {
                    // Ends the load-more spinner before the new items are appended to the adapter.
                    recyclerView.loadMoreComplete();
                    recycleAdapter.addVideoRecommentList(mRecommendedList);
                    dissLoading();
                    // postion + 1 is the playing item's layout position. If the video is playing
                    // and its row is on screen, the player is put back into that row after the
                    // adapter update.
                    if (player.isPlaying() && checkItemIsVisible(postion+1)) {
                        // Posted so the row is looked up after the list has laid out the new data.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                View view = llm.findViewByPosition(postion+1);
                                FrameLayout frameLayout = view.findViewById(R.id.adapter_super_video);
                                frameLayout.removeAllViews();
                                player.showView(R.id.adapter_player_control);
                                frameLayout.addView(player);
                                L.d("video_recycler:\n" + "view:" + view+"  \nframeLayout:"+frameLayout);
                            }
                        });
                    }
                }

                @Override
                public void showError(String errmsg) {

                }

                @Override
                public void showException(String s) {

                }

                @Override
                public void showNetError() {

                }
            });
        }
        // Always sends the current page number, so onRefresh and onLoadMore set page before
        // calling here.
        requestRecomment.getVideoRecomment(page, 1);
    }

    /**
     * The parameter is a layout position, and the check includes first but excludes last. For
     * example, with first 2 and last 5, positions 2 to 4 return true and position 5 returns false.
     */
    private boolean checkItemIsVisible(int postion) {
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        L.d("video_recycler:FirstVisibleItemPosition:" + first + "  LastVisibleItemPosition:" + last + "  playing:" + postion);
        if (postion < last && postion >= first) {
            return true;
        } else {
            return false;
        }
    }

    private void initPlayer() {
        // Gets the player from the shared manager instead of building one, and registers this
        // activity for the state callbacks that playerState sends to analytics.
        player = SuperPlayerManage.getSuperManage().initialize(this);
        player.setShowTopControl(false).setSupportGesture(false);
        player.setOnPlayerStateChangeListener(this);
        player.setNetChangeListener(true);
        fullScreen = findViewById(R.id.full_screen);
        Log.i("videoFullScreen", "更多页面设置的播放器：" + player);
    }

    private void initAdapter() {
        recycleAdapter.setPlayClick(new CommentRecycleViewAdapter.onPlayClick() {
            @Override
            public void onPlayclick(int position, FrameLayout image, View view) {
                image.setVisibility(View.GONE);
                // Tapping the item that is already playing does nothing. Any other tap moves the
                // player to the tapped row and starts that row's video.
                if (player.isPlaying() && lastPostion == position) {
                } else {
                    postion = position;
                    //if the position is complete and then port another video ,the player does not stop , so save mem;
                    if (player.getVideoStatus() == 4
                            && position != lastPostion) {
                        player.stopPlayVideo();
                        player.release();
                    }

                    if (lastPostion != -1) {
                        player.showView(R.id.adapter_player_control);
                    }
                    // Clears the row's video frame first, so the player is the frame's only child.
                    FrameLayout frameLayout = view.findViewById(R.id.adapter_super_video);
                    frameLayout.removeAllViews();
                    player.showView(R.id.adapter_player_control);
                    frameLayout.addView(player);
                    // The details are read from the adapter's list at the tapped index and kept
                    // for the analytics events.
                    articleId = recycleAdapter.getList().get(position).getUniquekey();
                    articleUrl = recycleAdapter.getList().get(position).getVideourl();
                    articleTitle = recycleAdapter.getList().get(position).getTitle();
                    L.d("videoInfo" + "  articleId:" + articleId + "\narticleUrl:" + articleUrl + "\narticleTitle:" + articleTitle);
                    player.play(articleUrl);
                    player.setTitle(articleTitle);
                    lastPostion = position;
                    // A fresh play always runs in a row, so any small window left from an earlier
                    // scroll is dismissed.
                    video_small_window.setVisibility(View.GONE);
                    isShowSmallWindow = false;

                    // Sets the row autoplay handler again, because detaching the row may have
                    // replaced it with the small-window handler.
                    player.onComplete(playStop);
                    player.setBottomControlShow(true);
                }
            }
        });
        // Sets the initial completion handler before any play has started.
        player.onComplete(playStop);

        // Moves the player between rows and the small window as rows scroll in and out of view.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Subtracting 1 converts the layout position to a data index, matching postion.
                int index = recyclerView.getChildLayoutPosition(view)-1;
                View controlview = view.findViewById(R.id.adapter_player_control);
                if (controlview != null) {
                    // Every re-attached row shows its play control by default. Only the current
                    // item's row hides it again below.
                    view.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
                    if (index == postion) {
                        FrameLayout frameLayout = view.findViewById(R.id.adapter_super_video);
                        frameLayout.removeAllViews();
                        // The row's control is hidden while the player is playing or in status 4,
                        // so it does not cover the video.
                        if (player != null && (player.isPlaying() || player.getVideoStatus() == 4))
                            view.findViewById(R.id.adapter_player_control).setVisibility(View.GONE);
                        // In status 4 the player is taken from wherever it is and put back into
                        // this row.
                        if (player.getVideoStatus() == 4) {
                            if (player.getParent() != null) {
                                ((ViewGroup) player.getParent()).removeAllViews();
                            }
                            frameLayout.addView(player);
                        } else if (isShowSmallWindow) {
                            if (player.getParent() != null) {
                                ((ViewGroup) player.getParent()).removeAllViews();
                            }
                            frameLayout.addView(player);
                            player.onComplete(playStop);
                            player.setBottomControlShow(true);
                            video_small_window.setVisibility(View.GONE);
                            isShowSmallWindow = false;
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int index = recyclerView.getChildLayoutPosition(view)-1;
                // Only the current item's row matters; other rows leave the list without touching
                // the player.
                if (index == postion) {
                    if (player != null && player.isPlaying()) {
                        // If the player is already in the small window, nothing more is done.
                        if (isShowSmallWindow) {
                        } else {
                            // In the small window, finishing the video closes the window
                            // (playSmallWindowStop) instead of autoplaying the next item.
                            player.onComplete(playSmallWindowStop);
                            player.setBottomControlShow(false);
                            player.hide(true);
                            video_small_window.setVisibility(View.VISIBLE);
                            small_window.removeAllViews();
                            ViewGroup parent = (ViewGroup) player.getParent();
                            ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
                            // Match-parent sizing makes the player fill the small window, whatever
                            // size it had in the row.
                            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            player.setLayoutParams(layoutParams);
                            parent.removeAllViews();
                            small_window.addView(player);
                            // The close button stops and releases the player and hides the window.
                            // It does not reset isShowSmallWindow.
                            close_small_window.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    player.stop();
                                    player.release();
                                    video_small_window.setVisibility(View.GONE);
                                }
                            });
                            isShowSmallWindow = true;
                        }
                    } else {
                        // A row that scrolls away with the player not playing stops and releases
                        // the player, and its control is shown.
                        if (player != null) {
                            player.stop();
                            player.release();
                            player.showView(R.id.adapter_player_control);
                        }
                    }
                }
            }
        });
    }

    /**
     * Scrolls item targetPosition to the top, keeping the pixel offset of the child found at the
     * first visible position. With no such child, the offset is 0.
     */
    private void scrollToPosition(int targetPosition, LinearLayoutManager layoutManager) {
        // Called from playStop with a layout position (data index + 1).
        int position = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(position);
        int top = 0;
        if (view != null) {
            top = view.getTop();
        }
        // For example, if the first visible row's top is at -40 px, the target row is placed with
        // its top at -40 px.
        layoutManager.scrollToPositionWithOffset(targetPosition, top);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Clears the adapter and starts again from page 0. The same presenter is used.
        recycleAdapter.resetData();
        page = 0;
        requestRecommentList();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so the first load-more asks for page 1.
        page++;
        // A player that is not playing is stopped and released before more rows arrive. A playing
        // video goes on.
        if (!player.isPlaying()) {
            player.stop();
            player.release();
        }
        requestRecommentList();
    }

    @Override
    public void onItemClick(View view, Object data, String type) {
        // Only clicks of type "all" open a detail page.
        if ("all".equals(type)) {
            TodayHeadlineListModel todayHeadlineListModel = (TodayHeadlineListModel) data;
            int position = todayHeadlineListModel.getPosition();
            int linkType = todayHeadlineListModel.getLinkType();
            // For type 3 items, link types 2 and 4 open the page for the item's link value. Link
            // type 1 and other link types do nothing.
            if (todayHeadlineListModel.getType() == 3) {
                if (linkType == 1) {
                } else if (linkType == 2 || linkType == 4) {
                    gotoDetailActivity(todayHeadlineListModel.getRecommend(), todayHeadlineListModel.getLinkVal(), position);
                }
            } else {
                // Any other item type opens the detail page for the item's unique key.
                gotoDetailActivity(todayHeadlineListModel.getRecommend(), todayHeadlineListModel.getUniquekey(), position);
            }
        }
    }

    private void gotoDetailActivity(int recommend, String id, int position) {
        Intent intent = new Intent(VideoMoreActivity.this, DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uniquekey", id);
        intent.putExtra("position", position);
        intent.putExtra("page", "0");
        intent.putExtra("tabTitle", "");
        intent.putExtra("firstId", "");
        intent.putExtra("lastIdArticle", "");
        intent.putExtra("lastStamptime", "");
        // Passes the adapter's whole data list. The cast throws a ClassCastException if the list's
        // runtime type is not Serializable.
        intent.putExtra("list", (Serializable) recycleAdapter.getDataList());
        intent.putExtra("from", "from_comment");
        intent.putExtra("recommend", recommend);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player gets the configuration change first, and then the player view is moved to
        // match the new orientation.
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            // In portrait, the full-screen container is emptied and hidden, and the player goes
            // back into the parent saved when it went to landscape.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                content.setVisibility(View.VISIBLE);
                if (viewGroup != null) {
                    viewGroup.addView(player);
                }
                int mShowFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                fullScreen.setSystemUiVisibility(mShowFlags);
            } else {
                // In landscape, the player's current parent is saved, and all of that parent's
                // children are removed, not only the player. The player then moves into the
                // full-screen container with the system bars hidden in immersive mode. If the
                // player has no parent, it stays where it is.
                viewGroup = (ViewGroup) player.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    fullScreen.addView(player);
                    fullScreen.setVisibility(View.VISIBLE);
                    int mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    fullScreen.setSystemUiVisibility(mHideFlags);
                }
            }
        } else {
            // With no player, the full-screen container is simply hidden.
            fullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // The activity's lifecycle calls are passed to the shared player.
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
            // Attaches the player to this activity again on each resume.
            player.setActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity handles it only when the player
        // returns false.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 视频播放状态改变埋点
     *
     * @param stateCode 状态码
     * @param name      按钮名字
     */
    @Override
    public void playerState(int stateCode, String name) {
        L.d("监听播放状态改变：" + stateCode + "  " + name);
        String buttonType = "";
        // State codes 0 to 4 map to button type strings, and codes 3 and 4 share the same one. Any
        // other code sends an empty button type.
        switch (stateCode) {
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
        }
        L.d("videoInfo" + "  打点  articleId:" + articleId + "\narticleUrl:" + articleUrl + "\narticleTitle:" + articleTitle);
        // Each state change is sent as an analytics event for this page, with the details of the
        // video started last by onPlayclick.
        AlyticsAgent.getInstance()
                .where(PAGE_NAME, PAGE_NAME, "主页面")
                .action("1")
                .setButton_type(buttonType)
                .setButton_name(name)
                .setArticle_id(articleId)
                .setArticle_url(articleUrl)
                .setArticle_type("视频")
                .setArticle_title(articleTitle)
                .build().submit();
    }
}
