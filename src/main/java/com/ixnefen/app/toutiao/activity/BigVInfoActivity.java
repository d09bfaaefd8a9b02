/*
 * Shows one author's space page, with a profile header and a paged list of that author's articles,
 * all loaded through BigVInfoImpl, which reports back through the BigVInfoView callbacks. onCreate
 * reads realname and userid from the intent, builds the views and asks for the first page with
 * lastArticleId "0". Each showArticleList call appends its items and moves lastArticleId to the
 * last item's uniquekey, which the next load-more request sends. showUserInfo acts once and picks
 * one of two layouts by whether the avatar is empty; that choice sets isBigVUser, which drives the
 * scroll-based swap between tab bar and pull-up bar and the header count used for the empty check.
 * Subscribe toggles change the shared user at once, keep the earlier state in isSubscribeAuthor
 * for rollback, and post the result on EventBus.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utanphotopicker.utils.CircleLoadingDialog;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.sdk.utanshare.ShareParams;
import com.ixnefen.app.sdk.utanshare.ShareSdk;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.adapterRecycleview.BigVInfoRecyclerViewAdapter;
import com.ixnefen.app.toutiao.common.Constants;
import com.ixnefen.app.toutiao.dialog.ShareDialog;
import com.ixnefen.app.toutiao.eventbus.SubscribeEvent;
import com.ixnefen.app.toutiao.model.BigVArticleModel;
import com.ixnefen.app.toutiao.model.BigVInfoModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineContentModel;
import com.ixnefen.app.toutiao.model.User;
import com.ixnefen.app.toutiao.presenters.BigVInfoImpl;
import com.ixnefen.app.toutiao.presenters.SetArticleStateImpl;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.ScreenUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.utils.UtanSnackbar;
import com.ixnefen.app.toutiao.view.BigVInfoView;
import com.ixnefen.app.toutiao.view.SetArticleStateView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lib.lhh.fiv.library.FrescoImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：今日头条-〉大V空间页
 */
