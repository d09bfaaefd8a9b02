/*
 * Screen that writes a new article or edits an existing one in a RichEditor, with title, label,
 * push and scheduled-time controls. onCreate reads the intent and takes one of two paths. For a
 * new article it fetches the label list and restores a local draft. For an edit it fetches the
 * existing article and strips its wrapper HTML. EditorImpl does the network work and reports back
 * through the EditorView methods here (upload, tag list, submit result, link import, picture URLs,
 * errors), which update shared fields such as title, content, tag, isEdit and the style-button
 * flags. Submitting runs checkEditor and then addArticleRequest, and addResult either returns the
 * changed article to the caller or shows the success popup.
 */
package com.ixnefen.app.toutiao.utanedit.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utanphotopicker.activity.SelectPhotoActivity;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.model.TodayHeadlineContentModel;
import com.ixnefen.app.toutiao.presenters.PushArticleImpl;
import com.ixnefen.app.toutiao.presenters.TodayHeadlinePresenterImpl;
import com.ixnefen.app.toutiao.utanedit.adapter.LabelRecyclerViewAdapter;
import com.ixnefen.app.toutiao.utanedit.model.ArticleGetModel;
import com.ixnefen.app.toutiao.utanedit.model.ImageModel;
import com.ixnefen.app.toutiao.utanedit.model.PhotoModel;
import com.ixnefen.app.toutiao.utanedit.presenters.EditorImpl;
import com.ixnefen.app.toutiao.utanedit.richeditor.RichEditor;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;
import com.ixnefen.app.toutiao.utanedit.utils.OnItemClickLitener;
import com.ixnefen.app.toutiao.utanedit.utils.SpaceItemDecoration;
import com.ixnefen.app.toutiao.utanedit.view.EditorView;
import com.ixnefen.app.toutiao.utils.TimeUtils;
import com.ixnefen.app.toutiao.utils.UtanSnackbar;
import com.ixnefen.app.toutiao.view.PushArticleView;
import com.ixnefen.app.toutiao.view.TodayHeadlineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: 富文本编辑器
 */

public class EditorActivity extends FragmentActivity implements View.OnClickListener, EditorView, OnItemClickLitener {
    /**
     * Rich text editor holding the article body as HTML. The draft, upload, link-import and
     * picture callbacks read it with getHtml and replace it with setHtml.
     */
    private RichEditor mEditor;
    /**
     * Progress dialog that cannot be cancelled, shown during image upload and link import.
     * upLoadResult, upLoadFailure, getArticle or one of the error callbacks dismisses it.
     */
    private ProgressDialog pd;

    /**
     * Adapter for the four-column label strip on the main screen. It is backed by labels_down, so
     * changes to that list need notifyDataSetChanged.
     */
    private LabelRecyclerViewAdapter adapterLabel;
    /**
     * Adapter for the label grid inside the channel popup, backed by the full labels list. It
     * stays null until showTagList builds the popup, which checkToSelectLabel tests before using
     * it.
     */
    private LabelRecyclerViewAdapter adapterPop;

    /**
     * Popup shown after a new article is published. It is built only by initSuccessPopWindow,
     * which only showTagList calls.
     */
    private PopupWindow popSuccess;
    /**
     * Full-screen channel popup. It is created in initPopWindow, so it is null until the tag list
     * has arrived, and popShow checks for that.
     */
    private PopupWindow pop;
    private View contentView;
    /**
     * Every label returned by the server, set in showTagList and shown in the popup grid.
     */
    private ArrayList<String> labels;
    /**
     * Labels shown in the main strip. For a new article these are the first four server labels.
     * When editing, the strip holds only the article's own tag.
     */
    private ArrayList<String> labels_down = new ArrayList<String>();
    private RecyclerView rv_labels;
    private RecyclerView rv_pop_label;
    private GridLayoutManager gridManager;
    private GridLayoutManager gridPopManager;
    private EmptyLayout emptyLayout;

    /**
     * title and content are copied from the inputs by checkEditor and save, and addArticleRequest
     * and addResult use those copies. tag holds the chosen label and stays empty until one is
     * picked.
     */
    private String title = "";
    private String content = "";
    private String tag = "";
    /**
     * Set true once a submit request has been sent, so that save closes the screen without
     * offering to keep a draft. reset clears it again.
     */
    private boolean isAdd = false;
    /**
     * Passed to setBlockquote and setHeading to say whether the block style is being turned on
     * (true) or removed (false). Each click handler sets it just before the call.
     */
    private boolean blockStyleOn = true;

    private LinearLayout action_add;
    private LinearLayout action_font;
    private LinearLayout action_link_get;
    private LinearLayout action_redo;
    private LinearLayout action_undo;

    private CheckBox isPush;
    private LinearLayout time;
    private TextView setTime;
    private TextView resetTime;
    private EditText titleEdit;
    private TextView go;
    private EditText pushInfo;
    private LinearLayout channel;
    /**
     * Id from the intent, 0 when the extra is missing. It is sent with each image upload and
     * stored with a draft, and showLocalData restores a draft only when its stored id equals this
     * value.
     */
    private long userId;

    private AlertDialog linkDialog;
    private AlertDialog linkGetDialog;


    /**
     * Markers that checkContentText cuts between. The body starts after the first "</style>" and
     * ends before the paragraph tagged data-flag="custom".
     */
    private static final String CONTENT_HEADER = "</style>";
    private static final String CONTENT_FOOTER = "<p data-flag=\"custom\">";

    private LinearLayout tab_bar_back;
    private ImageView iv_pulldown;
    private InputMethodManager imm;
    private RelativeLayout llLayout;
    /**
     * Presenter for this screen's network calls. It is constructed with this activity as its
     * EditorView, so its results arrive in the callback methods further down.
     */
    private EditorImpl request;
    private RelativeLayout rl_layout_editor;
    private LinearLayout ll_layout_add;
    private LinearLayout ll_layout_font;

    /**
     * The "uniquekey" extra. The string "0" means a new article, and any other value, null
     * included, is treated as an id to edit.
     */
    private String articleId;
    private boolean isEdit;
    /**
     * Display text for the scheduled time, built in the time picker. addResult copies it into the
     * returned article only when a time is actually set.
     */
    private String articleTime = "";

