/*
 * Screen where the user posts a comment on an article or a reply to another user, using the system
 * keyboard or the BQMM emoji keyboard. initData copies the launch extras into fields, then
 * initView wires the SDK, the text box and the listeners. Sending by the button, the editor action
 * or the SDK's mixed-message callback passes through the commenting flag into requestSendComment.
 * That method calls the presenter, which answers through showTodayHeadlineSetComment on success or
 * through the showError family on failure. Switching between the two keyboards depends on
 * mScreenHeight, measured in onWindowFocusChanged, and on the mPendingShowPlaceHolder handshake
 * read in the pre-draw listener.
 */
package com.ixnefen.app.toutiao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melink.baseframe.utils.DensityUtils;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utanemoji.Message;
import com.ixnefen.app.sdk.utanemoji.UnicodeToEmoji;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.model.TodayHeadlineCommentModel;
import com.ixnefen.app.toutiao.presenters.TodayHeadlineSetCommentimpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.TodayHeadlineSetCommentView;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 回复评论
 */
public class ReplyCommentActivity extends TopBaseActivity implements View.OnClickListener, TodayHeadlineSetCommentView {
    // 评论resultCode
    public static final int COMMENT_RESULT_CODE = 10;

    private LinearLayout inputAllLayout;// 评论输入信息父Layout
    private BQMMEditView commentEditText;// 评论信息输入框
    private View mMainContainer;
    private BQMMKeyboard bqmmKeyboard;
    private ImageView bqmmKeyboardOpen;
    private BQMMSendButton btnSend;
    /**
     * Scratch rectangle shared by onWindowFocusChanged and getInputBottom; each call overwrites
     * it, so its contents are only meaningful right after the call that filled it.
     */
    private Rect visibleRect = new Rect();
    /**
     * Pixel gap between the input area's bottom and the screen bottom; a gap above 180 is read as
     * an open keyboard.
     */
    private final int DISTANCE_SLOP = 180;

    /**
     * Preference key in this activity's private preferences; the pre-draw listener stores the
     * measured system-keyboard height under it.
     */
    private final String LAST_KEYBOARD_HEIGHT = "last_keyboard_height";

    // 发表评论要求的参数
    private String headlineId = "0";// 文章id
    /**
     * Falls back to 0 when the launch intent has no "parentId" extra.
     */
    private long parentId;// 如果是跟帖评论0
    private String picurl = "";
    private String tag = "";
    private String type = "";
    private String userNme;
    /**
     * True while a send may start; each send path sets it false before requesting, and showError
     * sets it back to true.
     */
    private boolean commenting = true;// 是否可以发表评论
    /**
     * Set in initView when type is "replay_comment"; onSendFace then prefixes the reply header
     * held in commentUserString.
     */
    private boolean isCommentUser = false;
    private String commentUserString;

