/*
 * Shows one tab of a message center as a paged list, with the tab chosen by its title: "推送" lists
 * push notices, while "动态" and "活动" list system messages. onCreateView builds the views and asks
 * SystemInfoImpl for the first page with lastid 0. Results come back through the SystemInfoView
 * methods, which append each page to the matching adapter and move lastid to the page's last id;
 * onLoadMore repeats the request from there. Taps open a detail or browser screen, mark "活动"
 * messages read, and tell OnReadFinishListener once a message tab has no unread item left.
 */
package com.ixnefen.app.toutiao.commentFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.view.EmptyLayout;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.activity.BrowerActivity;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.adapterRecycleview.OnRecyclerViewItemClickListener;
import com.ixnefen.app.toutiao.adapterRecycleview.SystemInfoRecycleAdapter;
import com.ixnefen.app.toutiao.adapterRecycleview.SystemMsgRecycleAdapter;
import com.ixnefen.app.toutiao.common.Constants;
import com.ixnefen.app.toutiao.model.SystemInfoModel;
import com.ixnefen.app.toutiao.model.SystemMsgInfoModel;
import com.ixnefen.app.toutiao.model.SystemMsgModel;
import com.ixnefen.app.toutiao.presenters.SystemInfoImpl;
import com.ixnefen.app.toutiao.utanedit.utils.LoadingAnimImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.SystemInfoView;

import java.util.List;

/**
 * Requests, adapter choice, analytics and taps all depend on comparing title with the three tab
 * strings, so a title matching none of them leaves the loading layout up and sends no request.
 */
@SuppressLint("ValidFragment")
public class SystemInfoFragment extends Fragment implements SystemInfoView, View.OnClickListener, OnRecyclerViewItemClickListener, XRecyclerView.LoadingListener {
  private String        title;
  /**
   * Paging cursor: 0 asks for the first page, and each non-empty page replaces it with its last
   * item's id, which onLoadMore then sends.
   */
  private int           lastid   = 0;
  /**
   * Size of the first non-empty page, taken as the full page length; a later shorter page ends
   * paging. For example, a first page of 20 sets 20, and a later page of 7 calls noMoreLoading.
   */
  private int           listSize = 0;
  private LinearLayout  emptyView;
  private EmptyLayout   emptyLayout;
  private XRecyclerView recyclerView;

  private SystemInfoRecycleAdapter recycleAdapter;                // 推送

  private SystemMsgRecycleAdapter msgAdapter;                   // 动态和活动

  private SystemInfoImpl request;

  private View                  rootView;
  /**
   * Filled either by setOnReadFinishListener or, in onCreate, by the host activity; clearMsg and
   * onItemClick call it directly, so it has to be set before either runs.
   */
  private OnReadFinishListener  listener = null;

  /**
   * For the system, which makes the fragment again after a rotation or a restore; the title then
   * comes back from the arguments in onCreate.
   */
  public SystemInfoFragment() {
  }

  /**
   * The title is kept in the arguments too, and every tab decision compares against it.
   */
  @SuppressLint("ValidFragment")
  public SystemInfoFragment(String title) {
    this.title = title;
    Bundle args = new Bundle();
    args.putString("title", title);
    setArguments(args);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    title = getArguments().getString("title");
    // A fragment made again by the system has not been given the activity's listener.
    if (listener == null && getActivity() instanceof OnReadFinishListener) {
      listener = (OnReadFinishListener) getActivity();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_system_info, container, false);

    // initView has to come first, because it assigns emptyLayout, which the next line uses.
    initView();

    emptyLayout.showLoading();

    request = new SystemInfoImpl(this);

    // Each first request starts from lastid 0; title must be non-null here, since a switch on a
    // null String throws NullPointerException.
    switch (title) {
      case "推送":  // 获取系统消息
        request.getSendNoticeList(lastid);
        break;
      case "动态":
        request.getSystemInfoList(lastid, "1");
        // Only the "动态" tab calls request.clearMsg when it opens; "活动" messages are instead marked
        // read one by one in onItemClick.
        request.clearMsg();
        break;
      case "活动":
        request.getSystemInfoList(lastid, "2");
        break;
    }

    return rootView;
  }