public class BigVInfoActivity extends TopBaseActivity implements ShareDialog.shareListener,
        BigVInfoView, View.OnClickListener, BigVInfoRecyclerViewAdapter.OnItemClickListener,
        XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private BigVInfoRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private BigVInfoImpl request;
    /**
     * Paging cursor: "0" for the first request, then the uniquekey of the last article received;
     * also passed on to the detail screen.
     */
    private String lastArticleId = "0";
    private String realname = "";
    private String userid = "";
    /**
     * 0 until showUserInfo has handled its first user, then 1; later user callbacks are ignored,
     * and the "no more data" warning only shows while it is still 0.
     */
    private int isFirst = 0;
    private boolean isLoadingMore = false;
    /**
     * Starts true and is set to false when a page comes back empty or the server flags isEnd as 1.
     */
    private boolean isFinishLoad = true;
    /**
     * Backing list given to the adapter in initViews; onItemMenuClick reads articles from it by
     * the position the adapter reports.
     */
    private List<BigVArticleModel> list = new ArrayList<>();
    private EmptyLayout emptyLayout;
    private View rootView;
    private RelativeLayout tab_bar;
    private LinearLayout tab_bar_back;
    private RelativeLayout pager5;
    private LinearLayout tab_bar_share;
    private ImageView iv_share;
    private LinearLayout tab_bar_attention;
    private ImageView attentionAuthor;
    private LinearLayout empty;
    private TextView empty_text;
    private SimpleDraweeView pullUpUserImage;
    private TextView pullUpUserNameCrawling, pullUpAttentionCrawling, pullUpTotalCrawling, pullUpLoveCrawling;
    private ImageView subscribeAuthor;
    private LinearLayout pull_up_view;
    private FrameLayout crawling;
    private FrescoImageView background;
    private TextView userNameCrawling, attentionCrawling, totalCrawling, loveCrawling;
    private ShareDialog mShareDialog;
    private SsoHandler mSsoHandler;
    private CircleLoadingDialog circleLoadingDialog;
    private String shareTitle, shareUrl, shareContent, shareImageUrl;
    /**
     * Author being shown; set by the first showUserInfo and replaced by the header's User in
     * onItemClick. The subscribe handlers, the rollback callbacks and the empty-list check
     * dereference it, so they depend on showUserInfo having run.
     */
    private User user;
    /**
     * Subscribe state from before the latest toggle, or -1 when no toggle is waiting on a reply.
     * The error callbacks write it back into user, and setSubscribeAuthor reads it to pick its
     * toast and then resets it.
     */
    private int isSubscribeAuthor = -1;
    /**
     * True when the user has an avatar (full layout with a list header), false for the crawling
     * layout; it controls the pull-up bar and the expected header count.
     */
    private boolean isBigVUser = false;
    /**
     * Backgrounds for the crawling layout, one picked at random each time showCrawlingUser runs.
     */
    private static final int[] BACKGROUND = {R.drawable.icon_crawling_back_one, R.drawable.icon_crawling_back_two,
            R.drawable.icon_crawling_back_three, R.drawable.icon_crawling_back_four, R.drawable.icon_crawling_back_five};

    /**
     * Builds a new dialog on every call, pointed at shareUrl from setShareInfo; this activity is
     * its listener, so the chosen target arrives in share().
     */
    private void shareDialog() {
        mShareDialog = new ShareDialog(this);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setShareListener(this);
        mShareDialog.setUrl(shareUrl);
        mShareDialog.setShowAdmin(false);
        mShareDialog.show();

    }

    /**
     * Does nothing when no dialog was ever built or it is already closed.
     */
    private void dissShareDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Creates the loading dialog once and reuses it for later shares.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("大V空间");
        setContentView(R.layout.activity_big_vinfo);
        rootView = ToutiaoApp.getInstance().getRootView(this);
        // Paired with the unregister in onDestroy; needed so subscribeAuthor(SubscribeEvent)
        // receives subscribe changes.
        EventBus.getDefault().register(this);
        // 创建微博实例
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, AppKey.WEIBO_APP_KEY,
                AppKey.WEIBO_REDIRECT_URL, AppKey.SCOPE));
        // Both extras go unchanged into every list request and into the detail intent.
        realname = getIntent().getStringExtra("realname");
        userid = getIntent().getStringExtra("userid");
        initViews();
        initViewEvents();
        // Comes after initViews because the presenter callbacks use emptyLayout, the adapter and
        // the header views.
        bigVInfoRequest();
    }

    private void initViews() {
        tab_bar = findViewById(R.id.tab_bar);
        tab_bar_back = findViewById(R.id.tab_bar_back);

        pager5 = findViewById(R.id.pager5);
        tab_bar_share = findViewById(R.id.tab_bar_share);
        iv_share = findViewById(R.id.iv_share);

        tab_bar_attention = findViewById(R.id.tab_bar_attention);
        attentionAuthor = findViewById(R.id.attentionAuthor);

        empty = findViewById(R.id.empty);

        empty_text = findViewById(R.id.empty_text);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setLoadingAnim(new LoadingAnimImpl());
        // The loading state stays until hideLoading, showUserInfo or showArticleList hides it.
        emptyLayout.showLoading();
        request = new BigVInfoImpl(this);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new BigVInfoRecyclerViewAdapter(list, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more triggers further
        // requests.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Reaching the end of the list calls onLoadMore, which requests the next page from
        // lastArticleId.
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        pullUpUserImage = findViewById(R.id.pullUpUserImage);
        pullUpUserNameCrawling = findViewById(R.id.pullUpUserNameCrawling);
        pullUpAttentionCrawling = findViewById(R.id.pullUpAttentionCrawling);
        pullUpTotalCrawling = findViewById(R.id.pullUpTotalCrawling);
        pullUpLoveCrawling = findViewById(R.id.pullUpLoveCrawling);
        subscribeAuthor = findViewById(R.id.subscribeAuthor);
        pull_up_view = findViewById(R.id.pull_up_view);

        crawling = findViewById(R.id.crawling);
        background = findViewById(R.id.background);
        userNameCrawling = findViewById(R.id.userNameCrawling);
        attentionCrawling = findViewById(R.id.attentionCrawling);
        totalCrawling = findViewById(R.id.totalCrawling);
        loveCrawling = findViewById(R.id.loveCrawling);
    }

    private void initViewEvents() {
        tab_bar_back.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        iv_share.setOnClickListener(this);
        tab_bar_attention.setOnClickListener(this);
        subscribeAuthor.setOnClickListener(this);
        //触摸事件由父view消耗,点击子view，父view也会有反应，解决办法是子View也设置OnTouchListener把事件拦截并消耗掉
        pull_up_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Swaps the top tab bar and the pull-up author bar by scroll position. When the
                // first visible item is position 1, the top of the attached child at index 1 is
                // compared with 48 dp in pixels. For example, if that is 144 px and the top is 120
                // while dy is 5, a big-V page shows the pull-up bar; scrolling back (negative dy)
                // or a top above 144 restores the tab bar. Any other first position, 0 included,
                // shows the pull-up bar on big-V pages.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiableChildView = layoutManager.findFirstVisibleItemPosition();
                //获取当前可见的第一个Item
                if (firstVisiableChildView == 1) {
                    int distance = ScreenUtils.dip2px(48);
                    // getChildAt indexes the views currently attached, not adapter positions.
                    int top = recyclerView.getChildAt(1).getTop();
                    L.d("列表滑动  " + recyclerView.getChildAt(1).getTop() + "   " + distance + "  " + dy);
                    if (top <= distance && dy > 0) {
                        if (isBigVUser) {
                            pull_up_view.setVisibility(View.VISIBLE);
                            tab_bar.setVisibility(View.GONE);
                        }
                    } else {
                        pull_up_view.setVisibility(View.GONE);
                        tab_bar.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (isBigVUser) {
                        pull_up_view.setVisibility(View.VISIBLE);
                        tab_bar.setVisibility(View.GONE);
                    }

                }

            }
        });
        // One-time guide overlay: any touch hides it and stores bigv_onetime = 1 in the "config"
        // preferences, which showArticleList checks before showing it again.
        pager5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                pager5.setVisibility(View.GONE);
                PreferencesUtils preferencesUtils = new PreferencesUtils("config");
                preferencesUtils.put("bigv_onetime", 1);
                preferencesUtils.commit();
                return true;
            }
        });
    }

    /**
     * Same request as loadMore; on the first call lastArticleId is still "0".
     */
    private void bigVInfoRequest() {
        request.getBigVInfo(lastArticleId, realname, userid);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Uses the cursor left by the previous showArticleList.
        loadMore();
    }

    public void loadMore() {
        request.getBigVInfo(lastArticleId, realname, userid);
    }


    @Override
    public void showLoading(String message) {
        emptyLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // Hiding alone is followed by GONE so the layout no longer covers the list.
        emptyLayout.hide();
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * This callback also serves list requests; isSubscribeAuthor is -1 unless a subscribe toggle
     * is pending, so only a failed toggle is rolled back into user and the header row.
     */
    @Override
    public void showError(String error) {
        UtanSnackbar.alert(rootView, error);

        if (isSubscribeAuthor != -1) {
            user.setIsSubscribe(isSubscribeAuthor);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showException(String error) {
        // Same rollback as showError, done before the alert.
        if (isSubscribeAuthor != -1) {
            user.setIsSubscribe(isSubscribeAuthor);
            adapter.notifyDataSetChanged();
        }
        UtanSnackbar.alert(rootView, error);
    }

    @Override
    public void showNetError() {
        // Same rollback for a network failure.
        if (isSubscribeAuthor != -1) {
            user.setIsSubscribe(isSubscribeAuthor);
            adapter.notifyDataSetChanged();
        }
        UtanSnackbar.alert(rootView, "网络错误");
    }

    @Override
    public void onClick(View v) {
        // Both follow buttons share one handler. Logged-out users go to login; otherwise the state
        // flips at once and the request follows. For example, isSubscribe 0 stores 0 in
        // isSubscribeAuthor, sets 1, calls subscribeAuthor and shows the cancel icon;
        // setSubscribeAuthor then sees 0 and shows the subscribed toast. The crawling layout
        // updates its tab-bar icon, while the big-V layout updates the pull-up icon and refreshes
        // the list so the header row shows the same user object.
        switch (v.getId()) {
            case R.id.tab_bar_back:
                finish();
                break;
            case R.id.iv_share:
                shareDialog();
                break;
            case R.id.tab_bar_attention:
            case R.id.subscribeAuthor:
                if (UserInfoUtils.unLoginTrip()) {//是否登陆判断
                    gotoLoginActivity();
                } else {
                    isSubscribeAuthor = user.getIsSubscribe();
                    if (user.getIsSubscribe() == 0) {
                        user.setIsSubscribe(1);
                        request.subscribeAuthor(user.getRealname(), user.getUserid());
                    } else {
                        user.setIsSubscribe(0);
                        request.unsubscribeAuthor(user.getRealname(), user.getUserid());
                    }
                    if (!isBigVUser) {
                        if (user.getIsSubscribe() == 0) {
                            attentionAuthor.setImageResource(R.drawable.icon_bigv_attention);
                        } else {
                            attentionAuthor.setImageResource(R.drawable.icon_bigv_attention_cancel);
                        }
                    } else {
                        if (user.getIsSubscribe() == 0) {
                            subscribeAuthor.setImageResource(R.drawable.icon_subscribe_small_news);
                        } else {
                            subscribeAuthor.setImageResource(R.drawable.icon_subscribe_cancel_small_news);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                break;

            default:
                break;
        }

    }

    //展示爬虫用户
    private void showCrawlingUser() {
        crawling.setVisibility(View.VISIBLE);
        tab_bar_share.setVisibility(View.GONE);
        isBigVUser = false;
        if (user.getIsAuthor() == 1) {
            tab_bar_attention.setVisibility(View.GONE);
        } else {
            tab_bar_attention.setVisibility(View.VISIBLE);
            if (user.getIsSubscribe() == 0) {
                attentionAuthor.setImageResource(R.drawable.icon_bigv_attention);
            } else {
                attentionAuthor.setImageResource(R.drawable.icon_bigv_attention_cancel);
            }
        }
        // nextInt gives 0 to length - 1, so any of the five backgrounds can be picked.
        int index = new Random().nextInt(BACKGROUND.length);
        background.setImageURI(ImageUtils.getResurseUri(BACKGROUND[index]));
        userNameCrawling.setText(user.getRealname());
        attentionCrawling.setText(transformLikeNum(user.getLikeNum()) + "人关注");
        totalCrawling.setText(user.getTotal() + "");
        loveCrawling.setText(user.getZanCount() + "");
    }

    //展示大v用户
    private void showBigVUser() {
        // Used when the user has an avatar: it hides the crawling card and fills the pull-up bar,
        // which the scroll listener reveals. The follow button there is hidden when isAuthor is 1.
        crawling.setVisibility(View.GONE);
        isBigVUser = true;
        tab_bar_share.setVisibility(View.VISIBLE);
        tab_bar_attention.setVisibility(View.GONE);
        // The avatar is non-empty here because showUserInfo only calls this when it is.
        pullUpUserImage.setImageURI(Uri.parse(user.getAvatar()));
        if (user.getIsAuthor() == 1) {
            subscribeAuthor.setVisibility(View.GONE);
        } else {
            subscribeAuthor.setVisibility(View.VISIBLE);
            if (user.getIsSubscribe() == 0) {
                subscribeAuthor.setImageResource(R.drawable.icon_subscribe_small_news);
            } else {
                subscribeAuthor.setImageResource(R.drawable.icon_subscribe_cancel_small_news);
            }
        }
        pullUpUserNameCrawling.setText(user.getRealname());
        pullUpAttentionCrawling.setText(transformLikeNum(user.getLikeNum()) + "人关注了");
        pullUpTotalCrawling.setText(user.getTotal() + "");
        pullUpLoveCrawling.setText(user.getZanCount() + "");
    }

    /**
     * Counts above 10000 are divided by 10000, formatted with at most one decimal and given the 万
     * suffix; for example 12345 gives "1.2万" and 20000 gives "2万". 10000 itself and anything
     * smaller stay plain digits, so both inner branches for 10000 and below give the same string.
     */
    private String transformLikeNum(int number) {
        String likeNum = "";
        if (number > 10) {
            if (number > 10000) {
                DecimalFormat df = new DecimalFormat("###.#");
                likeNum = df.format(number / 10000.00) + "万";
            } else {
                likeNum = String.valueOf(number);
            }
        } else {
            likeNum = String.valueOf(number);
        }
        return likeNum;
    }

    private void gotoLoginActivity() {
        // The "from" extra tells the login screen it was opened from this page.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", "from_big_v");
        startActivity(intent);
    }

    @Override
    public void showUserInfo(User user) {
        // Hides the loading layout however the user and article callbacks are ordered.
        emptyLayout.hide();
        emptyLayout.setVisibility(View.GONE);
        // Only the first user callback builds the page, so a repeat during load-more doesn't add a
        // second header.
        if (isFirst == 0) {
            this.user = user;

            BigVArticleModel model = new BigVArticleModel();
            model.setIsHeader(true);
            model.setUser(user);
            // isAuthor 0 tells the adapter the page is someone else's; any other value marks it as
            // the viewer's own.
            if (user.getIsAuthor() == 0) {
                adapter.setAuthorSelf(false);
            } else {
                adapter.setAuthorSelf(true);
            }
            if (TextUtils.isEmpty(user.getAvatar())) {
                showCrawlingUser();
            } else {
                showBigVUser();
                // The header is added only in the big-V layout, which is why showArticleList
                // expects one extra item there.
                adapter.addHeader(model);
            }

            isFirst = 1;
        } else {
            L.d("---大V空间 用户详情---已请求");
        }
    }

    @Override
    public void showArticleList(List<BigVArticleModel> listInfo, int isEnd) {
        emptyLayout.hide();
        emptyLayout.setVisibility(View.GONE);
        // Ends the load-more footer whatever the page contains.
        recyclerView.loadMoreComplete();
        //引导页展示
        if ("persion".equals(getIntent().getStringExtra("from"))) {
            PreferencesUtils preferencesUtils = new PreferencesUtils("config");
            int one = preferencesUtils.getInt("bigv_onetime", 0);
            if (one == 0 && ToutiaoApp.getInstance().getIs_plug() == 0) {
                pager5.setVisibility(View.VISIBLE);
            }
        }
        Log.i("showArticleList", "---showArticleList---" + listInfo.size() + " ===" + isEnd);
        if (listInfo.size() != 0) {
            adapter.addList(listInfo);
            // For example, a page whose last item has uniquekey 5230 makes the next request send
            // "5230".
            lastArticleId = String.valueOf(listInfo.get(listInfo.size() - 1).getUniquekey());
        } else {
            // 没数据了，就不进行分页查询了
            if (isFirst == 0) {
                UtanSnackbar.warning(rootView, "无更多数据");
            }

            // An empty page ends paging, just as isEnd 1 does below.
            isFinishLoad = false;
        }

        if (isEnd == 1) {
            isFinishLoad = false;
        }
        isLoadingMore = false;
        // Header count: 1 in the big-V layout, 0 otherwise, so the list is empty when it holds
        // only that header. A big-V page with no articles has size 1, which equals 1, so the empty
        // view shows. The text depends on user.getIsAuthor(), so user must already be set.
        int header = 0;
        if (isBigVUser) {
            header = 1;
        }
        if (adapter.getList().size() == header) {
            empty.setVisibility(View.VISIBLE);
            if (user.getIsAuthor() == 0) {
                empty_text.setText("该作者近期暂无文章");
            } else {
                empty_text.setText("这里空空的，快来发布文章吧");
            }
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeItem(int position) {
        UtanSnackbar.toast(rootView, "删除成功");
        adapter.delItem(position);
    }

    @Override
    public void setShareInfo(BigVInfoModel.ShareInfoBean bean) {
        shareTitle = bean.getTitle();
        shareUrl = bean.getUrl();
        shareContent = shareTitle;
        shareImageUrl = "http://static1.cdn.example/app_images/news/default.jpg";
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(shareImageUrl))
                        .setProgressiveRenderingEnabled(true)
                        .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {

            }

            @Override
            protected void onFailureImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    public void setSubscribeAuthor() {
        if (isSubscribeAuthor == 0) {
            UtanSnackbar.toast(rootView, "订阅成功");
        } else {
            UtanSnackbar.toast(rootView, "取消订阅成功");
        }
        // EventBus also delivers this to this activity's own subscribeAuthor handler, which writes
        // the same value back and refreshes the list.
        EventBus.getDefault().post(new SubscribeEvent(user.getIsSubscribe()));
        // Clears the pending state so later error callbacks don't roll anything back.
        isSubscribeAuthor = -1;
    }

    @Override
    public void onItemClick(View view, Object result) {
        if (view.getId() == R.id.subscribeAuthor) {
            if (UserInfoUtils.unLoginTrip()) {//是否登陆判断
                gotoLoginActivity();
            } else {
                user = (User) result;
                isSubscribeAuthor = user.getIsSubscribe();
                if (user.getIsSubscribe() == 0) {
                    user.setIsSubscribe(1);
                    request.subscribeAuthor(user.getRealname(), user.getUserid());
                } else {
                    user.setIsSubscribe(0);
                    request.unsubscribeAuthor(user.getRealname(), user.getUserid());
                }
                if (user.getIsSubscribe() == 0) {
                    subscribeAuthor.setImageResource(R.drawable.icon_subscribe_small_news);
                } else {
                    subscribeAuthor.setImageResource(R.drawable.icon_subscribe_cancel_small_news);
                }
                adapter.notifyDataSetChanged();
            }

        } else {
            Intent intent = new Intent(BigVInfoActivity.this, DetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BigVArticleModel bigVArticleModel = (BigVArticleModel) result;
            String idArticel = String.valueOf(bigVArticleModel.getUniquekey());
            intent.putExtra("uniquekey", idArticel);
            intent.putExtra("position", bigVArticleModel.getPosition());
            intent.putExtra("lastIdArticle", lastArticleId);
            intent.putExtra("realname", realname);
            intent.putExtra("userid", userid);
            intent.putExtra("listArticle", (Serializable) adapter.getList());
            intent.putExtra("from", "from_bigV");
            startActivity(intent);
        }

    }

    @Override
    public void onItemMenuClick(int type, BigVArticleModel model, int position) {
        if (type == 0) {
            L.d("菜单  编辑文章：" + list.get(position).getTitle() + "   " + position);
            JumpHelper.openEditorActivity(this, String.valueOf(list.get(position).getUniquekey()), position);
        } else if (type == 1) {
            L.d("菜单  删除文章：" + list.get(position).getTitle() + "   " + position);
            request.delArticle(String.valueOf(list.get(position).getUniquekey()), position);
        } else if (type == 2) {
            setShowOrHideArticle(model,String.valueOf(list.get(position).getUniquekey()), "1");
        } else if (type == 3) {
            setShowOrHideArticle(model,String.valueOf(list.get(position).getUniquekey()), "0");
        }
    }

    /**
     * Each call creates its own presenter with a one-off view. On success only the model's state
     * field and a toast change; loading callbacks and showException do nothing.
     */
    private void setShowOrHideArticle(final BigVArticleModel model, String uniquekey, final String state) {
        SetArticleStateImpl setArticleState = new SetArticleStateImpl(new SetArticleStateView() {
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
            public void showError(String error) {
                UtanSnackbar.alert(rootView, error);
            }

            @Override
            public void showException(String error) {

            }

            @Override
            public void showNetError() {
                UtanSnackbar.alert(rootView, "网络错误");

            }
        });
        setArticleState.setArticleState(uniquekey, state);
    }

    @Override
    public void share(String typeAction) {
        shareImageUrl = "http://static1.cdn.example/app_images/news/default.jpg";
        dissShareDialog();
        downLoadImage(shareImageUrl, typeAction);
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

    /**
     * Shows the spinner while the share image decodes. Success passes the bitmap and failure
     * passes null, and both go to setShareConfig, which dismisses the spinner.
     * CallerThreadExecutor runs these callbacks on whichever thread Fresco delivers the result on.
     */
    private void downLoadImage(String url, final String action) {
        showCircelDialog();
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .setProgressiveRenderingEnabled(true)
                        .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                setShareConfig(bitmap, action);
            }

            @Override
            protected void onFailureImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                setShareConfig(null, action);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * The weixin and weibo actions put the app's detail-share title before the content, while
     * weixin_friend puts it before the title. Any other action leaves title and content unset.
     */
    public void setShareConfig(Bitmap bitmap, String action) {
        ShareParams shareParams = new ShareParams();
        if ("com.kituri.app.intent.action.share.weixin".equals(action)) {
            shareParams.setContent(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareContent);
            shareParams.setTitle(shareTitle);
        } else if ("com.kituri.app.intent.action.share.weixin_friend".equals(action)) {
            shareParams.setTitle(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareTitle);
            shareParams.setContent(shareContent);
        } else if ("com.kituri.app.intent.action.share.weibo".equals(action)) {
            shareParams.setContent(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareContent);
            shareParams.setTitle(shareTitle);
        }
        // A decoded bitmap is saved to a file named by the current milliseconds, and that path
        // becomes the share picture; without a bitmap the app logo drawable is used.
        if (bitmap != null) {
            shareImageUrl = ImageUtils.saveProductBitmapToFile(String.valueOf(System.currentTimeMillis()), bitmap, this);
            shareParams.setPic(shareImageUrl);
        } else {
            shareParams.setDrawableId(R.drawable.logo);
        }
        L.d("shareUrl:" + shareUrl);
        shareParams.setUrl(shareUrl);
        shareParams.setWhichShare(action);
        // URL mode makes the share a link to shareUrl, with the picture as its thumbnail.
        shareParams.setMode(WXMediaMessage.IMediaObject.TYPE_URL);
        // The Weibo SSO handler goes along so a Weibo share can authorize; its reply returns
        // through onActivityResult.
        ShareSdk.share(this, shareParams, ToutiaoApp.api, mSsoHandler);
        dissCircelDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null && resultCode == RESULT_OK) {
            // Only successful results reach the SSO handler; the editor case below still runs for
            // every result.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // FROM_TO_EDITOR_ACTIVITY with RESULT_FROM_EDITOR carries an edited article. The list
            // row changes only if its title still equals the article's old title, so a row that
            // moved since the editor opened is left as it is.
            case Constants.FROM_TO_EDITOR_ACTIVITY:
                if (resultCode == Constants.RESULT_FROM_EDITOR) {
                    TodayHeadlineContentModel todayHeadlineContentModel = (TodayHeadlineContentModel) data.getSerializableExtra("article");
                    if (todayHeadlineContentModel.getOldTitle().equals(adapter.getList().get(todayHeadlineContentModel.getListIndex()).getTitle())) {
                        L.d("修改文章成功，大V列表更新UI：" + todayHeadlineContentModel.getListIndex() + "  标题：" + todayHeadlineContentModel.getOldTitle());
                        adapter.getList().get(todayHeadlineContentModel.getListIndex()).setTitle(todayHeadlineContentModel.getTitle());
                        adapter.getList().get(todayHeadlineContentModel.getListIndex()).setTimeText(todayHeadlineContentModel.getTimeText());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeAuthor(SubscribeEvent subscribeEvent) {
        // Keeps the subscribe state in step with events from other screens and from
        // setSubscribeAuthor; user must already be set when an event arrives.
        user.setIsSubscribe(subscribeEvent.isSubscribe);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so that no more events reach this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