    private ImageButton ib_Bold;
    private ImageButton ib_Italic;
    private ImageButton ib_StrikeThough;
    private ImageButton ib_BlockQuote;
    private ImageButton ib_H1;
    private ImageButton ib_H2;
    private ImageButton ib_H3;
    private ImageButton ib_H4;
    private boolean isBold;
    private boolean isItalic;
    private boolean isStrikeThrough;
    /**
     * Whether each style button shows its lit image.
     */
    private boolean boldLit;
    private boolean italicLit;
    private boolean strikeThroughLit;
    private boolean blockquoteLit;
    private boolean h1Lit;
    private boolean h2Lit;
    private boolean h3Lit;
    private boolean h4Lit;
    private TodayHeadlineContentModel article;
    /**
     * Position of the article in the caller's list, passed back with the edited article. It is -1
     * when the extra is missing.
     */
    private int articleListIndex;
    /**
     * Result code set when the user chooses to view published articles from the success popup.
     * Edits instead return result code 1.
     */
    public static int RESULT_CODE_EDITOR = 22;
    /**
     * Anchor view used for every snackbar on this screen.
     */
    private View rootView;

    /**
     * Clears title, body, tag and the label highlight so another article can be written after a
     * successful publish. It also sets isAdd back to false, so leaving again can offer to save a
     * draft.
     */
    private void reset() {
        titleEdit.setText("");
        isAdd = false;
        title = "";
        content = "";
        tag = "";
        mEditor.setHtml("");
        adapterLabel.resetItemSelect();
    }

