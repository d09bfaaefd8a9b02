/*
 * Runs the search screen: typing asks SearchImpl for suggestion words, and a submitted term goes
 * through saveHistory, which stores it in a comma-separated history string in preferences and
 * requests page 1 of results. The term can come from the keyboard's search action, a hot word, a
 * suggestion or a history entry. Results come back through the SearchView callbacks and are
 * appended to the result adapter, and reaching the end of the list asks for the next page. While
 * the loading dialog is up, isSearching stops the text watcher from treating the search box's own
 * setText as typing. loadData, first run from onResume, creates preferencesUtils and historylists,
 * which saveHistory and the clear button then rely on.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utanphotopicker.utils.CircleLoadingDialog;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.adapterRecycleview.FullyGridLayoutManager;
import com.ixnefen.app.toutiao.adapterRecycleview.FullyLinearLayoutManager;
import com.ixnefen.app.toutiao.adapterRecycleview.HistorySearchRecyclerViewAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.HotSearchRecyclerViewAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemClickListener;
import com.ixnefen.app.toutiao.adapterRecycleview.ResultSearchRecycleViewAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.SlideInBottomAnimatorAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.WordSearchRecyclerViewAdapter;
import com.ixnefen.app.toutiao.model.SearchModel;
import com.ixnefen.app.toutiao.presenters.SearchImpl;
import com.ixnefen.app.toutiao.presenters.SetArticleStateImpl;
import com.ixnefen.app.toutiao.utils.DividerGridItemDecoration;
import com.ixnefen.app.toutiao.utils.LinearItemDecoration;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UtanSnackbar;
import com.ixnefen.app.toutiao.view.SearchView;
import com.ixnefen.app.toutiao.view.SetArticleStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面。
 */