    private BQMM bqmmsdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment);

        setPageName("评论");

        initData();
        initView();
    }

    @Override
    protected boolean setStatusBar() {
        return false;
    }

    /**
     * Copies the launch extras into the fields that every send path passes to the presenter.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        headlineId = intent.getStringExtra("headlineId");
        parentId = intent.getLongExtra("parentId", 0);
        picurl = intent.getStringExtra("picurl");
        tag = intent.getStringExtra("tag");
        type = intent.getStringExtra("type");
        userNme = intent.getStringExtra("userName");
    }

    /**
     * Only touches that no view consumed reach here, so a tap outside the input area closes the
     * screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    private void initView() {
        inputAllLayout = findViewById(R.id.input);
        // Consumes every touch on the input area so it never falls through to onTouchEvent, which
        // would finish the activity.
        inputAllLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });

        commentEditText = findViewById(R.id.editContent);

        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);

        mMainContainer = findViewById(R.id.main_container);
        bqmmKeyboard = findViewById(R.id.chat_msg_input_box);
        bqmmKeyboardOpen = findViewById(R.id.emoji_open);

        commentEditText.requestFocus();

        // The views and the unicode-emoji provider are registered with the shared SDK instance
        // before load(); initPhotos prepares the drawables that the provider looks up by code
        // point.
        bqmmsdk = BQMM.getInstance();
        bqmmsdk.setEditView(commentEditText);
        bqmmsdk.setKeyboard(bqmmKeyboard);
        bqmmsdk.setSendButton(btnSend);
        UnicodeToEmoji.initPhotos(this);
        bqmmsdk.setUnicodeEmojiProvider(new IBQMMUnicodeEmojiProvider() {

            @Override
            public Drawable getDrawableFromCodePoint(int codePoint) {
                return UnicodeToEmoji.EmojiImageSpan.getEmojiDrawable(codePoint);
            }
        });
        bqmmsdk.load();

        // Returning false leaves the edit view's own touch handling (cursor, focus) in effect.
        commentEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });
        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every text change the SDK is asked for a shortcut popup anchored to the send
                // button, shifted 4dp vertically.
                BQMM.getInstance().startShortcutPopupWindowByoffset(ReplyCommentActivity.this, s.toString(), btnSend,
                        0, DensityUtils.dip2px(4));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bqmmsdk.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji emojiData) {
                new Message(1, 1, "Tom", "avatar",
                        "Jerry", "avatar", BQMMMessageHelper.getFaceMessageData(emojiData), true, true, new Date());

                Log.i("onSendMixedMessage", "单个大表情消息：" + BQMMMessageHelper.getFaceMessageData(emojiData) + "\n"
                        + emojiData.getId() + "\n" + emojiData.getEmoCode() + "\n" + emojiData.getEmoText() + "\n"
                        + emojiData.getGuid() + "\n" + commentEditText.getText());

                // The single-face path does its own login check and sends at once, without the
                // commenting flag or the empty-text check. Its content is "emoj##" plus the emoji
                // code, preceded by the reply header's plain text in reply mode, then URL-encoded.
                if (UserInfoUtils.unLoginTrip()) {
                    // 用户如果没登陆
                    Intent intent = new Intent(ReplyCommentActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The presenter is created lazily and shared with requestSendComment.
                    if (request == null) {
                        request = new TodayHeadlineSetCommentimpl(ReplyCommentActivity.this);
                    }
                    String content;
                    if (isCommentUser) {// 评论一个用户
                        content = URLEncoder.encode(Html.fromHtml(commentUserString) + "emoj##" + emojiData.getEmoCode());
                    } else {
                        content = URLEncoder.encode("emoj##" + emojiData.getEmoCode());
                    }
                    request.getCommentContent(headlineId, String.valueOf(parentId), picurl, content, tag);
                }
            }

            @Override
            public void onSendMixedMessage(List<Object> renderingList, boolean isMixedMessage) {
                // The JSON codes are only logged; the send itself reads the edit text again inside
                // requestSendComment.
                JSONArray msgCodes = BQMMMessageHelper.getMixedMessageData(renderingList);
                new Message(2, 1, "Tom", "avatar",
                        "Jerry", "avatar", msgCodes, true, true, new Date());
                Log.i("onSendMixedMessage", "消息：" + msgCodes);

                // Same three-step guard as onClick and the editor action: change the label, drop
                // the click listener to block repeat taps, then clear the flag and send.
                if (commenting) {
                    btnSend.setText("评论中...");
                    btnSend.setOnClickListener(null);
                    commenting = false;
                    requestSendComment();
                }
            }
        });

        // Runs before each frame. While a switch to the emoji keyboard is pending and the system
        // keyboard is still up, the emoji keyboard is sized to the system keyboard's height. For
        // example, mScreenHeight 1920 and input bottom 1100 give a distance of 820, so
        // params.height becomes 820. Once the system keyboard is gone, the emoji keyboard is shown
        // and the flag is cleared. Returning false cancels the current frame, so intermediate
        // layouts are not drawn.
        commentEditText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mPendingShowPlaceHolder) {
                    if (isKeyboardVisible()) {
                        ViewGroup.LayoutParams params = bqmmKeyboard.getLayoutParams();
                        int distance = getDistanceFromInputToBottom();
                        // Skipping an unchanged height avoids a needless relayout and preference
                        // write on every frame.
                        if (distance > DISTANCE_SLOP && distance != params.height) {
                            params.height = distance;
                            bqmmKeyboard.setLayoutParams(params);
                            getPreferences(MODE_PRIVATE).edit().putInt(LAST_KEYBOARD_HEIGHT, distance).apply();
                        }
                    } else {
                        showBqmmKeyboard();
                        mPendingShowPlaceHolder = false;
                    }
                    return false;
                } else if (isBqmmKeyboardVisible() && isKeyboardVisible()) {
                    hideBqmmKeyboard();
                    return false;
                }
                return true;
            }

        });

        // Emoji keyboard showing: bring up the system keyboard, and the pre-draw listener then
        // hides the emoji one. System keyboard showing: set the pending flag and hide it, so the
        // emoji keyboard appears only after the system keyboard has closed. Neither showing: open
        // the emoji keyboard directly.
        bqmmKeyboardOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBqmmKeyboardVisible()) {
                    showSoftInput(commentEditText);
                } else if (isKeyboardVisible()) {
                    mPendingShowPlaceHolder = true;
                    hideSoftInput(commentEditText);
                } else {
                    showBqmmKeyboard();
                }
            }
        });

        // Reply mode pre-fills a grey "回复<name>说 :" header and puts the cursor after it; otherwise
        // only a hint is shown.
        if ("replay_comment".equals(type)) {
            commentUserString = "<font color='#AAAAAA'> 回复" + userNme + "说 : </font>";
            commentEditText.setText(Html.fromHtml(commentUserString));
            isCommentUser = true;
            commentEditText.setSelection(commentEditText.getText().length());
        } else {
            commentEditText.setHint(Html.fromHtml("<font color='#AAAAAA'> 我也说两句 : </font>"));
        }


        // Any editor action sends; returning false still lets the default action handling run.
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (commenting) {
                    btnSend.setText("评论中...");
                    btnSend.setOnClickListener(null);
                    commenting = false;
                    requestSendComment();
                }
                return false;
            }
        });
    }

    /**
     * Builds a listener that closes whichever keyboard is open and returns false, so the touch
     * still reaches the view.
     */
    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closebroad();
                return false;

            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; its listener is removed while a request runs and is
        // re-attached in showError.
        switch (v.getId()) {
            case R.id.btnSend:
                if (commenting) {
                    btnSend.setText("评论中...");
                    btnSend.setOnClickListener(null);
                    commenting = false;
                    requestSendComment();
                }
                break;
        }
    }


    TodayHeadlineSetCommentimpl request;

    /**
     * Not logged in: go to the login screen and close. Empty text: hideLoading restores the label
     * and showError re-enables sending. In reply mode the pre-filled header makes the text
     * non-empty, so this check passes even with no text typed.
     */
    private void requestSendComment() {
        if (UserInfoUtils.unLoginTrip()) {//用户如果没登陆
            Intent intent = new Intent(ReplyCommentActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (TextUtils.isEmpty(commentEditText.getText())) {
                hideLoading();
                showError("内容不能为空");
                return;
            }
            if (request == null) {
                request = new TodayHeadlineSetCommentimpl(ReplyCommentActivity.this);
            }
            Log.i("onSendMixedMessage", "发送消息：" + commentEditText.getText().toString());

            // The one-argument URLEncoder.encode uses the platform default charset; for example "a
            // b" becomes "a+b".
            String content = URLEncoder.encode(commentEditText.getText().toString());
            request.getCommentContent(headlineId, String.valueOf(parentId), picurl, content, tag);
        }
    }

    /**
     * Success hands the returned model back to the caller under "commentContent" with result code
     * 10, records the analytics event, then closes.
     */
    @Override
    public void showTodayHeadlineSetComment(TodayHeadlineCommentModel mTodayHeadlineCommentModel) {
        // 评论
        Intent intent = new Intent();
        intent.putExtra("commentContent", mTodayHeadlineCommentModel);
        setResult(COMMENT_RESULT_CODE, intent);
        // 统计
        AlyticsAgent.getInstance().where(TopBaseActivity.PAGE_NAME, TopBaseActivity.PAGE_NAME, "主页面")
                .action("1").setArticle_id(String.valueOf(headlineId)).setButton_type("6").setButton_name("评论")
                .setComment(mTodayHeadlineCommentModel.getContent()).build().submit();

        finish();
    }

    @Override
    public void showLoading(String msg) {
    }

    /**
     * Restores the send button's label after a rejected send.
     */
    @Override
    public void hideLoading() {
        btnSend.setText("评论");
    }

    /**
     * Undoes the send guard by restoring the flag and the click listener, then shows info, or a
     * generic failure text when info is empty.
     */
    @Override
    public void showError(String info) {
        commenting = true;
        btnSend.setOnClickListener(this);
        if (TextUtils.isEmpty(info)) {
            ShowUtils.show(ReplyCommentActivity.this, "评论发表失败");
        } else {
            ShowUtils.show(ReplyCommentActivity.this, info);
        }
    }

    @Override
    public void showException(String msg) {
        showError(msg);
    }

    @Override
    public void showNetError() {
        // Passes an empty message, so the generic failure text is shown.
        showError("");
    }

    /**
     * Set by the emoji toggle when the system keyboard must close first; cleared in the pre-draw
     * listener once the emoji keyboard is shown.
     */
    private boolean mPendingShowPlaceHolder;

    /**
     * 关闭软键盘和表情键盘
     */
    private void closebroad() {
        if (isBqmmKeyboardVisible()) {
            hideBqmmKeyboard();
        } else if (isKeyboardVisible()) {
            hideSoftInput(commentEditText);
        }
    }

    /**
     * The system keyboard is inferred from the gap below the input area, less the emoji keyboard's
     * height when that is open. For example, with a 700px emoji keyboard showing, the gap must
     * exceed 880 before the system keyboard counts as visible.
     */
    private boolean isKeyboardVisible() {
        return getDistanceFromInputToBottom() > DISTANCE_SLOP && !isBqmmKeyboardVisible() ||
                getDistanceFromInputToBottom() > DISTANCE_SLOP + bqmmKeyboard.getHeight() && isBqmmKeyboardVisible();
    }

    /**
     * 显示软键盘（系统键盘）
     */
    private void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Stays 0 until first measured, so distances come out negative and neither keyboard-state
     * check sees a system keyboard.
     */
    private int mScreenHeight;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured once, from the main container's visible bottom, the first time the window gains
        // focus.
        if (hasFocus && mScreenHeight <= 0) {
            mMainContainer.getGlobalVisibleRect(visibleRect);
            mScreenHeight = visibleRect.bottom;
        }
    }

    /**
     * Swaps the controls: the emoji toggle hides and the send button shows; hideBqmmKeyboard does
     * the reverse.
     */
    private void showBqmmKeyboard() {
        bqmmKeyboard.showKeyboard();

        bqmmKeyboardOpen.setVisibility(View.GONE);
        btnSend.setVisibility(View.VISIBLE);
    }

    private void hideBqmmKeyboard() {
        bqmmKeyboard.hideKeyboard();

        bqmmKeyboardOpen.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.GONE);
    }

    private boolean isBqmmKeyboardVisible() {
        return bqmmKeyboard.isKeyboardVisible();
    }

    /**
     * Grows as a keyboard pushes the input area up, and is the value compared with DISTANCE_SLOP.
     */
    private int getDistanceFromInputToBottom() {
        return mScreenHeight - getInputBottom();
    }

    private int getInputBottom() {
        inputAllLayout.getGlobalVisibleRect(visibleRect);
        return visibleRect.bottom;
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK instance that initView configured before the base class tears down.
        bqmmsdk.destory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open keyboard and consumes the event; only a press with no keyboard
        // open reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isBqmmKeyboardVisible() || isKeyboardVisible())) {
            closebroad();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