    /**
     * Order matters. Views must exist before listeners are attached, and loadIntentData uses go,
     * adapterLabel and emptyLayout and sets isEdit, which the branch below reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        rootView = ToutiaoApp.getInstance().getRootView(EditorActivity.this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        initViews();
        initEvents();
        loadIntentData();
        // Only a new article needs the label list and a local draft. showTagList then fills the
        // strip and builds both popups. When editing, requestContent (called from loadIntentData)
        // supplies the tag instead.
        if (!isEdit) {
            request.getTagList();
            showLocalData();
        } else {
            //修改时不显示切换标签的按钮
            iv_pulldown.setVisibility(View.INVISIBLE);
        }
    }

    private void loadIntentData() {
        // userId defaults to 0, and showLocalData compares against that value.
        userId = getIntent().getLongExtra("userId", 0);
        articleId = getIntent().getStringExtra("uniquekey");
        // Any uniquekey other than "0", including a missing extra (null), selects edit mode. The
        // stored article is then fetched, and the submit button's text changes to match.
        if (!"0".equals(articleId)) {
            articleListIndex = getIntent().getIntExtra("articleListIndex", -1);
            go.setText("提交修改");
            requestContent();
            isEdit = true;
        } else {
            go.setText("立即发布");
            isEdit = false;
        }
    }

    private void initViews() {
        mEditor = findViewById(R.id.content);
        // Sets the body text at size 15 in the app's text colour, with a placeholder shown while
        // the editor is empty.
        mEditor.setEditorFontSize(15);
        mEditor.setEditorFontColor(getResources().getColor(R.color.text));
        mEditor.setPlaceholder("新闻内容");
        time = findViewById(R.id.time);
        setTime = findViewById(R.id.setTime);
        resetTime = findViewById(R.id.resetTime);
        rl_layout_editor = findViewById(R.id.rl_layout_editor);
        ll_layout_add = findViewById(R.id.ll_layout_add);
        ll_layout_font = findViewById(R.id.ll_layout_font);
        action_undo = findViewById(R.id.action_undo);
        action_redo = findViewById(R.id.action_redo);
        action_font = findViewById(R.id.action_font);
        action_link_get = findViewById(R.id.action_link_get);
        action_add = findViewById(R.id.action_add);

        ib_Bold = findViewById(R.id.action_bold);
        ib_Italic = findViewById(R.id.action_italic);
        ib_StrikeThough = findViewById(R.id.action_strikethrough);
        ib_BlockQuote = findViewById(R.id.action_blockquote);
        ib_H1 = findViewById(R.id.action_heading1);
        ib_H2 = findViewById(R.id.action_heading2);
        ib_H3 = findViewById(R.id.action_heading3);
        ib_H4 = findViewById(R.id.action_heading4);
        go = findViewById(R.id.go);
        llLayout = findViewById(R.id.llLayout);
        channel = findViewById(R.id.channel);
        llLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tab_bar_back = findViewById(R.id.tab_bar_back);
        iv_pulldown = findViewById(R.id.iv_pulldown);
        // The presenter is created here, before initEvents and loadIntentData, both of which can
        // reach request through the listeners and requestContent.
        request = new EditorImpl(this);

        titleEdit = findViewById(R.id.title);

        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setLoadingAnim(new LoadingAnimImpl());

        isPush = findViewById(R.id.isPush);
        rv_labels = findViewById(R.id.rv_labels);
        // Four columns, matching the four labels that showTagList places in the strip.
        gridManager = new GridLayoutManager(this, 4);
        rv_labels.setLayoutManager(gridManager);
        // The adapter is given labels_down itself. Later addAll, add and remove calls on that
        // list, followed by notifyDataSetChanged, are what update the strip.
        adapterLabel = new LabelRecyclerViewAdapter(this, labels_down);
        rv_labels.setAdapter(adapterLabel);
        rv_labels.addItemDecoration(new SpaceItemDecoration(16));
        mEditor.onResume();
        pushInfo = findViewById(R.id.pushInfo);
    }

    private void initEvents() {
        go.setOnClickListener(this);
        // Gives focus to the submit button and hides the keyboard so the screen opens with the
        // form visible.
        go.requestFocus();
        hideKeyBoard(go);

        isPush.setOnClickListener(this);

        setTime.setOnClickListener(this);
        resetTime.setOnClickListener(this);

        tab_bar_back.setOnClickListener(this);

        iv_pulldown.setOnClickListener(this);
        // The strip's own touch listener returns true for every event it receives, which keeps the
        // grid itself from scrolling. Item taps reach onItemClick through the adapter.
        rv_labels.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        adapterLabel.setOnItemClickLitener(this);

        action_add.setOnClickListener(this);
        action_font.setOnClickListener(this);
        action_link_get.setOnClickListener(this);
        action_redo.setOnClickListener(this);
        action_undo.setOnClickListener(this);

        ib_Bold.setOnClickListener(this);
        ib_Italic.setOnClickListener(this);
        ib_StrikeThough.setOnClickListener(this);
        ib_BlockQuote.setOnClickListener(this);
        ib_H1.setOnClickListener(this);
        ib_H2.setOnClickListener(this);
        ib_H3.setOnClickListener(this);
        ib_H4.setOnClickListener(this);

        // Focus in the editor shows the keyboard and the formatting toolbar. Losing focus hides
        // both.
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyBoard();
                    rl_layout_editor.setVisibility(View.VISIBLE);
                } else {
                    hideKeyBoard(v);
                    rl_layout_editor.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Mirrors the editor's style state at the cursor onto the buttons. At most one of
        // blockquote and H1 to H4 is lit at a time. isBold, isItalic and isStrikeThrough track the
        // same states as boldLit, italicLit and strikeThroughLit and are what setBlockquote and
        // setHeading receive.
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                if (types.contains(RichEditor.Type.BOLD)) {
                    ib_Bold.setImageResource(R.drawable.bold_l);
                    boldLit = true;
                    isBold = true;
                } else {
                    ib_Bold.setImageResource(R.drawable.bold_d);
                    boldLit = false;
                    isBold = false;
                }

                if (types.contains(RichEditor.Type.ITALIC)) {
                    ib_Italic.setImageResource(R.drawable.italic_l);
                    italicLit = true;
                    isItalic = true;
                } else {
                    ib_Italic.setImageResource(R.drawable.italic_d);
                    italicLit = false;
                    isItalic = false;
                }
                if (types.contains(RichEditor.Type.STRIKETHROUGH)) {
                    ib_StrikeThough.setImageResource(R.drawable.strikethrough_l);
                    strikeThroughLit = true;
                    isStrikeThrough = true;
                } else {
                    ib_StrikeThough.setImageResource(R.drawable.strikethrough_d);
                    strikeThroughLit = false;
                    isStrikeThrough = false;
                }
                // Blockquote and H1 to H4 are checked in turn. Whichever is present lights its own
                // button and dims the other four, so only one block-style button stays lit.
                if (types.contains(RichEditor.Type.BLOCKQUOTE)) {
                    blockquoteLit = true;
                    h1Lit = false;
                    h2Lit = false;
                    h3Lit = false;
                    h4Lit = false;
                    blockStyleOn = true;
                    ib_BlockQuote.setImageResource(R.drawable.blockquote_l);
                    ib_H1.setImageResource(R.drawable.h1_d);
                    ib_H2.setImageResource(R.drawable.h2_d);
                    ib_H3.setImageResource(R.drawable.h3_d);
                    ib_H4.setImageResource(R.drawable.h4_d);
                } else {
                    ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                    blockquoteLit = false;
                    blockStyleOn = false;
                }
                if (types.contains(RichEditor.Type.H1)) {
                    blockquoteLit = false;
                    h1Lit = true;
                    h2Lit = false;
                    h3Lit = false;
                    h4Lit = false;
                    blockStyleOn = true;
                    ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                    ib_H1.setImageResource(R.drawable.h1_l);
                    ib_H2.setImageResource(R.drawable.h2_d);
                    ib_H3.setImageResource(R.drawable.h3_d);
                    ib_H4.setImageResource(R.drawable.h4_d);
                } else {
                    ib_H1.setImageResource(R.drawable.h1_d);
                    h1Lit = false;
                    blockStyleOn = false;

                }
                if (types.contains(RichEditor.Type.H2)) {
                    blockquoteLit = false;
                    h1Lit = false;
                    h2Lit = true;
                    h3Lit = false;
                    h4Lit = false;
                    blockStyleOn = true;
                    ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                    ib_H1.setImageResource(R.drawable.h1_d);
                    ib_H2.setImageResource(R.drawable.h2_l);
                    ib_H3.setImageResource(R.drawable.h3_d);
                    ib_H4.setImageResource(R.drawable.h4_d);
                } else {
                    ib_H2.setImageResource(R.drawable.h2_d);
                    h2Lit = false;
                    blockStyleOn = false;

                }
                if (types.contains(RichEditor.Type.H3)) {
                    blockquoteLit = false;
                    h1Lit = false;
                    h2Lit = false;
                    h3Lit = true;
                    h4Lit = false;
                    blockStyleOn = true;
                    ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                    ib_H1.setImageResource(R.drawable.h1_d);
                    ib_H2.setImageResource(R.drawable.h2_d);
                    ib_H3.setImageResource(R.drawable.h3_l);
                    ib_H4.setImageResource(R.drawable.h4_d);
                } else {
                    ib_H3.setImageResource(R.drawable.h3_d);
                    h3Lit = false;
                    blockStyleOn = false;
                }
                if (types.contains(RichEditor.Type.H4)) {
                    blockquoteLit = false;
                    h1Lit = false;
                    h2Lit = false;
                    h3Lit = false;
                    h4Lit = true;
                    blockStyleOn = true;
                    ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                    ib_H1.setImageResource(R.drawable.h1_d);
                    ib_H2.setImageResource(R.drawable.h2_d);
                    ib_H3.setImageResource(R.drawable.h3_d);
                    ib_H4.setImageResource(R.drawable.h4_l);
                } else {
                    ib_H4.setImageResource(R.drawable.h4_d);
                    h4Lit = false;
                    blockStyleOn = false;
                }
            }
        });
        //判断是否拉起键盘
        rl_layout_editor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        // Opens the photo picker for one image. Request code 0 sends the result to
        // onActivityResult, which uploads the image and inserts it.
        findViewById(R.id.action_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPhoto = new Intent(EditorActivity.this, SelectPhotoActivity.class);
                intentPhoto.putExtra("type", 1);//图片
                intentPhoto.putExtra("size", 1);//单选
                startActivityForResult(intentPhoto, 0);

            }
        });
        // Opens the dialog that inserts a titled hyperlink at the cursor.
        findViewById(R.id.action_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInsertLinkDialog();
            }
        });
        // Inserts a horizontal rule into the body.
        findViewById(R.id.action_split).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertHr();
            }
        });
    }

    //判断键盘状态
    ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // Runs on every layout pass of the editor area and treats the keyboard as open when that
        // area is at most three quarters of the display height. While the push text field has
        // focus, the push and time rows are left as they are so the field stays visible.
        @Override
        public void onGlobalLayout() {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight(); //屏幕高度
            // Example: on a display 1920 pixels high the threshold is 1440. An editor area 1200
            // high counts as keyboard open, which hides the channel row, the push checkbox, the
            // time row and the push text.
            if (rl_layout_editor.getHeight() <= height * 0.75) {
                channel.setVisibility(View.GONE);
                if (!pushInfo.hasFocus()) {
                    if (mEditor.hasFocus()) {
                        rl_layout_editor.setVisibility(View.VISIBLE);
                    }
                    isPush.setVisibility(View.INVISIBLE);
                    time.setVisibility(View.INVISIBLE);
                    pushInfo.setVisibility(View.GONE);
                }

            } else if (rl_layout_editor.getHeight() > height * 0.75) {
                channel.setVisibility(View.VISIBLE);
                if (!pushInfo.hasFocus()) {
                    rl_layout_editor.setVisibility(View.INVISIBLE);
                    isPush.setVisibility(View.VISIBLE);
                    if (isPush.isChecked()) {
                        pushInfo.setVisibility(View.VISIBLE);
                    } else {
                        pushInfo.setVisibility(View.GONE);
                    }
                    time.setVisibility(View.VISIBLE);
                    if (ll_layout_add.getVisibility() == View.VISIBLE) {
                        ll_layout_add.setVisibility(View.GONE);
                    }
                    if (ll_layout_font.getVisibility() == View.VISIBLE) {
                        ll_layout_font.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Pulls the article body out of stored HTML by cutting after the first "</style>" and before
     * the custom-flagged paragraph. Example: "<style>x</style><p>a</p><p data-flag="custom">b"
     * gives "<p>a</p>". If the cut text still contains "</style>", it is cut again recursively, so
     * the result starts after the last header.
     */
    private String checkContentText(String content) {
        String body;
        int headerIndex = content.indexOf(CONTENT_HEADER);
        int headerLength = CONTENT_HEADER.length();
        int footerIndex = content.indexOf(CONTENT_FOOTER);
        // Without a footer paragraph, everything after the header is kept.
        if (footerIndex == -1) {
            body = content.substring(headerIndex + headerLength);
        } else {
            body = content.substring(headerIndex + headerLength, footerIndex);
        }
        if (body.indexOf(CONTENT_HEADER) != -1) {
            body = checkContentText(body);
        }
        return body;
    }