public class SearchActivity extends TopBaseActivity implements View.OnClickListener,
        SearchView, XRecyclerView.LoadingListener, ResultSearchRecycleViewAdapter.OnItemMenuClickListener {
    /**
     * Root view taken from the app in onCreate; used as the anchor for the snackbars shown after a
     * hide or show request.
     */
    private View rootView;
    private SearchImpl requestSearch; // 接口请求

    private EditText et_search_content;
    private ImageView iv_search_del;
    private TextView tv_search_cancel;
    private LinearLayout ll_search_clear;
    private LinearLayout ll_search_hh, ll_search_history;
    private LinearLayout emptyView;
    private RecyclerView rv_search_hot, rv_search_history, rv_search_word;
    private XRecyclerView rv_search_result;

    private HotSearchRecyclerViewAdapter hotAdapter; // 热搜词
    private HistorySearchRecyclerViewAdapter historyAdapter; // 搜索历史
    private WordSearchRecyclerViewAdapter wordAdapter; //  自动搜索词汇
    private ResultSearchRecycleViewAdapter resultAdapter; // 搜索结果

    private PreferencesUtils preferencesUtils;
    private String history = ""; // 历史搜索词
    private StringBuffer historylists; // 带逗号隔开的搜索历史词
    /**
     * Kept in reverse of the stored order, newest first, so the last element is the oldest entry.
     */
    private String[] arrHistory; // 存储搜索历史词的数组

    private String word;

    private List<String> listhistory = new ArrayList<>();
    private List<String> listHot = new ArrayList<>();
    private List<String> listWord = new ArrayList<>();
    private List<SearchModel> listResult = new ArrayList<>();

    private LinearLayoutManager llm_result; // 搜索结果
    private FullyGridLayoutManager glm_history;
    private FullyLinearLayoutManager llm_hot, llm_word;

    /**
     * One-based result page: reset to 1 by each new search, raised by onLoadMore and stepped back
     * by showError.
     */
    private int page = 1;
    /**
     * Size of the first non-empty page of the current search: saveHistory resets it to 0 and
     * setListData sets it once.
     */
    private int listSize = 0;
    private boolean isSearching = false; // 是否正在搜索，避免多次触发afterTextChanged方法
    private CircleLoadingDialog dialog;

    /**
     * isPoint is set by saveHistory and cleared once showSearchResult has reported, so the
     * analytics event is sent once per search, not once per page. isFirstLoadData makes loadData
     * create the history adapter and add its divider only once.
     */
    private boolean isPoint = false, isFirstLoadData = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        rootView = ToutiaoApp.getInstance().getRootView(this);
        setPageName("搜索页面");
        // bindViews must come first, because bindViewEvents attaches listeners to the dialog and
        // adapters it creates.
        bindViews();
        bindViewEvents();
    }

    private void bindViews() {
        dialog = new CircleLoadingDialog(this);
        requestSearch = new SearchImpl(this);

        et_search_content = findViewById(R.id.et_search_content);
        iv_search_del = findViewById(R.id.iv_search_del);
        tv_search_cancel = findViewById(R.id.tv_search_cancel);
        ll_search_clear = findViewById(R.id.ll_search_clear);
        ll_search_hh = findViewById(R.id.ll_search_hh);
        ll_search_history = findViewById(R.id.ll_search_history);
        emptyView = findViewById(R.id.emptyView);
        rv_search_history = findViewById(R.id.rv_search_history);
        rv_search_hot = findViewById(R.id.rv_search_hot);
        rv_search_word = findViewById(R.id.rv_search_word);
        rv_search_result = findViewById(R.id.rv_search_result);

        iv_search_del.setVisibility(View.GONE);

        // 搜索历史
        glm_history = new FullyGridLayoutManager(this, 2);
        // The history adapter is attached later, in loadData, and only when stored history is
        // non-empty.
        rv_search_history.setLayoutManager(glm_history);

        // 热搜词
        llm_hot = new FullyLinearLayoutManager(this);
        // Built with listHot, which showHotTop refills in place.
        hotAdapter = new HotSearchRecyclerViewAdapter(listHot);
        rv_search_hot.setLayoutManager(llm_hot);
        rv_search_hot.setAdapter(hotAdapter);

        // 自动搜索词
        llm_word = new FullyLinearLayoutManager(this);
        wordAdapter = new WordSearchRecyclerViewAdapter(listWord);
        rv_search_word.setLayoutManager(llm_word);
        rv_search_word.setAdapter(wordAdapter);
        rv_search_word.setVisibility(View.GONE);

        // 搜索结果
        llm_result = new LinearLayoutManager(this);
        resultAdapter = new ResultSearchRecycleViewAdapter(this);
        rv_search_result.setRefreshProgressStyle(22);
        rv_search_result.setLoadingMoreProgressStyle(7);
        rv_search_result.setArrowImageView(R.drawable.iconfont_downgrey);
        rv_search_result.setLayoutManager(llm_result);
        // With pull-to-refresh off, paging is driven only by onLoadMore.
        rv_search_result.setPullRefreshEnabled(false);
        rv_search_result.setLoadingListener(this);

        // The result adapter is wrapped for the item animation; clicks and data still go through
        // resultAdapter itself.
        SlideInBottomAnimatorAdapter slideInBottomAnimatorAdapter = new SlideInBottomAnimatorAdapter<>(resultAdapter, rv_search_result);
        rv_search_result.setAdapter(slideInBottomAnimatorAdapter);
        rv_search_result.addItemDecoration(new LinearItemDecoration(16));

        // 获取热搜词数据
        requestSearch.getHotTopList();

    }


    /**
     * Runs one search for the current word: it trims and records the word, shows it in the box and
     * requests page 1. The caller must set word first, and loadData must already have run so that
     * preferencesUtils, historylists and, with non-empty history, arrHistory exist.
     */
    private void saveHistory() {
        int first = 0, last = 0;
        boolean isAlrady = false;
        isPoint = true;
        // Set before the setText below, so afterTextChanged only shows the clear icon instead of
        // asking for suggestions. The dialog's dismiss listener clears it again.
        isSearching = true;
        dialog.show();
        listSize = 0;
        word = word.trim();
        resultAdapter.setSearchWrods(word);
        ll_search_hh.setVisibility(View.GONE); // 搜索提示
        rv_search_word.setVisibility(View.GONE); // 搜索自动填充词汇
        if (!"".equals(history)) {
            // history里面已经包含了要搜索的词，删除它和末尾逗号
            for (String entry : arrHistory) {
                if (entry.equals(word)) {
                    // The entry itself, between commas, not the same letters inside a longer entry.
                    first = ("," + history).indexOf("," + entry + ",");
                    // Example: with history "a,ab,b," and word "b", ",a,ab,b," holds ",b," at 5,
                    // which is where b starts in history. last = 6 is its trailing comma, so
                    // delete(5, 7) leaves "a,ab,".
                    last = first + entry.length();
                    isAlrady = true;
                }
            }

            // 如果多了10个，去掉最早的一个（已包含时删除重复项即可，数量不变）
            if (!isAlrady && arrHistory.length > 9) {
                int delfirst = history.indexOf(arrHistory[arrHistory.length - 1]);
                int dellast = delfirst + arrHistory[arrHistory.length - 1].length();
                historylists.delete(delfirst, dellast + 1);
            }
        }
        // At most one of the two deletions runs per save, so offsets taken from history still
        // match historylists.
        if (isAlrady) {
            historylists.delete(first, last + 1);
        }
        // 最新的放到末尾
        historylists.append(word + ",");
        // After the commit, loadData reads the string back, so arrHistory and the history list
        // show the new newest-first order.
        preferencesUtils.put("history", historylists.toString());
        preferencesUtils.commit();
        loadData();

        // 展示搜索结果
        et_search_content.setText(word);
        et_search_content.setSelection(word.length()); // 光标移至末尾

        // Old rows are dropped before page 1 is requested, so setListData appends to an empty
        // adapter.
        resultAdapter.resetListData();
        page = 1;
        searchRequest();
    }

    private void searchRequest() {
        requestSearch.getSearchResult(page, word);
    }

    private void bindViewEvents() {
        // Every result and error callback dismisses the dialog, so a search ends here and typing
        // again brings suggestions back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isSearching = false;
            }
        });

        iv_search_del.setOnClickListener(this);
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input only shows a hint; it is neither searched nor
                    // saved.
                    word = String.valueOf(et_search_content.getText()).trim();
                    if ("".equals(word)) {
                        ShowUtils.show(SearchActivity.this, "请输入搜索内容");
                    } else {
                        // 保存历史
                        saveHistory();
                    }
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing hides results and the empty view. An empty box brings back hints and
                // history, and any other text asks for suggestions, which arrive in
                // showSearchWord.
                if (!isSearching) { // 未搜索时
                    emptyView.setVisibility(View.GONE);
                    rv_search_result.setVisibility(View.GONE);
                    if ("".equals(et_search_content.getText().toString())) {
                        ll_search_hh.setVisibility(View.VISIBLE); // 搜索提示
                        rv_search_word.setVisibility(View.GONE); // 自动搜索词
                        iv_search_del.setVisibility(View.GONE); // 清除图标
                    } else {
                        // 搜索自动填充词汇
                        requestSearch.getSearchWord(et_search_content.getText().toString());
                        ll_search_hh.setVisibility(View.GONE);
                        rv_search_word.setVisibility(View.VISIBLE);
                        iv_search_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_search_del.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_search_cancel.setOnClickListener(this);
        ll_search_clear.setOnClickListener(this);

        // 拦截搜索历史列表的滑动事件
        rv_search_history.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Move events are consumed so the history grid never scrolls by itself; taps still
                // reach its items.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

        hotAdapter.setOnItemClickLitener(new HotSearchRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ll_search_hh.setVisibility(View.GONE);
                rv_search_word.setVisibility(View.GONE);
                rv_search_result.setVisibility(View.VISIBLE);

                // Read at click time, so position indexes the list that showHotTop last filled.
                word = listHot.get(position);
                saveHistory();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        wordAdapter.setOnItemClickLitener(new WordSearchRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ll_search_hh.setVisibility(View.GONE);
                rv_search_word.setVisibility(View.GONE);
                rv_search_result.setVisibility(View.VISIBLE);

                word = listWord.get(position);
                saveHistory();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        resultAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, String type) {
                SearchModel searchModel = (SearchModel) data;
                Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                // The detail screen gets the article key, a lastId of "0" and a marker that it was
                // opened from search.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uniquekey", searchModel.getUniquekey());
                intent.putExtra("lastId", "0");
                intent.putExtra("from", "from_search");
                startActivity(intent);
            }
        });
        resultAdapter.setOnItemMenuClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history whenever the screen returns; because onResume follows onCreate, this is
        // also the first call of loadData.
        loadData();
    }

    private void loadData() {
        //初始化preferences,设置操作的文件名称
        preferencesUtils = new PreferencesUtils("search_history");

        history = preferencesUtils.getString("history");

        historylists = new StringBuffer(history);

        if ("".equals(history)) {
            ll_search_history.setVisibility(View.GONE);
        } else {
            // split drops the empty string after the final comma, so "a,b," gives two entries.
            String[] arr = history.split(",");
            int arr_length = arr.length;
            arrHistory = new String[arr_length];

            // Example: "a,b,c," is stored oldest first, and the loop fills arrHistory with {c, b,
            // a}.
            for (int i = 0; i < arr_length; i++) {
                // 搜索历史显示时，将新添加的放在前面
                arrHistory[i] = arr[arr_length - 1 - i];
            }
            ll_search_history.setVisibility(View.VISIBLE);
            if (isFirstLoadData) {
                historyAdapter = new HistorySearchRecyclerViewAdapter(arrHistory);
                rv_search_history.setAdapter(historyAdapter);
                isFirstLoadData = false;
                rv_search_history.addItemDecoration(new DividerGridItemDecoration(this));
            } else {
                historyAdapter.addListData(arrHistory);
            }
            // Set again on each load. The click reads the arrHistory field when it happens, so it
            // sees the array from the latest load.
            historyAdapter.setOnItemClickLitener(new HistorySearchRecyclerViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    ll_search_hh.setVisibility(View.GONE);
                    rv_search_word.setVisibility(View.GONE);
                    rv_search_result.setVisibility(View.VISIBLE);

                    word = arrHistory[position];
                    saveHistory();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_search_cancel) {
            finish();
        } else if (id == R.id.ll_search_clear) { // 清空历史
            history = "";
            preferencesUtils.put("history", "");
            preferencesUtils.commit();
            // history is set to "" and the buffer emptied, so a later saveHistory skips the
            // duplicate and size checks that read arrHistory and starts a new list.
            historylists.setLength(0);
            ll_search_history.setVisibility(View.GONE);
            rv_search_result.reset();
        } else if (id == R.id.iv_search_del) {
            et_search_content.setText("");
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

        // Only stops the load-more footer; the loading dialog is closed by the result and error
        // callbacks.
        rv_search_result.loadMoreComplete();
    }

    @Override
    public void showError(String errorMsg) {
        // Dismissing also clears isSearching through the dismiss listener.
        dialog.dismiss();
        // A failed load-more page is asked for again by the next load-more.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showException(String errorMsg) {
        // Here the page counter is left unchanged.
        dialog.dismiss();
    }

    @Override
    public void showNetError() {
        dialog.dismiss();
    }

    @Override
    public void showHotTop(List list) {
        // The list is refilled rather than reassigned, so the field stays the object given to the
        // hot adapter's constructor.
        listHot.clear();
        listHot.addAll(list);
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchWord(List list) {
        listWord.clear();
        listWord.addAll(list);
        wordAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult(List<SearchModel> list, int totalFound) {
        // Reports the search with the text in the box and totalFound as its result count.
        if (isPoint) {
            AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "主页面")
            .action("4")
            .setButton_type("7")
            .setButton_name("搜索")
            .setButton_msg(et_search_content.getText().toString())
            .setButton_result(String.valueOf(totalFound))
            .build()
            .submit();
            isPoint = false;
        }

        setListData(list);

    }

    /**
     * Handles one page of results. A non-empty page is appended to the adapter. An empty page
     * shows either the empty view or a no-more notice, depending on whether the adapter already
     * holds rows.
     */
    private void setListData(List<SearchModel> list) {
        dialog.dismiss();
        // Holds only the latest page; rows build up in resultAdapter through addLastData, so the
        // adapter holds every page loaded so far.
        listResult = list;
        rv_search_result.loadMoreComplete();
        if (listResult != null && listResult.size() > 0) {
            emptyView.setVisibility(View.GONE);
            rv_search_result.setVisibility(View.VISIBLE);
            resultAdapter.addLastData(listResult);
            if (listSize == 0) {
                listSize = listResult.size();
            }
            if (list.size() < listSize) {
            }
        } else {
            // An empty first page leaves the adapter empty after resetListData and shows the empty
            // view. An empty later page means the results have run out.
            if (resultAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                rv_search_result.setVisibility(View.GONE);
            } else {
                ShowUtils.show(SearchActivity.this, "没有更多了");
            }

        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks for the next page of the same word; if that request fails, showError steps page
        // back so the next load-more asks for it again.
        page++;
        searchRequest();
    }

    @Override
    public void onItemMenuClick(int which, SearchModel model, int position) {
        // Menu index 0 sends state "1" (hide) and index 1 sends state "0" (show); any other index
        // does nothing.
        switch (which) {
            case 0: // 隐藏
                setShowOrHideArticle(model, String.valueOf(model.getUniquekey()), "1");
                break;
            case 1: // 显示
                setShowOrHideArticle(model, String.valueOf(model.getUniquekey()), "0");
                break;
        }
    }

    /**
     * 展示隐藏文章
     *
     * @param model
     * @param uniquekey
     * @param state
     */
    private void setShowOrHideArticle(final SearchModel model, String uniquekey, final String state) {
        // One state request is made per menu action. Only on success is the model's state set to
        // the value that was sent; errors only show a snackbar.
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
            public void showError(String errorMsg) {
                UtanSnackbar.alert(rootView, errorMsg);
            }

            @Override
            public void showException(String errorMsg) {

            }

            @Override
            public void showNetError() {
                UtanSnackbar.alert(rootView, "网络错误");
            }
        }).setArticleState(uniquekey, state);
    }

}
