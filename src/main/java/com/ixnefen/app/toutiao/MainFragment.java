/*
 * Home screen: loads the subscribed channels and shows the visible ones as a row of text tabs over
 * a ViewPager of CommentFragments. A ChannelDialog changes which channels are shown, and the new
 * set is saved through SubscribeImpl. On view creation it also fetches start data and the unread
 * count into static fields, and starts a chain of runtime permission requests for camera, audio
 * and storage, each asked only after the previous one is granted. It keeps the player the tabs
 * report, moving it into a small window on request, and reacts to EventBus events by switching
 * tabs or opening the personal centre.
 */
package com.ixnefen.app.toutiao;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.toutiao.activity.LoginActivity;
import com.ixnefen.app.toutiao.activity.PersionCenterActivity;
import com.ixnefen.app.toutiao.activity.SearchActivity;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;
import com.ixnefen.app.toutiao.common.Constants;
import com.ixnefen.app.toutiao.dialog.ChannelDialog;
import com.ixnefen.app.toutiao.eventbus.BackTopEvent;
import com.ixnefen.app.toutiao.eventbus.GoToVideoTabEvent;
import com.ixnefen.app.toutiao.eventbus.StartOutActivityEvent;
import com.ixnefen.app.toutiao.model.SubscribeModel;
import com.ixnefen.app.toutiao.model.TagListModel;
import com.ixnefen.app.toutiao.presenters.SubscribeImpl;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.SubscribeView;
import com.ixnefen.app.toutiao.view.UpDateVideoPlayerListener;
import com.superplayer.library.SuperPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页：频道标签行和每个频道一个 CommentFragment 的 ViewPager，搜索、个人中心和频道入口。
 * StartupActivity 以 tag "mainFragment" 添加它，并把 onActivityResult 转给它。
 */
@RuntimePermissions
public class MainFragment extends TopBaseFragment implements SubscribeView, ChannelDialog.OnChannelDismissListener, UpDateVideoPlayerListener {

    /**
     * One mood-publish prompt per home start; PublishMoodDialog clears it when it shows.
     */
    public static boolean isPublishMoodShow = true;
    /**
     * 优豆商城链接
     */
    public static String ushop;
    /**
     * 一元购链接
     */
    public static String yiyuangouUrl;
    /**
     * 未读消息总数
     */
    public static int ALL_UNREADCOUNT = 0;

    /**
     * Every channel: the ones shown as tabs first, in tab order, then the hidden ones that
     * AddChannelActivity offers.
     */
    private final ArrayList<TagListModel> channels = new ArrayList<>();
    /**
     * How many of channels are shown as tabs.
     */
    private int tabCount;
    /**
     * Created on each press of the channel button and kept so onActivityResult can hand it the
     * channels AddChannelActivity returns; null until the first press.
     */
    private ChannelDialog channelDialog;
    /**
     * The tabs' shared player, which goes to the small window while its row is off screen.
     */
    private SuperPlayer player;
    /**
     * Its pages hold only the shown channels, because getCount returns tabCount.
     */
    private ViewPager viewPager;
    /**
     * Holds one TextView per shown channel, in the same order as the pages.
     */
    private LinearLayout tabRow;