    /**
     * Loads the article being edited through TodayHeadlinePresenterImpl rather than EditorImpl. On
     * success it fills the title, puts the article's tag into the strip, selects that tag and
     * loads the stripped body into the editor.
     */
    private void requestContent() {
        TodayHeadlinePresenterImpl request = new TodayHeadlinePresenterImpl(new TodayHeadlineView() {
            @Override
            public void showTodayHeadlineContent(TodayHeadlineContentModel todayHeadlineContentModel) {
                article = todayHeadlineContentModel;
                titleEdit.setText(article.getTitle());
                // In edit mode getTagList is never called, so the article's tag becomes the
                // strip's only entry.
                labels_down.add(article.getTag());
                adapterLabel.notifyDataSetChanged();
                //判断选中修改文章标签是否已存在
                //延时后选中标签
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkToSelectLabel(article.getTag());
                    }

                }, 100);
                String body = checkContentText(article.getContext());
                mEditor.setHtml(body);
            }

            @Override
            public void showLoading(String pullTime) {
                emptyLayout.showLoading();
            }

            @Override
            public void hideLoading() {
                emptyLayout.hide();
            }

            @Override
            public void showError(String error) {
                // Shows the server's message, and "" + error turns a null message into the text
                // "null" instead of failing.
                UtanSnackbar.alert(rootView, "" + error);
            }

            @Override
            public void showException(String exception) {
                UtanSnackbar.alert(rootView, "网络异常");
            }

