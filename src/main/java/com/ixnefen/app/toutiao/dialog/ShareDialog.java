/*
 * Shows a full-screen, dimmed panel of share targets, article management actions and an optional
 * font-size slider for one piece of content. Callers set the visibility flags before the first
 * show, because onCreate runs initView once, and initView reads them to choose the rows and the
 * slider's starting step. A tap on one of the three share targets becomes an action string passed
 * to shareListener.share, and a tap on a management row calls the matching shareListener method.
 * System share and copy are handled here from url. Releasing the slider snaps it to one of four
 * steps and reports 14, 16, 20 or 26 to OnFontSeekBarChangedListener.
 */
package com.ixnefen.app.toutiao.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utancommon.view.UtanToast;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;

public class ShareDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TextView empty;
    private TextView tv_share_state;
    private ImageView iv_share_state;
    private LinearLayout llLayout;
    private LinearLayout sina;
    private LinearLayout weixin;
    private LinearLayout weixinFriend;
    private LinearLayout shareSystem;
    private LinearLayout shareCopy;
    private LinearLayout shareModification;
    private LinearLayout shareRecommend;
    private LinearLayout shareDelete;
    private LinearLayout sharePush;
    private LinearLayout shareState;
    private LinearLayout share_bigV;
    private LinearLayout share_admin;
    private shareListener shareListener;
    /**
     * Set again on every click other than the empty view; it ends up holding one of the three
     * share action strings or null, and only onClick reads it.
     */
    private String type;
    /**
     * Read at click time by shareText and by copy; a null or empty value makes copy show its
     * failure toast.
     */
    private String url;
    private String articleState;//"0"：隐藏 其他：显示
    /**
     * Only checked for the value 1, and only for users who are not editors.
     */
    private int isAuthor = 0;//0:否 1:是

    private LinearLayout seekBarFont;
    private ImageView fontDown;
    private TextView smallFont;
    private TextView middleFont;
    private TextView largeFont;
    private TextView extraFont;
    private SeekBar seekBar;
    private ImageView fontUp;
    private boolean isVideo = false;

    /**
     * The translucent, title-less theme lets the dimmed background set in onCreate show the screen
     * beneath the panel.
     */
    public ShareDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

    }

    /**
     * This and the other visibility flags (isAuthor, isVideo, showAdmin, isShowSeekBarFont) are
     * read once by initView during onCreate, so set them before the first show; url and the
     * listeners are read at click time instead.
     */
    public void setState(String state) {
        this.articleState = state;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    // 是否展示管理操作
    private boolean showAdmin = false;

    public void setShowAdmin(boolean showAdmin) {
        this.showAdmin = showAdmin;
    }

    // 是否展示字体改变的SeekBar
    private boolean isShowSeekBarFont = false;

    public void setShowSeekBarFont(boolean showSeekBarFont) {
        isShowSeekBarFont = showSeekBarFont;
    }

    public void setShareListener(shareListener shareListener) {
        this.shareListener = shareListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setCancelable(true);
        //设置窗口位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Making the window fill the screen means the area around the panel belongs to the dialog,
        // so the empty view can catch taps there.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // 拿到LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 获取到自定义Dialog的View
        View v = inflater.inflate(R.layout.view_share_view, null);
        v.setBackgroundColor(Color.BLACK);
        // Alpha 100 of 255 turns the black ColorDrawable created by setBackgroundColor into a
        // scrim that is about 39% opaque.
        v.getBackground().setAlpha(100);
        setContentView(v);
        // Must follow setContentView, because the findViewById calls in initView search the
        // content that was just set.
        initView();
    }

    private void initView() {
        llLayout = findViewById(R.id.allLayout);
        share_bigV = findViewById(R.id.share_bigV);
        share_admin = findViewById(R.id.share_admin);
        weixin = findViewById(R.id.weixin);
        weixinFriend = findViewById(R.id.weixinFriend);
        sina = findViewById(R.id.sina);
        shareSystem = findViewById(R.id.share_system);
        shareCopy = findViewById(R.id.share_copy);
        shareModification = findViewById(R.id.share_modification);
        shareRecommend = findViewById(R.id.share_recommend);
        shareDelete = findViewById(R.id.share_delete);
        sharePush = findViewById(R.id.share_push);
        empty = findViewById(R.id.empty);
        shareState = findViewById(R.id.share_state);
        iv_share_state = findViewById(R.id.iv_share_state);
        tv_share_state = findViewById(R.id.tv_share_state);
        // 字体大小调整
        seekBarFont = findViewById(R.id.seekBarFont);
        fontDown = findViewById(R.id.fontDown);
        smallFont = findViewById(R.id.smallFont);
        middleFont = findViewById(R.id.middleFont);
        largeFont = findViewById(R.id.largeFont);
        extraFont = findViewById(R.id.extraFont);
        seekBar = findViewById(R.id.seekBar);
        fontUp = findViewById(R.id.fontUp);

        // The empty view dismisses the dialog; every other registered row goes through the same id
        // dispatch in onClick.
        empty.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weixinFriend.setOnClickListener(this);
        sina.setOnClickListener(this);
        shareSystem.setOnClickListener(this);
        shareCopy.setOnClickListener(this);
        shareModification.setOnClickListener(this);
        shareRecommend.setOnClickListener(this);
        shareDelete.setOnClickListener(this);
        sharePush.setOnClickListener(this);
        shareState.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);
        // There are three outcomes. An editor (getIsAdmin() == 1) sees both the bigV and admin
        // rows plus the hide/show toggle, the author sees only the bigV row, and anyone else sees
        // neither. When showAdmin is false the rows keep whatever visibility the layout gives
        // them.
        if (showAdmin) {
            if (UserInfoUtils.getIsAdmin() == 1) {// 是否是小编
                showAdminFeature();
                // Any articleState other than "0", including null, gets the "show" icon and label.
                if ("0".equals(articleState)) {
                    iv_share_state.setImageResource(R.drawable.icon_share_hide);
                    tv_share_state.setText("隐藏");
                } else {
                    iv_share_state.setImageResource(R.drawable.icon_share_show);
                    tv_share_state.setText("显示");
                }
            } else {
                hideAdminFeature();
                if (isAuthor == 1) {// 是否是選題的作者
                    showBigVFeature();
                } else {
                    hideBigVFeature();
                }
            }

            // This is only applied inside the showAdmin branch, so a video without admin rows
            // keeps the edit row's layout visibility.
            if (isVideo) {// 视频隐藏编辑入口
                shareModification.setVisibility(View.GONE);
            }
        }

        if (isShowSeekBarFont) {// 是否显示字体调整
            seekBarFont.setVisibility(View.VISIBLE);
            // The stored int "sizes" holds the point size directly; 0 means it was never written,
            // so the string key "size" is used as a fallback.
            PreferencesUtils preferencesUtils = new PreferencesUtils("configs");
            int sizes = preferencesUtils.getInt("sizes", 0);
            // Example: "sizes" is 0 and "size" is "large", so sizes becomes 20, largeFont is shown
            // and the thumb starts at progress 20. A missing or unknown "size" gives 16.
            if (sizes == 0) {// 字体改变还没有初始化
                String size = preferencesUtils.getString("size", "middle");
                switch (size) {
                    case "small":
                        sizes = 14;
                        break;
                    case "large":
                        sizes = 20;
                        break;
                    default:
                        sizes = 16;
                        break;
                }
            }
            // Hide all four labels first so that exactly one is visible after the switch.
            resetFontSizeShow();
            // Progress is the step index times 10 (14→0, 16→10, 20→20, 26→30). Any other stored
            // value, such as 18, falls back to the middle label at 10.
            switch (sizes) {
                case 14:
                    smallFont.setVisibility(View.VISIBLE);
                    seekBar.setProgress(0);
                    break;
                case 16:
                    middleFont.setVisibility(View.VISIBLE);
                    seekBar.setProgress(10);
                    break;
                case 20:
                    largeFont.setVisibility(View.VISIBLE);
                    seekBar.setProgress(20);
                    break;
                case 26:
                    extraFont.setVisibility(View.VISIBLE);
                    seekBar.setProgress(30);
                    break;
                default:
                    middleFont.setVisibility(View.VISIBLE);
                    seekBar.setProgress(10);
                    break;
            }
        } else {
            seekBarFont.setVisibility(View.GONE);
        }
    }

    /**
     * 重置字体大小
     */
    private void resetFontSizeShow() {
        smallFont.setVisibility(View.INVISIBLE);
        middleFont.setVisibility(View.INVISIBLE);
        largeFont.setVisibility(View.INVISIBLE);
        extraFont.setVisibility(View.INVISIBLE);
    }

    private void showBigVFeature() {
        share_bigV.setVisibility(View.VISIBLE);
    }

    private void hideBigVFeature() {
        share_bigV.setVisibility(View.GONE);
    }

    private void showAdminFeature() {
        share_bigV.setVisibility(View.VISIBLE);
        share_admin.setVisibility(View.VISIBLE);
    }

    private void hideAdminFeature() {
        share_bigV.setVisibility(View.GONE);
        share_admin.setVisibility(View.GONE);
    }

    public void shareText() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setType("text/plain");
        // 设置分享列表的标题，并且每次都显示分享列表
        getContext().startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    public interface shareListener {
        void share(String type);

        void toArticleModification();

        void toArticleRecommend();

        void toArticleDelete();

        void toArticlePush();

        void toSetArticleState();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.empty) {
            this.dismiss();
        } else {
            // Only a share target sets the type, so no other action shares or repeats the last
            // share.
            type = null;
            if (v.getId() == R.id.sina) {
                type = "com.kituri.app.intent.action.share.weibo";
            } else if (v.getId() == R.id.weixin) {
                type = "com.kituri.app.intent.action.share.weixin";
            } else if (v.getId() == R.id.weixinFriend) {
                type = "com.kituri.app.intent.action.share.weixin_friend";
            } else if (v.getId() == R.id.share_system) {
                shareText();
            } else if (v.getId() == R.id.share_copy) {
                if (!TextUtils.isEmpty(url)) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The URL is trimmed so that stray whitespace around it is not copied.
                    cmb.setText(url.trim());
                    UtanToast.show("复制成功");
                } else {
                    UtanToast.show("复制失败");
                }
            } else if (v.getId() == R.id.share_modification) {
                if (shareListener != null) {
                    shareListener.toArticleModification();
                }
            } else if (v.getId() == R.id.share_recommend) {
                if (shareListener != null) {
                    shareListener.toArticleRecommend();
                }
            } else if (v.getId() == R.id.share_delete) {
                if (shareListener != null) {
                    shareListener.toArticleDelete();
                }
            } else if (v.getId() == R.id.share_push) {
                if (shareListener != null) {
                    shareListener.toArticlePush();
                }
            } else if (v.getId() == R.id.share_state) {
                if (shareListener != null) {
                    shareListener.toSetArticleState();
                }
            }
            // share fires only for the three share targets and only when a listener is attached.
            if (shareListener != null && type != null) {
                shareListener.share(type);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // seekBar抬手时回调
        L.d("onStopTrackingTouch  停止拖动：" + seekBar.getProgress());
        // Divide by 10 and round to the nearest step. Example: progress 17 gives 1.7, which rounds
        // to 2, so the bar snaps to 20 and 20 is reported. Math.rint rounds ties to even, so 15
        // goes to step 2 and 25 also goes to step 2.
        int fontSize = (int) Math.rint(seekBar.getProgress() / 10.0F);
        seekBar.setProgress(fontSize * 10);
        resetFontSizeShow();
        // A step outside 0 to 3 matches no case, which leaves every label hidden and does not call
        // the listener.
        switch (fontSize) {
            case 0:
                smallFont.setVisibility(View.VISIBLE);
                if (onFontSeekBarChangedListener != null) {
                    onFontSeekBarChangedListener.setArticleFontSize(14);
                }
                break;
            case 1:
                middleFont.setVisibility(View.VISIBLE);
                if (onFontSeekBarChangedListener != null) {
                    onFontSeekBarChangedListener.setArticleFontSize(16);
                }
                break;
            case 2:
                largeFont.setVisibility(View.VISIBLE);
                if (onFontSeekBarChangedListener != null) {
                    onFontSeekBarChangedListener.setArticleFontSize(20);
                }
                break;
            case 3:
                extraFont.setVisibility(View.VISIBLE);
                if (onFontSeekBarChangedListener != null) {
                    onFontSeekBarChangedListener.setArticleFontSize(26);
                }
                break;
        }

    }

    /**
     * 字体初始化及设置监听
     */
    private OnFontSeekBarChangedListener onFontSeekBarChangedListener;

    /**
     * The listener receives the chosen size on each release; this dialog itself never writes
     * "sizes" back to the preferences.
     */
    public void setOnFontSeekBarChangedListener(OnFontSeekBarChangedListener onFontSeekBarChangedListener) {
        this.onFontSeekBarChangedListener = onFontSeekBarChangedListener;
    }

    public interface OnFontSeekBarChangedListener {
        void setArticleFontSize(int fontSize);
    }
}
