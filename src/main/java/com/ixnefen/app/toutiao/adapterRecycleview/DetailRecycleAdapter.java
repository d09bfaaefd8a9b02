/*
 * Backs a RecyclerView for an article detail screen from one list of TodayHeadlineCommentModel
 * items. Each item's getDetailType picks the row: title, web body, ads, liked-user avatars,
 * related video list, or a comment row for any other value. Callers fill the list through the add
 * methods. Clicks from every row go through onClick to one OnRecyclerViewItemClickListener, tagged
 * with a type string. Web view progress, full-screen and music events reach the host through
 * MyWebViewListener. Shared state links the calls: myWebView is set when the web row binds and is
 * later read by addJavaScript, and commentListNum with falseDataPosition decides what getFalseData
 * returns.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utancommon.view.UtanToast;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.DetailAdsModel;
import com.ixnefen.app.toutiao.model.DetailTitleModel;
import com.ixnefen.app.toutiao.model.MusicPlayModel;
import com.ixnefen.app.toutiao.model.TodayHeadlineCommentModel;
import com.ixnefen.app.toutiao.model.User;
import com.ixnefen.app.toutiao.utils.BrowserJsInjectUtils;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.ScreenUtils;
import com.ixnefen.app.toutiao.utils.TimeUtils;
import com.ixnefen.app.toutiao.utils.webview.MusicJavaScriptInterface;
import com.ixnefen.app.toutiao.view.widget.UtanMediaController;
import com.ixnefen.app.toutiao.webviewUtis.MyWebViewChrome;

import im.delight.android.webview.AdvancedWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, MyWebViewChrome.WebViewChromeListener,UtanMediaController.onClickIsFullScreenListener {
    /**
     * Row types matched against each model's getDetailType; a value none of these match, for
     * example 0, falls to the default comment row in onCreateViewHolder.
     */
    public static final int TYPE_DETAIL_TITLE = 1;
    public static final int TYPE_DETAIL_USER_LIST = 4;
    public static final int TYPE_DETAIL_WEB = 2;
    public static final int TYPE_DETAIL_ADS = 3;
    /**
     * Ad kinds compared with getAdType in setDetailAdsData; only ADS_TYPE_TEXT_OR_IMAGE is checked
     * there, and it opens the image block.
     */
    public static final int ADS_TYPE_TEXT_OR_IMAGE = 1;
    public static final int ADS_TYPE_TEXT = 2;
    public static final int TYPE_DETAIL_VIDEO_LIST=5;

    /**
     * Type strings passed as the third argument of onItemClick so one listener can tell which web
     * or avatar event fired.
     */
    public final static String TYPE_DETAIL_USER_LIST_USER_AVATAR = "user_list_avatar_click";
    public final static String TYPE_DETAIL_WEB_STR = "web_img_click";
    public final static String TYPE_DETAIL_WEB_DETAIL = "web_detali_click";
    public final static String TYPE_DETAIL_WEB_MUSIC = "web_music_click";
    /**
     * Marker given to createCommentUser to build the trailing like-count entry of the avatar
     * strip.
     */
    private String USER_LIST_TYPE_ZAN_NUM = "showZan";
    /**
     * User id given to every synthetic user from createCommentUser, which sets it apart from real
     * users in the avatar strip.
     */
    private static final int FALSE_COMMENT_ID = -100;
    private Context context;
    private OnViewInitListener onViewInitListener;
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;
    private List<TodayHeadlineCommentModel> list;
    private LayoutInflater inflater;
    /**
     * Grows only through addDatas; items added with addData or addFalseData are not counted.
     */
    private int commentListNum = 0;
    /**
     * Set by addFalseData; 0 means no placeholder was recorded, which getFalseData treats as none.
     */
    private int falseDataPosition = 0;  //评论兼容数据位置
    /**
     * Web view of the most recently bound web row; addJavaScript runs its script on this view and
     * needs a bind to have happened first.
     */
    private WebView myWebView = null; //获取js动态执行webivew
    /**
     * One-shot flags: the ad and video rows append child views on bind, so binding them only once
     * keeps those children from being added again.
     */
    private boolean isFirstNews = true;
    private boolean isFirstVideoList=true;
    private boolean isFirstTitle=true;

    /**
     * The listener set here is called on every bind of a comment row.
     */
    public void setOnScollToCommentListener(OnScollToCommentListener onScollToCommentListener) {
        this.onScollToCommentListener = onScollToCommentListener;
    }

    private OnScollToCommentListener onScollToCommentListener = null;

    @Override
    public void setOnClickIsFullScreen() {
        // Shows a toast reading "全屏" (full screen) when the media controller reports a full-screen
        // click.
        UtanToast.show("全屏");
    }

    public interface OnScollToCommentListener {
        void scrollToComment();
    }

    /**
     * 获取评论列表数目
     */
    public int getCommentListNum() {
        return commentListNum;
    }

    /**
     * 获取列表所有数据
     */
    public List<TodayHeadlineCommentModel> getAllListData() {
        return list;
    }

    /**
     * 添加一组评论类型
     */
    public void addDatas(List<TodayHeadlineCommentModel> list) {
        // Counts before appending; for example batches of 10 and then 5 comments leave
        // commentListNum at 15.
        commentListNum += list.size();
        this.list.addAll(list);
    }

    /**
     * 添加一个对象
     */
    public void addData(TodayHeadlineCommentModel model) {
        // A null model is ignored, so the item count and view types stay unchanged.
        if (model != null) {
            list.add(model);
        }
    }

    /**
     * 添加视频详情头图
     */
    public void addVideoImageData(TodayHeadlineCommentModel model) {
        // Inserts at index 1, just after the first item, so the list must already hold at least
        // one item or List.add throws.
        if (model != null) {
            list.add(1, model);
        }
    }

    /**
     * 添加视频详情列表
     */
    public void addVideoListData(TodayHeadlineCommentModel model){
        if(model!=null){
            // Also inserts at index 1, so whichever of addVideoImageData and addVideoListData runs
            // later ends up above the other; image then list leaves the list at 1 and the image at
            // 2.
            list.add(1,model);
        }
    }

    /**
     * 添加评论详情兼容数据，并记录其位置
     */
    public void addFalseData(TodayHeadlineCommentModel model) {
        // Records the placeholder's index as the last slot; with 3 items already present it lands
        // at index 3.
        if (model != null) {
            list.add(model);
            falseDataPosition = list.size() - 1;
        }
    }

    /**
     * 获取兼容数据
     */
    public TodayHeadlineCommentModel getFalseData() {
        // Returns the placeholder only when one was recorded and no comment batch was added; after
        // addFalseData at index 3 followed by addDatas of 10 items it returns null.
        if (falseDataPosition == 0 || commentListNum != 0) {
            return null;
        }
        return list.get(falseDataPosition);
    }

    /**
     * The context is later cast to Activity in UserListHolder, so user-list rows need an Activity
     * here.
     */
    public DetailRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Row type comes straight from the model at that position, so the list must be populated
        // before the RecyclerView asks for it.
        return list.get(position).getDetailType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DETAIL_TITLE:
                holder = new TitleHolder(inflater.inflate(R.layout.view_detail_title_item, parent, false));
                break;
            case TYPE_DETAIL_WEB:
                // Passes the current myWebViewListener into the holder, whose constructor calls
                // views on it right away.
                holder = new WebHolder(inflater.inflate(R.layout.view_webview, parent, false), myWebViewListener);
                break;
            case TYPE_DETAIL_ADS:
                holder = new DetailAdsHolder(inflater.inflate(R.layout.view_detailads_item, parent, false));
                break;
            case TYPE_DETAIL_USER_LIST:
                holder = new UserListHolder(inflater.inflate(R.layout.view_user_list_header, parent, false), context);
                break;
            case TYPE_DETAIL_VIDEO_LIST:
                holder=new VideoListViewHolder(inflater.inflate(R.layout.item_detail_video_list,parent,false));
                break;
            default:
                holder = new CommentListHolder(inflater.inflate(R.layout.view_detail_activity_item, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The same model object is read by the init and set helpers below and stored as the view
        // tag for click callbacks.
        final TodayHeadlineCommentModel data = list.get(position);

        // Each title and web row runs two helpers: the first attaches listeners and settings, the
        // second fills in content.
        if (holder instanceof TitleHolder) {
            initTitleView((TitleHolder) holder, data, position);
            setTitleData((TitleHolder) holder, data, position);
        }else if(holder instanceof VideoListViewHolder){
            // The video list is filled only on the first bind, because setVideoListViewHolderData
            // appends rows to the container without removing earlier ones.
            if(isFirstVideoList){
                setVideoListViewHolderData((VideoListViewHolder)holder,data);
                isFirstVideoList=false;
            }

        } else if (holder instanceof WebHolder) {
            initWebView((WebHolder) holder, data, position);
            setWebViewData((WebHolder) holder, data);
        } else if (holder instanceof UserListHolder) {
            initUserListView((UserListHolder) holder, data, position);
            setUserListData((UserListHolder) holder, data);
        } else if (holder instanceof DetailAdsHolder) {
            // Ads are bound once for the same reason: setDetailAdsData appends text-ad rows to
            // bottomLayout.
            if (isFirstNews) {
                initDetailAdsView((DetailAdsHolder) holder, data, position);
                setDetailAdsData((DetailAdsHolder) holder, data);
                isFirstNews = false;
            }
        } else if (holder instanceof CommentListHolder) {
            // Fires every time any comment row binds, including while the user scrolls through
            // comments.
            if (onScollToCommentListener != null) {
                onScollToCommentListener.scrollToComment();
            }
            initCommentListView((CommentListHolder) holder, data, position);
            setCommentList((CommentListHolder) holder, data);
        }


    }

    private void setTitleData(TitleHolder holder, TodayHeadlineCommentModel data, int position) {
        // getTitleModel and its getUser must be non-null here, since both are read without checks.
        DetailTitleModel detailTitleModel = data.getTitleModel();
        holder.topTitlesub.setText(detailTitleModel.getTopTitlesub());
        holder.topTitleTime.setText(detailTitleModel.getCreateTime());
        holder.topTitleWhere.setText(detailTitleModel.getUser().getRealname());
        // Only an avatar equal to the empty string falls back to the app logo; any other value is
        // parsed as a Uri.
        if ("".equals(detailTitleModel.getUser().getAvatar())) {
            holder.userImage.setImageURI(ImageUtils.getResurseUri(R.drawable.logo));
        } else {
            holder.userImage.setImageURI(Uri.parse(detailTitleModel.getUser().getAvatar()));
        }
        // isAuthor 1 hides the subscribe button. Otherwise isSubscribe 0 shows the subscribe icon
        // and any other value shows the cancel icon.
        if (detailTitleModel.getIsAuthor() == 1) {
            holder.subscribe.setVisibility(View.GONE);
        } else {
            holder.subscribe.setVisibility(View.VISIBLE);
            if (detailTitleModel.getIsSubscribe() == 0) {
                holder.subscribe.setImageResource(R.drawable.icon_bigv_subscription);
            } else {
                holder.subscribe.setImageResource(R.drawable.icon_bigv_cancel);
            }
        }
        // The model is stored as the tag so onClick can hand it to the listener as "title" or
        // "subscribe".
        holder.ll_bigv.setTag(data);
        holder.ll_bigv.setOnClickListener(this);
        holder.subscribe.setTag(data);
        holder.subscribe.setOnClickListener(this);
        // isVideo is compared as the string "1"; for video articles a divider is shown under the
        // title.
        if("1".equals(detailTitleModel.getIsVideo())){
            holder.bottom_line.setVisibility(View.VISIBLE);
        }else {
            holder.bottom_line.setVisibility(View.GONE);
        }
    }

    private void setVideoListViewHolderData(VideoListViewHolder holder, TodayHeadlineCommentModel data) {
        // Inflates one row per TextList entry and appends it to video_list; the list must be
        // non-null because it is iterated directly.
        List<DetailAdsModel.TextList> adData = data.getTextList();

        for (DetailAdsModel.TextList news : adData) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_viewrecycle_type_one, null);
            TextView text = view.findViewById(R.id.text);
            TextView whereFrom = view.findViewById(R.id.whereFrom);
            ImageView heartImage = view.findViewById(R.id.imageHeart);
            TextView zanNum = view.findViewById(R.id.zanNum);
            TextView time = view.findViewById(R.id.time);
            TextView commentNum=view.findViewById(R.id.commentNum);
            TextView spread=view.findViewById(R.id.spread);
            FrescoImageView one = view.findViewById(R.id.one_image);
            LinearLayout llTextAndImage = view.findViewById(R.id.llTextAndImage);
            ImageView video=view.findViewById(R.id.video);
            // The row's TextList entry becomes its tag; unless the root view's id matches one of
            // the ids checked in onClick, the click is reported as "news".
            view.setOnClickListener(this);
            view.setTag(news);

            text.setText(news.getTitle());
            whereFrom.setText(news.getRealname());
            time.setText(news.getTimeText());
            // Like counts of 10 or fewer leave the layout's text as it is; 11 to 10000 show the
            // number; above 10000 the count is divided by 10000, formatted with at most one
            // decimal and suffixed 万, so 12345 shows "1.2万".
            if(news.getZanNum()>10){
                if(news.getZanNum()>10000){
                    DecimalFormat decimalFormat = new DecimalFormat("###.#");
                    zanNum.setText(decimalFormat.format(news.getZanNum() / 10000.0)+"万");
                }else {
                    zanNum.setText(String.valueOf(news.getZanNum()) );
                }
            }
            heartImage.setVisibility(View.VISIBLE);
            zanNum.setVisibility(View.VISIBLE);
            String picture = news.getPicurlthumbnail();
            one.loadView(picture, R.color.image_bg);
            //显示视频图标
            video.setVisibility(View.VISIBLE);
            // Brings the play icon above the thumbnail so it stays visible over the image.
            video.bringToFront();
            holder.video_list.addView(view);
        }

    }

    private void setCommentList(CommentListHolder holder, TodayHeadlineCommentModel data) {
        // An empty or null avatar shows the default user icon instead of parsing a Uri.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            holder.userIcon.setImageURI(Uri.parse(data.getAvatar()));
        } else {
            holder.userIcon.setImageURI(ImageUtils.getResurseUri(R.drawable.defult_user_icon));
        }
        holder.userName.setText(data.getRealname());
        // The creation stamp is first turned into a "yyyy-MM-dd HH:mm:ss" string, and
        // getCommentTime then turns that into the displayed time.
        holder.time.setText(TimeUtils.getCommentTime(TimeUtils.translateStampSS(data.getCreated(), "yyyy-MM-dd HH:mm:ss")));

        try {
            String content = data.getContent();
            // With null content the method returns after name and time are set, leaving
            // recommend_content and content showing what they last held.
            if (content == null)
                return;

            //emoj##是标识符，前边是推荐内容，后边是大表情
            Log.i("onSendMixedMessage", "显示：" + content);
            // Content is "recommend text" + "emoj##" + "sticker". The -1 limit keeps trailing
            // empty parts, so "Good oneemoj##s1" splits into "Good one" and "s1".
            if (content.indexOf("emoj##") != -1) {
                String[] contentArr = content.split("emoj##", -1);
                content = contentArr[1];
                // JSONObject.quote escapes the sticker text so it can sit inside the literal; the
                // message array takes the form [["s1","1"]], where "1" marks a big sticker and the
                // else branch uses "0".
                JSONArray msgData = new JSONArray("[[" + JSONObject.quote(content) + ",\"1\"]]");
                if (TextUtils.isEmpty(contentArr[0])) {
                    holder.recommend_content.setText("");
                    holder.recommend_content.setVisibility(View.GONE);
                } else {
                    holder.recommend_content.setVisibility(View.VISIBLE);
                    holder.recommend_content.setText(contentArr[0]);
                }
                Log.i("onSendMixedMessage", "大表情：" + content);
                // The full unsplit content goes in as the second argument, while msgData carries
                // only the sticker part.
                holder.content.showMessage("" + data.getId(), data.getContent(), "facetype",
                        msgData);
            } else {
                // Plain or small-emoji comments have no recommend part, so that view is cleared
                // and hidden for a recycled holder.
                holder.recommend_content.setText("");
                holder.recommend_content.setVisibility(View.GONE);
                Log.i("onSendMixedMessage", "小表情或文字或图文混排：" + content);
                JSONArray msgData = new JSONArray("[[" + JSONObject.quote(content) + ",\"0\"]]");
                holder.content.showMessage("" + data.getId(), data.getContent(),
                        "emojitype", msgData);
            }

        } catch (JSONException e) {
            // A malformed JSON literal is only logged; the row keeps the fields set before the
            // failure.
            e.printStackTrace();
        }
    }

    private void setWebViewData(WebHolder holder, TodayHeadlineCommentModel data) {
        // Remembers this web view so addJavaScript can later read the page's audio state from it.
        this.myWebView = holder.webView;
        // Loads the model's HTML inline with an empty base URL as UTF-8 text/html; any link
        // clicked afterwards goes through shouldOverrideUrlLoading.
        holder.webView.loadDataWithBaseURL("", data.getHtml(), "text/html", "utf-8", "");
    }

    private void setDetailAdsData(DetailAdsHolder holder, TodayHeadlineCommentModel data) {
        DetailAdsModel.TextOrImageAds adsData = data.getAdsData();
        // The divider defaults to visible and, when ad data exists, follows isShowLine.
        holder.line.setVisibility(View.VISIBLE);
        if (adsData != null) {
            holder.line.setVisibility(adsData.isShowLine() ? View.VISIBLE : View.GONE);
            //广告初始化所有隐藏
            holder.topLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.trip.setVisibility(View.GONE);

            if (adsData.getAdType() == ADS_TYPE_TEXT_OR_IMAGE) {//单广告逻辑
                //此类广告存在图片必须展示，展示topLayout
                //类型1.图文广告 2.纯文字广告
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.imgOne.setVisibility(View.VISIBLE);
                // An empty picture URL leaves whatever image imgOne already had.
                if (!TextUtils.isEmpty(adsData.getPicurl())) {
                    holder.imgOne.setImageURI(Uri.parse(adsData.getPicurl()));
                }
                holder.bottomLabel.setVisibility(View.VISIBLE);
                holder.bottomLabel.setText(adsData.getTitle());
                // The image click reaches onClick with the model as tag and is reported as "ads".
                holder.imgOne.setOnClickListener(this);
                holder.imgOne.setTag(data);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }

        // Each text ad inflates an item_detail_news row into bottomLayout; its tag is the TextList
        // entry, so its click goes through onClick's fallback branch as "news" unless its root id
        // matches a checked id.
        if (data.getTextList() != null) {
            List<DetailAdsModel.TextList> adData = data.getTextList();
            //存在纯文字广告时，展示trip和bottomLayout
            holder.trip.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.VISIBLE);

            for (DetailAdsModel.TextList news : adData) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_detail_news, null);
                TextView content = view.findViewById(R.id.content);
                content.setText(news.getTitle());
                view.setOnClickListener(this);
                view.setTag(news);
                holder.bottomLayout.addView(view);
            }
        }
    }

    private void setUserListData(UserListHolder holder, TodayHeadlineCommentModel data) {
        List<User> users = data.getUsers();
        // A fresh horizontal layout manager and adapter are created on every bind, so the avatar
        // strip is rebuilt from the current model each time.
        holder.userListRecycle.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        UserListRecycleAdapter userListRecycleAdapter = new UserListRecycleAdapter(context);
        holder.userListRecycle.setAdapter(userListRecycleAdapter);
        // The header entry is a synthetic user with id FALSE_COMMENT_ID and no like count.
        userListRecycleAdapter.setHeaderUserAvatar(createCommentUser("", 0));
        // Avatar clicks are re-reported to the outer listener with the avatar type string, passing
        // through the clicked data.
        userListRecycleAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, String type) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, data, TYPE_DETAIL_USER_LIST_USER_AVATAR);
                }
            }
        });
        // Shows at most 5 avatars: 8 users show the first 5 plus a like-count entry, exactly 5
        // show all 5 plus the count, and 4 show 4 with no count entry.
        if (users != null && users.size() > 5) {
            userListRecycleAdapter.setUserAvatar(users.subList(0, 5));
        } else {
            userListRecycleAdapter.setUserAvatar(users);
        }
        if (users != null && users.size() >= 5) {
            userListRecycleAdapter.setUserAvatar(createCommentUser(USER_LIST_TYPE_ZAN_NUM, data.getZanNum()));
        }
    }

    /**
     * Builds a placeholder user; only the zan marker type turns on the count display and stores
     * zanNum.
     */
    private User createCommentUser(String type, int zanNum) {
        User user = new User();
        if (USER_LIST_TYPE_ZAN_NUM.equals(type)) {
            user.setShowNum(true);
            user.setZanNum(zanNum);
        }
        user.setUserId(FALSE_COMMENT_ID);
        return user;
    }

    //初始化标题view
    private void initTitleView(TitleHolder holder, TodayHeadlineCommentModel data, int position) {
        // Lets the host style or configure the title TextView on each bind.
        if (onViewInitListener != null) {
            onViewInitListener.onTitleTextViewInit(holder.topTitlesub);
        }
    }

    private void initWebView(WebHolder holder, TodayHeadlineCommentModel data, int position) {
        // Enables JavaScript, popup windows, geolocation and DOM, database and app-cache storage,
        // and disables zoom for the article body.
        WebSettings webSettings = holder.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //音乐播放回调接口
        MusicJavaScriptInterface javaScriptInterface = new MusicJavaScriptInterface(new MusicJavaScriptInterface.MusicJavaScriptListner() {
            @Override
            public void onResult(MusicPlayModel music) {
                L.d("---mymusic---onResult---" + music.getTitle());
                myWebViewListener.webMusic(music);
            }
        });
        // Registered as "Music", the name the script in addJavaScript calls as
        // window.Music.parseHeader.
        holder.webView.addJavascriptInterface(javaScriptInterface, "Music");
        //webview容器加载操作回调接口
        holder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load, injects the full-screen script built by BrowserJsInjectUtils
                // and calls the page's ResizeImages function, then resumes the AdvancedWebView.
                view.loadUrl(BrowserJsInjectUtils.fullScreenByJs(url));
                view.loadUrl("javascript:ResizeImages()");

                holder.webView.onResume();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation returns true, so the WebView stays on the inline HTML and the
                // URL becomes an event. URLs containing videoplay or videopause first pull the
                // audio state and report the music type. URLs containing utantoparticleid report
                // the text after that marker as the detail type; for example "xutantoparticleid42"
                // yields "42". Anything else is reported as an image click. With no listener set,
                // nothing is reported.
                if (onItemClickListener != null) {
                    L.d("---mymusic---shouldOverrideUrlLoading---" + url);
                    //视频播放逻辑
                    if (url.indexOf("videoplay") != -1 || url.indexOf("videopause") != -1) {
                        addJavaScript();
                        onItemClickListener.onItemClick(view, url, TYPE_DETAIL_WEB_MUSIC);
                    } else {
                        //详情图片匹配
                        if (url.indexOf("utantoparticleid") != -1) {
                            String[] urlParts = url.split("utantoparticleid");
                            L.d("点击跳转原生详情页：" + urlParts[0] + "  " + urlParts[1]);
                            onItemClickListener.onItemClick(view, urlParts[1], TYPE_DETAIL_WEB_DETAIL);
                        } else {
                            onItemClickListener.onItemClick(view, url, TYPE_DETAIL_WEB_STR);
                        }
                    }
                }
                return true;
            }
        });
        holder.webView.requestFocus();
        // MyWebViewChrome reports progress and full-screen changes back through this adapter's
        // progress and fullScreen methods.
        holder.webView.setWebChromeClient(new MyWebViewChrome(DetailRecycleAdapter.this));
    }


    public void addJavaScript() {
        // Wraps a script in the share_js_parser prefix and suffix resources. The script reads the
        // .audioTitle text, the #audio source and its current time, and passes them to
        // window.Music.parseHeader; myWebView must already be set by a web row bind.
        myWebView.loadUrl(context.getResources().getString(R.string.share_js_parser_prefix)
                + "var title = document.querySelector('.audioTitle').innerHTML;\n" +
                "var url = document.getElementById('audio').src;\n" +
                "var currTime = document.getElementById('audio').currentTime;\n"
                + "window.Music.parseHeader(title, url, currTime);"
                + context.getResources().getString(R.string.share_js_parser_suffix));
    }

    private void initUserListView(UserListHolder holder, TodayHeadlineCommentModel data, int position) {

    }

    private void initDetailAdsView(DetailAdsHolder holder, TodayHeadlineCommentModel data, int position) {
    }

    private void initCommentListView(CommentListHolder holder, TodayHeadlineCommentModel data, int position) {
        //初始化view 配置事件监听
        holder.userIcon.setOnClickListener(this);
        holder.userIcon.setTag(data);
        holder.allLayout.setOnLongClickListener(this);
        holder.allLayout.setTag(data);
        // isShowLine toggles oneLayout for this comment row.
        if (data.isShowLine()) {
            holder.oneLayout.setVisibility(View.VISIBLE);
        } else {
            holder.oneLayout.setVisibility(View.GONE);
        }
        // A placeholder row shows the entry prompt, whose click is reported as "empty", and hides
        // the comment body. Real rows clear that listener so a recycled holder stops reporting it.
        if (data.isFalseData()) {
            holder.llEntryComment.setVisibility(View.VISIBLE);
            holder.tvEntryComment.setOnClickListener(this);
            holder.tvEntryComment.setTag(data);
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.llEntryComment.setVisibility(View.GONE);
            holder.tvEntryComment.setOnClickListener(null);
            holder.commentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Removes all items only; commentListNum, falseDataPosition and the one-shot bind flags keep
     * their values.
     */
    public void celar() {
        list.clear();
    }


    /**
     * Binds a comment row with plain setText content instead of the sticker-aware showMessage
     * path, and attaches the same click and long-click tags as initCommentListView.
     */
    private void setData(TodayHeadlineCommentModel data, CommentListHolder holder) {
        holder.userIcon.setImageURI(Uri.parse(data.getAvatar()));
        holder.userName.setText(data.getRealname());
        holder.time.setText(TimeUtils.getCommentTime(TimeUtils.translateStampSS(data.getCreated(), "yyyy-MM-dd HH:mm:ss")));
        holder.content.setText(data.getContent());
        holder.userIcon.setOnClickListener(this);
        holder.userIcon.setTag(data);
        holder.allLayout.setOnLongClickListener(this);
        holder.allLayout.setTag(data);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view's id to a type string and passes the view's tag along; any other
        // id, such as news rows, is reported as "news". Nothing happens without a listener.
        if (onItemClickListener != null) {
            if (v.getId() == R.id.icon_user) {
                onItemClickListener.onItemClick(v, v.getTag(), "userIcon");
            } else if (v.getId() == R.id.tv_entryComment) {
                onItemClickListener.onItemClick(v, v.getTag(), "empty");
            } else if (v.getId() == R.id.imgOne || v.getId() == R.id.bottomLayout) {
                onItemClickListener.onItemClick(v, v.getTag(), "ads");
            } else if (v.getId() == R.id.ll_bigv) {
                onItemClickListener.onItemClick(v, v.getTag(), "title");
            } else if (v.getId() == R.id.subscribe) {
                onItemClickListener.onItemClick(v, v.getTag(), "subscribe");
            } else {
                onItemClickListener.onItemClick(v, v.getTag(), "news");
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Forwards the tagged model with a null type and returns false, so the long click is not
        // marked consumed.
        if (onRecyclerViewItemLongClickListener != null) {
            onRecyclerViewItemLongClickListener.onItemLongClick(v, v.getTag(), null);
        }
        return false;
    }

    private MyWebViewListener myWebViewListener = null;

    @Override
    public void progress(int newProgress) {
        if (myWebViewListener != null) {
            myWebViewListener.progress(newProgress);

        }

    }

    /**
     * 全屏接口回调逻辑
     */
    @Override
    public void fullScreen(boolean isFull,View decorView) {
        // Passes the full-screen state and the view supplied by MyWebViewChrome on to the host.
        myWebViewListener.fullScreen(isFull,decorView);
    }

    /**
     * Must be called before any web row is created, since WebHolder's constructor and the music
     * callback both call this listener.
     */
    public void setOnWebViewListener(MyWebViewListener listener) {
        this.myWebViewListener = listener;
    }

    public void addNewsData(List<DetailAdsModel.TextList> textAds) {

    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.onRecyclerViewItemLongClickListener = listener;
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        //文章标题
        public TextView topTitlesub;
        public TextView topTitleTime;
        public TextView topTitleWhere;
        public LinearLayout ll_bigv;
        public SimpleDraweeView userImage;
        public ImageView subscribe;
        public View bottom_line;

        public TitleHolder(View itemView) {
            super(itemView);
            bottom_line=itemView.findViewById(R.id.bottom_line);
            topTitlesub = itemView.findViewById(R.id.titlesub);
            topTitleTime = itemView.findViewById(R.id.time);
            topTitleWhere = itemView.findViewById(R.id.where);
            ll_bigv = itemView.findViewById(R.id.ll_bigv);
            userImage = itemView.findViewById(R.id.userImage);
            subscribe = itemView.findViewById(R.id.subscribe);
        }
    }
    public static class VideoListViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout video_list;
        public VideoListViewHolder(View itemView) {
            super(itemView);
            video_list=itemView.findViewById(R.id.video_list);

        }
    }

    public static class WebHolder extends RecyclerView.ViewHolder {
        public AdvancedWebView webView;

        public WebHolder(View itemView, MyWebViewListener listener) {
            super(itemView);
            webView = itemView.findViewById(R.id.web);
            // Hands the AdvancedWebView to the host as soon as the holder is created, before any
            // page is loaded.
            listener.views(webView);
        }
    }

    /**
     * webview 加载进度、全屏及音乐播放回调
     */
    public interface MyWebViewListener {
        /**
         * Receives load progress relayed through the adapter's progress method.
         */
        void progress(int newProgress);

        /**
         * Receives each newly created article web view from WebHolder.
         */
        void views(WebView webView);

        /**
         * Receives full-screen changes relayed from MyWebViewChrome.
         */
        void fullScreen(boolean full,View contentView);

        /**
         * Receives music data parsed from the page through the Music JavaScript interface.
         */
        void webMusic(MusicPlayModel model);
    }

    public static class DetailAdsHolder extends RecyclerView.ViewHolder {
        public LinearLayout topLayout;
        public SimpleDraweeView imgOne;
        public TextView bottomLabel;
        public TextView trip;
        public LinearLayout bottomLayout;
        private LinearLayout allLayout;
        private View line;

        /**
         * View lookups for the ad row; setDetailAdsData toggles these sections and appends text-ad
         * rows to bottomLayout.
         */
        public DetailAdsHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.topLayout);
            imgOne = itemView.findViewById(R.id.imgOne);
            bottomLabel = itemView.findViewById(R.id.bottomLabel);
            trip = itemView.findViewById(R.id.trip);
            bottomLayout = itemView.findViewById(R.id.bottomLayout);
            allLayout = itemView.findViewById(R.id.allLayout);
            line = itemView.findViewById(R.id.line);
        }
    }

    public static class UserListHolder extends RecyclerView.ViewHolder {
        public RecyclerView userListRecycle;
        public LinearLayout dissAbelUser;

        /**
         * Stretches the avatar strip to the full display width and fixes its height at 120 dp
         * converted to pixels; the cast means the context must be an Activity.
         */
        public UserListHolder(View itemView, Context context) {
            super(itemView);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            dissAbelUser = itemView.findViewById(R.id.dissEnable);
            userListRecycle = itemView.findViewById(R.id.userList);
            final ViewGroup.LayoutParams userParams = userListRecycle.getLayoutParams();
            userParams.width = width;
            userParams.height = ScreenUtils.dip2px(120, (Activity) context);
        }
    }

    public static class CommentListHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView userIcon;
        public TextView userName;
        public TextView time;
        public LinearLayout oneLayout;
        public LinearLayout allLayout;
        public BQMMMessageText content;
        public LinearLayout llEntryComment;
        public TextView tvEntryComment;
        public TextView recommend_content;
        public LinearLayout commentLayout;

        /**
         * View lookups for a comment row; commentLayout and llEntryComment are swapped by
         * initCommentListView depending on whether the row is a placeholder.
         */
        public CommentListHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.icon_user);
            userName = itemView.findViewById(R.id.userName);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            oneLayout = itemView.findViewById(R.id.oneLayout);
            allLayout = itemView.findViewById(R.id.allLayout);
            llEntryComment = itemView.findViewById(R.id.ll_entryComment);
            tvEntryComment = itemView.findViewById(R.id.tv_entryComment);
            recommend_content = itemView.findViewById(R.id.recommend_content);
            commentLayout = itemView.findViewById(R.id.commentLayout);
        }
    }

    /**
     * A single listener receives clicks from every row type, told apart by the type string.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 控制UI绘制回调接口
     * 初始化绘制标题textView
     */
    public interface OnViewInitListener {
        /**
         * Called with the title TextView on each title bind, before its text is set.
         */
        public void onTitleTextViewInit(TextView view);
    }

    public void setOnViewInitListener(OnViewInitListener listener) {
        this.onViewInitListener = listener;
    }

}