            @Override
            public void showNetError() {
                UtanSnackbar.alert(rootView, "网络异常");
            }

        });
        request.getContent(articleId);
    }

    /**
     * Makes the label the current tag and highlights it, and does nothing for an empty label. A
     * label already in the strip is highlighted where it is. A label picked only from the popup is
     * moved to the front of the strip.
     */
    private void checkToSelectLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            this.tag = label;
            L.d("===选中标签：" + label);
            if (labels_down.contains(label)) {
                adapterLabel.setTextColor(labels_down.indexOf(label));
            } else {
                if (labels_down.size() == 0) {
                    checkToSelectLabel(label);
                    return;
                }
                // Keeps the strip at four entries by dropping the one at index 3, so it relies on
                // the four labels showTagList adds. Example: strip [A,B,C,D] and picking E gives
                // [E,A,B,C] with E highlighted at index 0.
                labels_down.remove(3);
                labels_down.add(0, label);
                adapterLabel.notifyDataSetChanged();
                adapterLabel.setTextColor(0);
            }
            // The popup adapter exists only after showTagList. Marking the label there and closing
            // the popup makes a pick in the popup also close it.
            if (adapterPop != null) {
                adapterPop.setSelectText(label);
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current state rather than forcing it open, so calling
     * this while the keyboard is already up hides it.
     */
    public void showKeyBoard() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard for the window that holds the given view. Callers pass any attached view,
     * such as go or emptyLayout.
     */
    public void hideKeyBoard(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the loading overlay during submit. Its touch listener returns true for every event, so
     * taps on the overlay go no further while it is shown. The work is handed to ApiClient's
     * delivery executor.
     */
    private void loading() {
        ApiClient.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                emptyLayout.showLoading();
                emptyLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Hides the overlay and resets its touch listener to return false. It is called from addResult
     * and from every error callback.
     */
    private void dismissLoading() {
        ApiClient.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                emptyLayout.hide();
                emptyLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Sends the article. Push is sent as 1 or 0 from the checkbox, and the placeholder text "设置时间"
     * on setTime means no scheduled time, sent as "". An edit sends only id, title, content and
     * time, while a new article also sends tag, the image flag, the picture list, the push flag
     * and the push text. The outcome arrives in addResult or in an error callback.
     */
    private void addArticleRequest(String picurl) {
        loading();
        int isArticlePush = 0;
        if (isPush.isChecked()) {
            isArticlePush = 1;
        }
        String timeSet = (String) setTime.getText();
        if ("设置时间".equals(timeSet)) {
            timeSet = "";
        }
        /***编辑文章***/
        if (isEdit) {
            request.editAppArticle(articleId, title, content,timeSet);
        }
        /***发布文章***/
        else {
            request.addArticle(title, tag, EditorImpl.FLAG_IMAGE, content, picurl, isArticlePush, timeSet, String.valueOf(pushInfo.getText()));
        }

    }

    /**
     * 推送文章
     */
    private void pushArticle() {
        // Pushes the edited article with its id, "0", tag, title and push text. hideLoading is the
        // only callback here that does anything, and it closes the screen.
        new PushArticleImpl(new PushArticleView() {
            @Override
            public void showPushSuccess(String s) {
            }

            @Override
            public void showLoading(String pullTime) {
            }

            @Override
            public void hideLoading() {
                finish();
            }

            @Override
            public void showError(String error) {
            }

            @Override
            public void showException(String exception) {

            }

            @Override
            public void showNetError() {

            }
        }).pushArticle(articleId, "0", tag, title, String.valueOf(pushInfo.getText()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go) {
            //添加或者修改文章
            if (checkEditor()) {
                hideKeyBoard(emptyLayout);
                /**不添加图片**/
                addArticleRequest("[]");
                isAdd = true;
                clearSaveFile();
            }

        } else if (id == R.id.setTime) {
            showDialogPick();

        } else if (id == R.id.isPush) {
            // Unchecking push also clears the push text, so an old message is not sent with the
            // article.
            if (isPush.isChecked()) {
                pushInfo.setVisibility(View.VISIBLE);
            } else {
                pushInfo.setVisibility(View.GONE);
                pushInfo.setText("");
            }

        } else if (id == R.id.resetTime) {
            // Putting the placeholder text back is what addArticleRequest and addResult read as
            // "no scheduled time".
            setTime.setText("设置时间");
            resetTime.setVisibility(View.GONE);

        } else
        /**返回保存或退出编辑**/
            if (id == R.id.tab_bar_back) {
                save();

            } else
            /**弹出切换频道框**/
                if (id == R.id.iv_pulldown) {
                    popShow();

                } else if (id == R.id.iv_close) {
                    popDismiss();

                } else
                    if (id == R.id.action_undo) {
                        mEditor.undo();

                    } else if (id == R.id.action_redo) {
                        mEditor.redo();

                    } else if (id == R.id.action_link_get) {
                        showGetLinkDialog();

                    } else if (id == R.id.action_font) {
                        // The font and add panels are mutually exclusive. Opening one hides the
                        // other and plays the unfold animation on the one being opened.
                        if (ll_layout_font.getVisibility() == View.VISIBLE) {
                            ll_layout_font.setVisibility(View.GONE);
                        } else {
                            if (ll_layout_add.getVisibility() == View.VISIBLE) {
                                ll_layout_add.setVisibility(View.GONE);
                            }
                            ll_layout_font.setVisibility(View.VISIBLE);
                            startAnimation(ll_layout_font);
                        }

                    } else if (id == R.id.action_add) {
                        if (ll_layout_add.getVisibility() == View.VISIBLE) {
                            ll_layout_add.setVisibility(View.GONE);
                        } else {
                            if (ll_layout_font.getVisibility() == View.VISIBLE) {
                                ll_layout_font.setVisibility(View.GONE);
                            }
                            ll_layout_add.setVisibility(View.VISIBLE);
                            startAnimation(ll_layout_add);
                        }

                    }
                    // 字体样式
                    else if (id == R.id.action_bold) {
                        // Flips the button image and both bold flags, then applies bold in the
                        // editor. The decoration listener later sets the same flags again from the
                        // editor's reported state.
                        if (boldLit) {
                            ib_Bold.setImageResource(R.drawable.bold_d);
                            boldLit = false;
                            isBold = false;
                        } else {
                            ib_Bold.setImageResource(R.drawable.bold_l);
                            boldLit = true;
                            isBold = true;
                        }
                        mEditor.setBold();

                    } else if (id == R.id.action_italic) {
                        // Same toggle pattern as bold, for italic.
                        if (italicLit) {
                            ib_Italic.setImageResource(R.drawable.italic_d);
                            italicLit = false;
                            isItalic = false;
                        } else {
                            ib_Italic.setImageResource(R.drawable.italic_l);
                            italicLit = true;
                            isItalic = true;
                        }
                        mEditor.setItalic();

                    } else if (id == R.id.action_strikethrough) {
                        // Same toggle pattern as bold, for strikethrough.
                        if (strikeThroughLit) {
                            ib_StrikeThough.setImageResource(R.drawable.strikethrough_d);
                            strikeThroughLit = false;
                            isStrikeThrough = false;
                        } else {
                            ib_StrikeThough.setImageResource(R.drawable.strikethrough_l);
                            strikeThroughLit = true;
                            isStrikeThrough = true;
                        }
                        mEditor.setStrikeThrough();

                    } else if (id == R.id.action_blockquote) {
                        // blockStyleOn tells setBlockquote whether the quote is being switched on, and
                        // it is passed together with the current inline styles.
                        if (blockquoteLit) {
                            ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                            blockquoteLit = false;
                            blockStyleOn = false;
                        } else {
                            blockquoteLit = true;
                            h1Lit = false;
                            h2Lit = false;
                            h3Lit = false;
                            h4Lit = false;
                            blockStyleOn = true;
                            ib_BlockQuote.setImageResource(R.drawable.blockquote_l);
                            ib_H1.setImageResource(R.drawable.h1_d);
                            ib_H2.setImageResource(R.drawable.h2_d);
                            ib_H3.setImageResource(R.drawable.h3_d);
                            ib_H4.setImageResource(R.drawable.h4_d);
                        }
                        Log.e("BlockQuote", "isItalic:" + isItalic + "，isBold：" + isBold + "，isStrikeThrough:" + isStrikeThrough);
                        mEditor.setBlockquote(blockStyleOn, isItalic, isBold, isStrikeThrough);

                    } else if (id == R.id.action_heading1) {
                        // Turning a heading off also clears the bold button and its flags. Turning
                        // one on clears blockquote and the other headings. blockStyleOn tells
                        // setHeading whether the level is being applied or removed.
                        if (h1Lit) {
                            ib_H1.setImageResource(R.drawable.h1_d);
                            h1Lit = false;
                            blockStyleOn = false;
                            ib_Bold.setImageResource(R.drawable.bold_d);
                            boldLit = false;
                            isBold = false;

                        } else {
                            blockquoteLit = false;
                            h1Lit = true;
                            h2Lit = false;
                            h3Lit = false;
                            h4Lit = false;
                            blockStyleOn = true;
                            ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                            ib_H1.setImageResource(R.drawable.h1_l);
                            ib_H2.setImageResource(R.drawable.h2_d);
                            ib_H3.setImageResource(R.drawable.h3_d);
                            ib_H4.setImageResource(R.drawable.h4_d);
                        }
                        mEditor.setHeading(1, blockStyleOn, isItalic, isBold, isStrikeThrough);

                    } else if (id == R.id.action_heading2) {
                        // Same rules as heading 1, at level 2.
                        if (h2Lit) {
                            ib_H2.setImageResource(R.drawable.h2_d);
                            blockStyleOn = false;
                            h2Lit = false;
                            ib_Bold.setImageResource(R.drawable.bold_d);
                            boldLit = false;
                            isBold = false;
                        } else {
                            blockquoteLit = false;
                            h1Lit = false;
                            h2Lit = true;
                            h3Lit = false;
                            h4Lit = false;
                            blockStyleOn = true;
                            ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                            ib_H1.setImageResource(R.drawable.h1_d);
                            ib_H2.setImageResource(R.drawable.h2_l);
                            ib_H3.setImageResource(R.drawable.h3_d);
                            ib_H4.setImageResource(R.drawable.h4_d);
                        }
                        mEditor.setHeading(2, blockStyleOn, isItalic, isBold, isStrikeThrough);

                    } else if (id == R.id.action_heading3) {
                        // Same rules as heading 1, at level 3.
                        if (h3Lit) {
                            ib_H3.setImageResource(R.drawable.h3_d);
                            h3Lit = false;
                            blockStyleOn = false;
                            ib_Bold.setImageResource(R.drawable.bold_d);
                            boldLit = false;
                            isBold = false;
                        } else {
                            blockquoteLit = false;
                            h1Lit = false;
                            h2Lit = false;
                            h3Lit = true;
                            h4Lit = false;
                            blockStyleOn = true;
                            ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                            ib_H1.setImageResource(R.drawable.h1_d);
                            ib_H2.setImageResource(R.drawable.h2_d);
                            ib_H3.setImageResource(R.drawable.h3_l);
                            ib_H4.setImageResource(R.drawable.h4_d);
                        }
                        mEditor.setHeading(3, blockStyleOn, isItalic, isBold, isStrikeThrough);

                    } else if (id == R.id.action_heading4) {
                        // Same rules as heading 1, at level 4.
                        if (h4Lit) {
                            ib_H4.setImageResource(R.drawable.h4_d);
                            h4Lit = false;
                            blockStyleOn = false;
                            ib_Bold.setImageResource(R.drawable.bold_d);
                            boldLit = false;
                            isBold = false;
                        } else {
                            blockquoteLit = false;
                            h1Lit = false;
                            h2Lit = false;
                            h3Lit = false;
                            h4Lit = true;
                            blockStyleOn = true;
                            ib_BlockQuote.setImageResource(R.drawable.blockquote_d);
                            ib_H1.setImageResource(R.drawable.h1_d);
                            ib_H2.setImageResource(R.drawable.h2_d);
                            ib_H3.setImageResource(R.drawable.h3_d);
                            ib_H4.setImageResource(R.drawable.h4_l);
                        }
                        mEditor.setHeading(4, blockStyleOn, isItalic, isBold, isStrikeThrough);
                    }
    }

    /**
     * Unfolds a panel over 200 ms. It fades from 0.4 to full opacity while its height scales from
     * half to full around its vertical centre, and its width does not change.
     */
    public void startAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);//参数为前后透明度
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);//参数为前后的大小
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(200);
        view.startAnimation(animationSet);//开始动画
    }

    /**
     * show getLink dialog
     */
    private void showGetLinkDialog() {
        // Asks for an article URL to import. An empty entry only warns. Otherwise EditorImpl
        // fetches the page, the progress dialog shows, and getArticle receives the result.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        linkGetDialog = adb.create();
        View view = getLayoutInflater().inflate(R.layout.dialog_getlink, null);
        final EditText et_link_address = view.findViewById(R.id.et_link_address);
        Editable etext = et_link_address.getText();
        // Places the cursor after any text preset in the address field's layout.
        Selection.setSelection(etext, etext.length());
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkAddress = et_link_address.getText().toString();
                if (TextUtils.isEmpty(linkAddress)) {
                    UtanSnackbar.warning(rootView, "请输入文章链接地址");
                } else {
                    // getArticle, or the failure callbacks, dismiss the progress dialog shown here.
                    request.getArticleHtml(linkAddress);
                    pd.setMessage("正在加载文章……");
                    pd.show();
                    linkGetDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkGetDialog.dismiss();
                showKeyBoard();
            }
        });
        // The dialog cannot be cancelled, so only its two buttons close it. Cancel also calls
        // showKeyBoard to bring the keyboard back.
        linkGetDialog.setCancelable(false);
        linkGetDialog.setView(view, 0, 0, 0, 0);
        linkGetDialog.show();
    }

    /**
     * show insert link dialog
     */
    private void showInsertLinkDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        linkDialog = adb.create();
        View view = getLayoutInflater().inflate(R.layout.dialog_insertlink, null);
        final EditText et_link_address = view.findViewById(R.id.et_link_address);
        final EditText et_link_title = view.findViewById(R.id.et_link_title);
        Editable etext = et_link_address.getText();
        Selection.setSelection(etext, etext.length());
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkAddress = et_link_address.getText().toString();
                String linkTitle = et_link_title.getText().toString();
                if (linkAddress.endsWith("http://") || TextUtils.isEmpty(linkAddress)) {
                    UtanSnackbar.warning(rootView, "请输入超链接地址");
                } else {
                    if (TextUtils.isEmpty(linkTitle)) {
                        UtanSnackbar.warning(rootView, "请输入超链接标题");
                    } else {
                        mEditor.insertLink(linkAddress, linkTitle);
                        linkDialog.dismiss();
                    }
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkDialog.dismiss();
                showKeyBoard();
            }
        });
        linkDialog.setCancelable(false);
        linkDialog.setView(view, 0, 0, 0, 0);
        linkDialog.show();
    }

    /**
     * 保存当前文章
     */
    private void save() {
        // Runs on back, both from the toolbar button and the hardware key. It copies the inputs
        // into title and content, then either closes the screen or asks whether to keep a draft.
        title = titleEdit.getText().toString();
        content = mEditor.getHtml();
        boolean hasContent = false;
        // hasContent is true only when the editor HTML is non-empty, so a title with an empty body
        // closes the screen without asking.
        if (!TextUtils.isEmpty(title) || content != null) {
            if (!TextUtils.isEmpty(content)) {
                hasContent = true;
            }
        }
        if (hasContent) {
            // Only a new article that has not been submitted is offered a draft save. Edits and
            // already-sent articles close straight away.
            if (!isAdd && !isEdit) {
                showSaveWindow();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：保存或退出编辑
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            save();
        }
        return false;
    }

    /**
     * 清空草稿编辑记录
     */
    private void clearSaveFile() {
        // Clears the whole "article" preferences file, which holds the draft's userId, title,
        // content and tag. commit writes it before returning.
        SharedPreferences preferences = getSharedPreferences("article", MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * Photo picker result. Both picker launches use request code 0, and only RESULT_PHOTOS is
     * handled. Each chosen path is put into the editor as a local image at once while its upload
     * runs; upLoadResult or upLoadFailure later deals with that same path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (SelectPhotoActivity.RESULT_PHOTOS == resultCode) {
                // The RESULT_PHOTOS result is expected to carry a "photos" list of local paths.
                ArrayList<String> photos = data.getStringArrayListExtra("photos");
                for (String path : photos) {
                    Log.i("dgs", "picturePath----" + path);
                    // 以Loading的形式show在界面上
                    pd.setMessage("正在上传……");
                    pd.show();
                    // 上传图像
                    request.uploadImg(userId, path);
                    // The local path is inserted right after its upload starts. upLoadResult later
                    // swaps it for the network URL, and upLoadFailure undoes it.
                    mEditor.insertImage(path, "图片");
                }
            }
        }
    }

    /**
     * 载入草稿编辑
     */
    private void showLocalData() {
        // Restores a draft saved by showSaveWindow into the title and editor. The stored tag is
        // not read here, so a label must still be picked before submitting.
        SharedPreferences preferences = getSharedPreferences("article", MODE_PRIVATE);
        long userid = preferences.getLong("userId", 0);
        String title = preferences.getString("title", "");
        String content = preferences.getString("content", "");
        // 只载入当前用户保存的草稿
        if (userid == userId) {
            titleEdit.setText(title);
            mEditor.setHtml(content);
        }
    }

    /**
     * 判断编辑框
     */
    private boolean checkEditor() {
        // Checks title, body and label in that order and warns about the first one missing. Title
        // or body also gets focus and the keyboard. Example: title and body filled with no label
        // picked shows "请选择标签" and returns false.
        title = titleEdit.getText().toString();
        content = mEditor.getHtml();
        boolean canSubmit = false;
        if (TextUtils.isEmpty(title)) {
            UtanSnackbar.warning(rootView, "请输入标题");
            titleEdit.requestFocus();
            showKeyBoard();
        }
        //内容判空
        else if (TextUtils.isEmpty(content) || content == null) {
            UtanSnackbar.warning(rootView, "请输入内容");
            mEditor.focusEditor();
            showKeyBoard();
        }
        //标签判空
        else if (TextUtils.isEmpty(tag)) {
            UtanSnackbar.warning(rootView, "请选择标签");
        } else {
            canSubmit = true;
        }
        return canSubmit;
    }

    /**
     * 文章编辑/添加 成功提示框
     */
    private void initSuccessPopWindow() {
        // Builds the full-screen success popup. It is not focusable, so it does not take key
        // focus. Close and "again" both reset the form for another article, and "look" returns
        // RESULT_CODE_EDITOR to the caller and closes the screen.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_success, null);
        popSuccess = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popSuccess.setTouchable(true);
        popSuccess.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        tv_success = contentView.findViewById(R.id.tv_success);
        //成功窗口关闭按钮，并重新编辑
        contentView.findViewById(R.id.iv_success_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                popSuccess.dismiss();
            }
        });
        //成功窗口再新建，重新编辑
        contentView.findViewById(R.id.btn_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                popSuccess.dismiss();
            }
        });
        //成功窗口查看已发文章
        contentView.findViewById(R.id.btn_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSuccess.dismiss();
                setResult(RESULT_CODE_EDITOR);
                finish();
            }
        });
    }

    /**
     * 弹出保存提示框
     */
    private void showSaveWindow() {
        // Draft prompt that cannot be cancelled. Save stores userId, title, editor HTML and tag in
        // the "article" preferences and closes the screen. Not saving deletes any stored draft and
        // closes.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("是否保存已编辑草稿？");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences preferences = getSharedPreferences("article", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("userId", userId);
                editor.putString("title", titleEdit.getText().toString());
                editor.putString("content", mEditor.getHtml());
                editor.putString("tag", tag);
                editor.commit();
                UtanSnackbar.toast(rootView, "已保存至草稿");
                finish();
            }
        });
        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearSaveFile();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * 切换频道弹窗
     */
    private void initPopWindow() {
        // Builds the focusable full-screen channel popup. Its close icon is routed through onClick
        // to popDismiss.
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_chooselable, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        pop = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.background));
        pop.setAnimationStyle(R.style.pop_anim);
        initPopViews(contentView);
    }

    private void initPopViews(View view) {
        rv_pop_label = view.findViewById(R.id.rv_pop_label);
        gridPopManager = new GridLayoutManager(this, 4);
        rv_pop_label.setLayoutManager(gridPopManager);
        adapterPop = new LabelRecyclerViewAdapter(this, labels);
        rv_pop_label.setAdapter(adapterPop);
        rv_pop_label.addItemDecoration(new SpaceItemDecoration(16));
        adapterPop.setOnItemClickLitener(this);
        rv_pop_label.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true only for move events, so drags in the popup grid go no further
                // while other touch events are not consumed.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * 弹出切换频道框
     */
    private void popShow() {
        // Does nothing until showTagList has built the popup. Example: a decor view measured at
        // 1920 with a 72-pixel status bar gives a popup 1848 high, shown 72 pixels from the top.
        if (pop != null) {
            //Find the root view
            View parent = getWindow().getDecorView();
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            pop.setHeight(parent.getMeasuredHeight() - statusBarHeight);
            pop.showAtLocation(parent, Gravity.TOP, 0, statusBarHeight);

        }
    }

    /**
     * Closes the popup and clears the popup adapter's selected name through clearTvName.
     */
    private void popDismiss(){
        pop.dismiss();
        adapterPop.clearTvName();
    }

    /**
     * 拉取图片列表
     */
    private void articlePicRequest(String piclist) {
        // Requests the final picture URLs for a comma-separated list. The answer comes back in
        // getArticlePicUrl.
        request.getArticlePicUrl(piclist);
    }

    /**
     * 拉起选择日期、时间框
     */
    private void showDialogPick() {
        // Opens a date picker and then a time picker. Both fill one shared Date that starts at the
        // current moment.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        final Date date = new Date();

        final TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Seconds are zeroed, so the chosen time is exact to the minute.
                        date.setHours(hourOfDay);
                        date.setMinutes(minute);
                        date.setSeconds(0);
                        // articleTime becomes "今天 HH:mm" with the chosen time when the chosen day
                        // is today. For a later day it becomes "今天" with the current time. For an
                        // earlier day it becomes the "MM月dd日" date.
                        if (TimeUtils.isSameDay(TimeUtils.getNowTimeDate(), date)) {
                            articleTime = "今天 " + TimeUtils.date2String(date,"HH:mm");
                        } else if (TimeUtils.isFutureTime(date)) {
                            articleTime = "今天 " + TimeUtils.date2String(TimeUtils.getNowTimeDate(),"HH:mm");
                        } else {
                            articleTime = TimeUtils.date2String(date,"MM月dd日");
                        }
                        L.d("\n当前时间：" + TimeUtils.getNowTimeDate() + "\n选择时间：" + date + "\n是否为同一天：" + TimeUtils.isSameDay(TimeUtils.getNowTimeDate(), date) + "\n是否为将来的一天：" + TimeUtils.isFutureTime(date) + "\n修改文章同步更新的时间：" + articleTime + "\n日期：" + TimeUtils.date2String(date,"MM月dd日") + "\n时间：" + TimeUtils.date2String(date,"HH:mm"));
                        // setTime shows the full chosen date and time, and the reset control
                        // appears so the time can be cleared again.
                        setTime.setText(TimeUtils.date2String(date));
                        resetTime.setVisibility(View.VISIBLE);
                    }
                }, hour, minute, true);

        // The picker's own listener is null. Its positive button is replaced, and that button
        // copies the picked date into the shared Date and opens the time picker.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, null, year, month, day);
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = datePickerDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int monthOfYear = datePicker.getMonth();
                        int dayOfMonth = datePicker.getDayOfMonth();
                        // Date.setYear takes years since 1900, hence the subtraction. DatePicker
                        // months and Date months both count from 0, so the month passes through
                        // unchanged.
                        date.setYear(year - 1900);
                        date.setMonth(monthOfYear);
                        date.setDate(dayOfMonth);
                        timePickerDialog.show();
                    }
                });
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Cancelling the time picker goes back to the date picker instead of ending the selection.
        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            datePickerDialog.show();
                            L.d("选择时间取消");
                        }
                    }
                }
        );
        datePickerDialog.show();
    }

    private TextView tv_success;

    /**
     * 弹出编辑成功框
     */
    private void showArticleSuccess() {
        // Shows the chosen tag in colour between the fixed texts. popSuccess and tv_success exist
        // only after showTagList, the step that runs for new articles.
        tv_success.setText(Html.fromHtml("<font>已成功发布到</font>" +
                "<font color = \"#E63A73\">" + tag + "</font>" +
                "<font>频道</font>"));
        View parent = getWindow().getDecorView();
        popSuccess.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void upLoadResult(final String path, final String netPath) {
        pd.dismiss();
        ApiClient.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                String content = mEditor.getHtml();
                if (TextUtils.isEmpty(content)) {
                    UtanSnackbar.alert(rootView, "编辑文章出错，请退出后重新编辑");
                } else {
                    if (content.indexOf(path) == -1) {
                        mEditor.insertImage(netPath, "图片");
                    } else {
                        content = content.replace(path, netPath);
                        mEditor.setHtml(content);
                    }
                }
            }
        });
    }

    /**
     * Upload failure. If the local image is still in the HTML, undo() removes it, which assumes
     * the insertion is still the editor's latest undo step. An empty message falls back to a
     * generic failure text.
     */
    @Override
    public void upLoadFailure(final String path, final String message) {
        pd.dismiss();
        ApiClient.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                String content = mEditor.getHtml();
                if (TextUtils.isEmpty(content)) {
                    UtanSnackbar.alert(rootView, "编辑文章出错，请退出后重新编辑");
                } else {
                    if (content.indexOf(path) != -1) {
                        mEditor.undo();
                    }
                    if (!"".equals(message)) {
                        UtanSnackbar.alert(rootView, message);
                    } else {
                        UtanSnackbar.alert(rootView, "上传失败");
                    }
                }
            }
        });
    }

    @Override
    public void addResult(String response) {
        dismissLoading();
        if (isEdit) {
            UtanSnackbar.toast(rootView, "修改成功");
            // The previous title is kept as oldTitle before the new one is written, so the
            // returned article carries both.
            article.setOldTitle(article.getTitle());
            article.setTitle(title);
            article.setTitlesub(title);
            article.setContext(content);
            //传递listIndex
            article.setListIndex(articleListIndex);
            String timeSet = (String) setTime.getText();
            if ("设置时间".equals(timeSet)) {
                timeSet = "";
            }
            if (!TextUtils.isEmpty(timeSet)) {
                article.setTimeText(articleTime);
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("article", article);
            intent.putExtras(bundle);
            // Result code 1 with the "article" extra is set before pushing, so the result is
            // already in place when pushArticle's hideLoading closes the screen.
            setResult(1, intent);
            if (isPush.isChecked()) {
                pushArticle();
            } else {
                finish();
            }
        } else {
            showArticleSuccess();
        }
    }

    @Override
    public void getArticle(ArticleGetModel article) {
        pd.dismiss();
        String urlarray = article.getUrlarray();
        String content = article.getContent();
        if (TextUtils.isEmpty(content)) {
            UtanSnackbar.alert(rootView, "文章拉取失败");
        } else {
            if (TextUtils.isEmpty(content)) {
                urlarray = "";
            }
            if (!"".equals(urlarray)) {
                String[] image = urlarray.split(",");
                for (int i = 0; i < image.length; i++) {
                    Log.i("getArticle", "---图片---" + i + "  " + image[i]);
                    // Example: urlarray "a.jpg,b.jpg" turns those URLs in the body into "tupian0"
                    // and "tupian1", in list order.
                    content = content.replace(image[i], "tupian" + i);
                }
                articlePicRequest(urlarray);
            }
            mEditor.setHtml(content);
            titleEdit.setText(article.getTitle());
            Log.i("getArticle", "---getArticle---" + content);
        }
    }

    @Override
    public void showTagList(ArrayList response) {
        Log.i("showTagList", "---showTagList---" + response.size());
        labels = response;
        if (labels.size() > 4) {
            labels_down.addAll(labels.subList(0, 4));
        } else {
            labels_down.addAll(labels);
        }
        adapterLabel.notifyDataSetChanged();
        //判断选中发布文章标签是否已存在
        checkToSelectLabel(tag);
        //初始化切换频道窗口
        initPopWindow();
        //初始化弹出文章编辑、添加成功提示框
        initSuccessPopWindow();
    }

    @Override
    public void getArticlePicUrl(String piclist, List list) {
        List<ImageModel> imageList = new ArrayList<>();
        boolean isDownLoadAgain = false;
        imageList.addAll(list);
        for (int i = 0; i < imageList.size(); i++) {
            String status = imageList.get(i).getStatus();
            if ("1".equals(status)) {
                isDownLoadAgain = true;
            } else if ("0".equals(status)) {
                String content = mEditor.getHtml();
                content = content.replaceFirst("tupian" + i, imageList.get(i).getUrl());
                mEditor.setHtml(content);
            } else {
                String content = mEditor.getHtml();
                content = content.replaceFirst("tupian" + i, imageList.get(i).getOrgurl());
                mEditor.setHtml(content);
            }
        }
        // If any picture reported status "1", the whole list is requested again, and later answers
        // fill the placeholders that remain.
        if (isDownLoadAgain) {
            articlePicRequest(piclist);
        }
    }

    /**
     * Loading is shown through pd or loading() instead, so these presenter hooks do nothing.
     */
    @Override
    public void showLoading(String pullTime) {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Any request here can fail, so each error callback dismisses both the progress dialog and the
     * submit overlay.
     */
    @Override
    public void showError(String error) {
        UtanSnackbar.alert(rootView, "" + error);
        pd.dismiss();
        dismissLoading();
    }

    @Override
    public void showException(String exception) {
        pd.dismiss();
        dismissLoading();
        UtanSnackbar.alert(rootView, "网络异常");
    }

    @Override
    public void showNetError() {
        UtanSnackbar.alert(rootView, "网络异常");
        pd.dismiss();
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d("修改文章：销毁");
    }

    @Override
    public void onItemClick(View view, int position, String label) {
        checkToSelectLabel(label);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onPhotoItemClick(View view, PhotoModel photo) {
        int id = view.getId();
        if (id == R.id.add) {
            ArrayList<PhotoModel> photoModels = new ArrayList<PhotoModel>();
            for (PhotoModel photoModel : photoModels) {
                if (photoModel.getType() == 1) {
                    photoModels.remove(photoModel);
                }
            }
            Intent intentPhoto = new Intent(EditorActivity.this, SelectPhotoActivity.class);
            intentPhoto.putExtra("type", 1);//图片
            intentPhoto.putExtra("size", 9 - photoModels.size());
            startActivityForResult(intentPhoto, 0);
        } else if (id == R.id.delete) {
            L.d("===position===" + photo);
        }
    }

}