    public static Fragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new home instance allows the mood-publish prompt again; the registration made here
        // is undone in onDestroy.
        isPublishMoodShow = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabRow = view.findViewById(R.id.main_tab_row);
        viewPager = view.findViewById(R.id.main_pager);
        // Swiping keeps the tab colors in step with the page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        view.findViewById(R.id.main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        view.findViewById(R.id.main_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored user the login comes first; it posts StartOutActivityEvent.
                if (UserInfoUtils.isLoginSuccesss()) {
                    startActivity(new Intent(getActivity(), PersionCenterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("from", LoginActivity.FORM_LOGIN));
                }
            }
        });

        view.findViewById(R.id.main_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the channel list has arrived and shows at least one channel, tabCount is 0
                // and the button does nothing.
                if (tabCount > 0) {
                    // The dialog gets the current page and the full channel list, shown ones
                    // first.
                    channelDialog = new ChannelDialog(getActivity(), viewPager.getCurrentItem(), channels);
                    channelDialog.setListener(MainFragment.this);
                    channelDialog.show();
                }
            }
        });

        // The channel answer comes back in subscribeChannelList, which builds the tabs.
        new SubscribeImpl(this).getSubscribeChannelList();
        requestStartData();
        // Starts the permission chain with the camera; the granted handlers go on to ask for audio
        // and then storage.
        MainFragmentPermissionsDispatcher.callCameraWithCheck(this);
    }

    /**
     * Sends the start data; the answer holds the shop links. Then asks for the unread count.
     */
    private void requestStartData() {
        // A failure of either request is only logged and leaves the static fields as they were.
        ApiClient.post()
                .setRequestMethod(Constants.RequestMethod.SYSTEM_STARTUP)
                .build()
                .execute(new UtanCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject startData) {
                        // A missing key leaves ushop or yiyuangouUrl null.
                        ushop = startData.getString("ushop");
                        yiyuangouUrl = startData.getString("yiyuangouUrl");
                    }

                    @Override
                    public void onError(int status, String msg) {
                        L.d("system.startup: " + msg);
                    }
                });
        ApiClient.post()
                .setRequestMethod(Constants.RequestMethod.TODAY_HEADLINE_GET_UNREAD_COUNT_BY_MSG)
                .build()
                .execute(new UtanCallback<Integer>(Integer.class) {
                    @Override
                    public void onSuccess(Integer count) {
                        ALL_UNREADCOUNT = count;
                    }

                    @Override
                    public void onError(int status, String msg) {
                        L.d("GetUnreadCountByMsg: " + msg);
                    }
                });
    }

    /**
     * Builds one CommentFragment per shown channel; the video channel gets type "2".
     */
    private void setTabs(List<TagListModel> all) {
        // Both channels and the tab row are rebuilt from scratch, so calling this again replaces
        // every tab and page.
        channels.clear();
        tabRow.removeAllViews();
        for (TagListModel channel : all) {
            if (channel.isShow()) {
                channels.add(channel);
                // The index of this channel's tab and page, fixed for the click listener.
                final int position = channels.size() - 1;
                TextView tab = new TextView(getActivity());
                tab.setText(channel.getTag());
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(30, 0, 30, 0);
                tab.setTextSize(16);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the selected tab again: its list goes back to the top
                        if (viewPager.getCurrentItem() == position) {
                            EventBus.getDefault().post(new BackTopEvent());
                        }
                        viewPager.setCurrentItem(position);
                    }
                });
                tabRow.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // tabCount is taken before the hidden channels are appended. For example, A shown, B
        // hidden and C shown give channels A, C, B and tabCount 2, so the tabs and pages are A and
        // C.
        tabCount = channels.size();
        for (TagListModel channel : all) {
            if (!channel.isShow()) {
                channels.add(channel);
            }
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                String tag = channels.get(position).getTag();
                // Pages are built by position from channels, so getItem only ever sees shown
                // channels; the video channel's fragment gets type 2, every other one 0.
                CommentFragment fragment = CommentFragment.newInstance(tag, Constants.VIDEO_TAG.equals(tag) ? "2" : "0");
                // Each page reports its player and its small-window requests back to this
                // fragment.
                fragment.setUpDateVideoPlayerListener(MainFragment.this);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabCount;
            }
        });
        // Colors the first tab as selected after a rebuild.
        selectTab(0);
    }

    /**
     * The channel dialog closed with a new set of shown channels: the tabs follow it, the
     * channels left out are hidden, and the set is saved as the subscribed channels.
     */
    @Override
    public void onDismissListener(List<TagListModel> list) {
        // all starts with the dialog's channels in the dialog's order, which becomes the new tab
        // order.
        List<TagListModel> all = new ArrayList<>(list);
        StringBuilder channelIds = new StringBuilder();
        for (TagListModel channel : list) {
            channel.setShow(true);
            // Tags are joined by commas with none leading: for example, news then video gives
            // news,video.
            channelIds.append(channelIds.length() == 0 ? "" : ",").append(channel.getTag());
        }
        // Every known channel, shown or hidden before, whose tag is missing from the dialog's list
        // is marked hidden and stays after the shown ones.
        for (TagListModel channel : channels) {
            boolean shown = false;
            for (TagListModel kept : list) {
                shown |= kept.getTag().equals(channel.getTag());
            }
            if (!shown) {
                channel.setShow(false);
                all.add(channel);
            }
        }
        // all is a separate list, so setTabs can clear channels while iterating it.
        setTabs(all);
        // The comma-joined tags are sent as the new subscription.
        new SubscribeImpl(this).subscribeAuthorList(channelIds.toString());
    }

    @Override
    public void onItemSelected(int position) {
        // A channel picked in the dialog opens its page.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void updatePlayer(SuperPlayer player, RecyclerView recyclerView, int type, View view) {
        // Only the player is kept; the list, type and view are not used here.
        this.player = player;
    }

    /**
     * Shows the playing video in the small window, or closes the window; a tab puts the player
     * back into its row itself.
     */
    @Override
    public void showSmallWindow(boolean isShow) {
        ViewGroup smallWindow = getView().findViewById(R.id.main_small_window);
        // The window is emptied first, so it holds at most one player.
        smallWindow.removeAllViews();
        if (isShow && player != null) {
            // A View can have only one parent, so the player leaves its row before joining the
            // window.
            if (player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            smallWindow.addView(player);
        }
        // Asking to show with no stored player leaves the window visible but empty.
        smallWindow.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Posted by UserVideoActivity: the home goes to the video channel's tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToVideoTabEvent(GoToVideoTabEvent event) {
        // Only shown tabs are searched; with no video tab nothing happens.
        for (int i = 0; i < tabCount; i++) {
            if (Constants.VIDEO_TAG.equals(channels.get(i).getTag())) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    private void selectTab(int position) {
        // Every child is cast to TextView, which holds because setTabs adds only TextViews; the
        // chosen index gets the first color and all others get the second.
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#e84c3d") : Color.parseColor("#333333"));
        }
    }

    @Override
    public void subscribeChannelList(List<TagListModel> subscribes) {
        // The channel answer can arrive after the view is gone, and then the tabs are not built.
        if (getView() != null) {
            setTabs(subscribes);
        }
    }

    /**
     * The home builds nothing from author lists or subscription results.
     */
    @Override
    public void showSearchAuthorList(List<SubscribeModel> subscribes) {
    }

    @Override
    public void showAuthorList(List<SubscribeModel> subscribes) {
    }

    @Override
    public void subscribeChannelSuccess() {
    }

    /**
     * The home shows no loading or error state for its channel requests.
     */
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

    /**
     * A login started from the home's user entry goes on to the personal centre.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startOutActivityEvent(StartOutActivityEvent event) {
        // Opens the personal centre whenever this event is posted while the fragment is
        // registered.
        startActivity(new Intent(getActivity(), PersionCenterActivity.class));
    }

    /**
     * Results of screens started through the activity come here; the tab fragments in the
     * container get them too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first, then handles the dialog's result, then hands every result to each
        // child fragment.
        super.onActivityResult(requestCode, resultCode, data);
        // AddChannelActivity, started by the channel dialog, answers with the channels to add
        if (requestCode == 0 && resultCode == 2 && channelDialog != null) {
            // The list travels as a serializable extra named addlist.
            channelDialog.addChannel((List<TagListModel>) data.getSerializableExtra("addlist"));
        }
        // Every child fragment, the tab pages included, gets the result whatever its request code.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches the request code to camera, audio or storage and calls the
        // annotated handler.
        MainFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void callCamera() {
        L.i("CAMERA 权限申请成功");
        // Only a granted camera permission goes on to ask for audio; a denial or never-ask ends
        // the chain here.
        MainFragmentPermissionsDispatcher.callRecordAudioWithCheck(this);
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog("使用此功能需要打开照相机的权限", request);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        askForPermission("拍照");
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onCameraDenied() {
        deniedPermissionDialog("拍照", null);
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void callRecordAudio() {
        L.i("RECORD_AUDIO 权限申请成功");
        // A granted audio permission goes on to storage, the last link of the chain.
        MainFragmentPermissionsDispatcher.callStorageWithCheck(this);
    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    void showRationaleForRecordAudio(PermissionRequest request) {
        showRationaleDialog("使用此功能需要打开录音的权限", request);
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void onRecordAudioNeverAskAgain() {
        askForPermission("录音");
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void onRecordAudioDenied() {
        deniedPermissionDialog("录音", null);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void callStorage() {
        // Storage ends the chain, so granting it only logs.
        L.i("STORAGE 权限申请成功");
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForStorage(PermissionRequest request) {
        showRationaleDialog("使用此功能需要打开存储的权限", request);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        askForPermission("存储");
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        deniedPermissionDialog("存储", null);
    }
}