  private void initView() {
    emptyLayout = rootView.findViewById(R.id.emptyLayout);
    emptyLayout.setLoadingAnim(new LoadingAnimImpl());
    emptyView = rootView.findViewById(R.id.emptyView);
    recyclerView = rootView.findViewById(R.id.recyclerview);
    // Pull-to-refresh is off, which is why onRefresh is empty; further pages come only through
    // onLoadMore.
    recyclerView.setPullRefreshEnabled(false);
    recyclerView.setLoadingListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setRefreshProgressStyle(22);
    recyclerView.setLoadingMoreProgressStyle(7);
    recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

    recycleAdapter = new SystemInfoRecycleAdapter(getContext()); // 推送
    recycleAdapter.setOnItemClickListener(this);
    msgAdapter = new SystemMsgRecycleAdapter(getContext());   // 动态和活动
    msgAdapter.setOnItemClickListener(this);
    // The two adapters hold different model types, and onItemClick casts data to match the adapter
    // chosen here, so this test and the one there must agree.
    if ("推送".equals(title))
      recyclerView.setAdapter(recycleAdapter);
    else
      recyclerView.setAdapter(msgAdapter);
  }

  @Override
  public void showLoading(String msg) {

  }

  /**
   * 获取动态和活动
   */
  @Override
  public void showSystemInfo(List<SystemMsgModel> systemMsgModelList) {
    // Appends a "动态" or "活动" page. A null or empty page hides the loading layout and shows
    // emptyView only if nothing was loaded before, so an empty later page leaves the list as it
    // is.
    if (msgAdapter != null) {
      emptyLayout.setVisibility(View.GONE);
      if (null != systemMsgModelList && systemMsgModelList.size() > 0) {
        emptyView.setVisibility(View.GONE);

        lastid = systemMsgModelList.get(systemMsgModelList.size() - 1).getId();
        msgAdapter.notifyDataSetChanged();
        msgAdapter.addDatas(systemMsgModelList);

        if (listSize == 0) listSize = systemMsgModelList.size();
        if (systemMsgModelList.size() < listSize) {
          recyclerView.noMoreLoading();
        }
        makePoint(systemMsgModelList);
      } else {
        if (msgAdapter.getItemCount() == 0) {
          emptyView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * On the "活动" tab, submits one analytics event for each item whose link type is 1, with action
   * "7" rather than the "1" sent on a tap; "动态" items and other link types send nothing.
   */
  private void makePoint(List<SystemMsgModel> systemMsgModelList) {
    for (SystemMsgModel model : systemMsgModelList) {
      SystemMsgInfoModel itemInfo = model.getInfo();
      if ("动态".equals(title)) {

      } else {

        switch (itemInfo.getLinkType()) {          //链接类型 消息中心专用（1H5，2内链）
          case 1:
            //H5
            AlyticsAgent.getInstance()
                .where("消息中心", "消息中心", "主页面")
                .action("7").setButton_type("21")
                .setButton_name("消息中心活动").setArticle_id(String.valueOf(model.getId()))
                .setArticle_url(itemInfo.getLinkVal())
                .setArticle_title(itemInfo.getTitle())
                .build().submit();
            break;
        }
      }
    }
  }

  /**
   * Push-tab counterpart of showSystemInfo, with the same cursor, page-length and empty handling
   * but no analytics pass.
   */
  @Override
  public void showNoticeCenter(List<SystemInfoModel> systemInfoModelList) {

    if (null != recycleAdapter) {
      emptyLayout.setVisibility(View.GONE);
      if (null != systemInfoModelList && systemInfoModelList.size() > 0) {
        emptyView.setVisibility(View.GONE);

        lastid = systemInfoModelList.get(systemInfoModelList.size() - 1).getId();
        recycleAdapter.notifyDataSetChanged();
        recycleAdapter.addDatas(systemInfoModelList);

        if (listSize == 0) listSize = systemInfoModelList.size();
        if (systemInfoModelList.size() < listSize) {
          recyclerView.noMoreLoading();
        }
      } else {
        if (recycleAdapter.getItemCount() == 0) {
          emptyView.setVisibility(View.VISIBLE);
        }
      }
    }

  }

  @Override
  public void clearMsg() {
    listener.onReadFinish(title);
  }

  @Override
  public void hideLoading() {
    // Ends the load-more indicator that XRecyclerView shows while onLoadMore's request runs.
    recyclerView.loadMoreComplete();
  }

  @Override
  public void showError(String info) {
    ShowUtils.show(getActivity(), info);
  }

  @Override
  public void showException(String msg) {

  }

  @Override
  public void showNetError() {

  }

  @Override
  public void onClick(View v) {

  }

  /**
   * Opens DetailActivity with the item key as "uniquekey", a fixed "lastId" of "0", and a from
   * value naming the tab the tap came from.
   */
  private void gotoDetailActivity(String from, String id) {
    Intent intent = new Intent(getContext(), DetailActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("uniquekey", id);
    intent.putExtra("lastId", "0");
    intent.putExtra("from", from);
    startActivity(intent);
  }

  private void gotoBrowerActivity(String url) {
    Intent intent = new Intent(getContext(), BrowerActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(Constants.WEBVIEW_RUL, url);
    startActivity(intent);
  }

  /**
   * A push notice opens the detail of its uniquekey and a "动态" message that of its info's
   * uniquekey. For "活动", link type 1 is logged and opened in BrowerActivity at the link value,
   * type 2 uses the link value as the detail key, and other types open nothing.
   */
  @Override
  public void onItemClick(View view, Object data, String from) {
    if ("推送".equals(title)) {
      SystemInfoModel model = (SystemInfoModel) data;
      gotoDetailActivity(Constants.FROM_SYSTEMINFO_PUSH, String.valueOf(model.getUniquekey()));
    } else {
      SystemMsgModel msgModel = (SystemMsgModel) data;
      int id = msgModel.getId();
      SystemMsgInfoModel itemInfo = msgModel.getInfo();
      if ("动态".equals(title)) {
        gotoDetailActivity(Constants.FROM_SYSTEMINFO_TRENDS, String.valueOf(itemInfo.getUniquekey()));
      } else {
        switch (itemInfo.getLinkType()) {          //链接类型 消息中心专用（1H5，2内链）
          case 1:
            //H5
            AlyticsAgent.getInstance()
                .where("消息中心", "消息中心", "主页面")
                .action("1").setButton_type("21")
                .setButton_name("消息中心活动").setArticle_id(String.valueOf(msgModel.getId()))
                .setArticle_url(itemInfo.getLinkVal())
                .setArticle_title(itemInfo.getTitle())
                .build().submit();

            gotoBrowerActivity(itemInfo.getLinkVal());
            break;
          case 2:
            gotoDetailActivity(Constants.FROM_SYSTEMINFO_ACTIVE, itemInfo.getLinkVal());
            break;
        }
        // An unread "活动" message is sent to request.setMsgRead with the user id and marked read at
        // its stored position in the adapter list, so the unread count below already treats it as
        // read.
        if (msgModel.getReadStatus() == 0) {
          request.setMsgRead(UserInfoUtils.getUserId(), id);
          msgAdapter.getList().get(msgModel.getPosition()).setReadStatus(1);
          msgAdapter.notifyDataSetChanged();
        }
      }
      // Both message tabs report to the listener once the adapter holds no unread item; push taps
      // never do.
      if (msgAdapter.getUnReadCount() == 0) {
        listener.onReadFinish(title);
      }
    }
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void onLoadMore() {
    // Same requests as the first load, but from the lastid left by the latest page and without the
    // clearMsg call.
    switch (title) {
      case "推送":  // 获取系统消息
        request.getSendNoticeList(lastid);
        break;
      case "动态":
        request.getSystemInfoList(lastid, "1");
        break;
      case "活动":
        request.getSystemInfoList(lastid, "2");
        break;
    }
  }

  public interface OnReadFinishListener {
    void onReadFinish(String type);
  }

  /**
   * A listener set here before onCreate is kept, because onCreate falls back to the activity only
   * while this is still null.
   */
  public void setOnReadFinishListener(OnReadFinishListener listener) {
    this.listener = listener;
  }

}
