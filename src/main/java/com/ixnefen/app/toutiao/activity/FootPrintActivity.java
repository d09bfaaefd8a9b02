/*
 * Shows a paged, vertical list of a user's footprint entries and opens a detail page when an entry
 * is tapped. onCreate reads the target user id from the intent extras, builds the list and
 * adapter, shows a loading layout, and then asks TodayHeadlineFootPrintImpl for the first page.
 * Each later page is fetched through onLoadMore, with the adapter's last update time as the
 * cursor. The presenter answers through the TodayHeadlineFootView callbacks: showFootView flattens
 * the returned groups into the adapter, and hideLoading ends both the load-more footer and the
 * full-screen loading layout. onDestroy relies on the presenter that onCreate's first request
 * created.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.adapterRecycleview.FootPrintRecycleViewAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemClickListener;
import com.ixnefen.app.toutiao.model.TodayHeadlineFootPrintModel;
import com.ixnefen.app.toutiao.presenters.TodayHeadlineFootPrintImpl;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.TodayHeadlineFootView;

import java.util.ArrayList;
import java.util.List;

public class FootPrintActivity extends TopBaseActivity implements TodayHeadlineFootView,
        View.OnClickListener, OnRecyclerViewItemClickListener, XRecyclerView.LoadingListener {
    private LinearLayout tab_bar_back;
    private LinearLayout tab_bar_share;
    private TextView tab_bar_text;
    private TextView tab_bar_user_finish;

    private LinearLayout emptyView;

    private XRecyclerView recyclerView;
    private FootPrintRecycleViewAdapter footPrintRecycleViewAdapter;
    private List<TodayHeadlineFootPrintModel.FootList> lists;

    private ImageView iv_share;

    private EmptyLayout emptyLayout;
    private TodayHeadlineFootPrintImpl request;

    /**
     * Stays "0" when the intent has no extras; both the adapter and every request use this value.
     */
    private String userId = "0";

    private String realName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_print);
        setPageName("足迹");
        // initData must run before initView, because the adapter is built with userId. The loading
        // layout is shown before the first request so it covers the page until hideLoading
        // arrives.
        initData();
        initView();
        loading();
        requestData();
    }

    private void initView() {
        tab_bar_text = findViewById(R.id.tab_bar_text);
        tab_bar_text.setText("优谈足迹");
        tab_bar_back = findViewById(R.id.tab_bar_back);
        tab_bar_share = findViewById(R.id.tab_bar_share);
        tab_bar_user_finish = findViewById(R.id.tab_bar_user_finish);
        iv_share = findViewById(R.id.iv_share);

        //隐藏图标
        iv_share.setVisibility(View.GONE);
        tab_bar_user_finish.setVisibility(View.GONE);

        tab_bar_back.setOnClickListener(this);

        emptyView = findViewById(R.id.emptyView);

        recyclerView = findViewById(R.id.recyclerview);
        // Only load-more paging is used, which is why onRefresh has an empty body.
        recyclerView.setPullRefreshEnabled(false);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setLoadingAnim(new LoadingAnimImpl());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        footPrintRecycleViewAdapter = new FootPrintRecycleViewAdapter(this, userId);
        footPrintRecycleViewAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(footPrintRecycleViewAdapter);

    }

    private void initData() {
        lists = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            // A missing "userid" extra falls back to 0, giving "0". The number is turned into a
            // string so it can be compared with the signed-in user's id below.
            userId = String.valueOf(getIntent().getExtras().getLong("userid", 0));
            // The name suffix is built only when the footprints belong to someone other than the
            // signed-in user.
            if (!userId.equals(String.valueOf(UserInfoUtils.getUserId()))) {
                realName = getIntent().getExtras().getString("realName", "") + "的足迹";
            }
        }

    }

    private void requestData() {
        // The presenter is created once and reused by every load-more call.
        if (request == null) {
            request = new TodayHeadlineFootPrintImpl(this);
        }
        // The adapter's last update time tells the server where the next page starts.
        request.getfootPrint(userId, footPrintRecycleViewAdapter.getLastUpdateTime());
    }


    private void loading() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.showLoading();
        }
    }

    private void dissLoading() {
        if (emptyLayout != null) {
            emptyLayout.hide();
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {
        // Runs after each response, so both the footer spinner and the first-load layout are
        // cleared whichever one was showing.
        recyclerView.loadMoreComplete();
        dissLoading();
    }

    @Override
    public void showError(String errorMsg) {
        ShowUtils.show(this, errorMsg);
    }

    @Override
    public void showException(String errorMsg) {
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showFootView(List<TodayHeadlineFootPrintModel> footPrintModel) {
        // The empty view appears only when the very first response is empty. An empty later page
        // takes the else branch and passes an empty list, so the rows already loaded stay.
        if (footPrintModel.size() == 0 && footPrintRecycleViewAdapter.getItemCount()==0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            lists.clear();
            lists = new ArrayList<>();
            // Flattens grouped results, for example groups of 3 and 2 entries become one list of 5
            // items for addDatas.
            for (TodayHeadlineFootPrintModel model : footPrintModel) {
                lists.addAll(model.getList());
            }

            footPrintRecycleViewAdapter.addDatas(lists);
            footPrintRecycleViewAdapter.notifyDataSetChanged();
        }
    }

    private void gotoBrowerActivity(String url) {
        Intent intent = new Intent(this, BrowerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("broweractivity_webview_url", url);
        startActivity(intent);
    }

    private void gotoDetailActivity(String uniquekey) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uniquekey", uniquekey);
        intent.putExtra("lastId", "0");
        intent.putExtra("from", "from_foot");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_bar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // request is never null here, because requestData in onCreate always creates it.
        request.resetTime();
        super.onDestroy();
    }


    @Override
    public void onItemClick(View view, Object data, String position) {
        TodayHeadlineFootPrintModel.FootList dataEntity = (TodayHeadlineFootPrintModel.FootList) data;
        // type is a numeric string; a value Integer.valueOf cannot parse throws
        // NumberFormatException. Types 1, 2 and 3 all open the detail page by unique key, and any
        // other value does nothing.
        int type = Integer.valueOf(dataEntity.getType());
        if (type == 1) {
            gotoDetailActivity(dataEntity.getUniquekey());
        } else if (type == 2) {
            gotoDetailActivity(dataEntity.getUniquekey());
        } else if (type == 3) {
            gotoDetailActivity(dataEntity.getUniquekey());
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        requestData();
    }
}
