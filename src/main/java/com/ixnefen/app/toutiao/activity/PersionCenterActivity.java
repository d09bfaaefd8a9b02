/*
 * Builds the personal center screen and keeps it in step with the locally stored user. onCreate
 * wires the entry rows, asks SkinThemeImpl for the background and SubscribeImpl for the subscribed
 * authors, and onResume refreshes the avatar, name and unread-message label each time the screen
 * comes back. The three presenters report back through the PersionCenterView, SkinThemeView and
 * SubscribeView callbacks implemented here. A name save goes out through PersionCenterImpl, and
 * setUserInfo then stores the name captured in user_name at click time. An EventBus registration
 * held from onCreate to onDestroy lets closeEvent finish the screen.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.MainFragment;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.adapterRecycleview.SubscribeRecyclerAdapter;
import com.ixnefen.app.toutiao.eventbus.PersionCenterCloseEvent;
import com.ixnefen.app.toutiao.model.SkinThemeModel;
import com.ixnefen.app.toutiao.model.SubscribeModel;
import com.ixnefen.app.toutiao.model.TagListModel;
import com.ixnefen.app.toutiao.presenters.PersionCenterImpl;
import com.ixnefen.app.toutiao.presenters.SkinThemeImpl;
import com.ixnefen.app.toutiao.presenters.SubscribeImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.PersionCenterView;
import com.ixnefen.app.toutiao.view.SkinThemeView;
import com.ixnefen.app.toutiao.view.SubscribeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 个人中心：皮肤背景上的头像和昵称（可修改），账号设置、写文章、微视频、足迹、心情、消息、设置入口，
 * 以及订阅的作者（可按名字搜索）。登录或注册成功后打开。
 */
public class PersionCenterActivity extends TopBaseActivity implements View.OnClickListener, PersionCenterView,
        SkinThemeView, SubscribeView {

    private PersionCenterImpl request;
    private SimpleDraweeView userImage;
    private EditText userName;
    /**
     * Trimmed name sent by the last save; stored locally once the server accepts it.
     */
    private String user_name;
    private SimpleDraweeView skin;
    private SubscribeImpl subscribe;
    private SubscribeRecyclerAdapter subscribeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion_center);
        setPageName("个人中心");
        // Registered here and released in onDestroy, not in onStart and onStop, so closeEvent
        // still reaches this screen while another activity covers it.
        EventBus.getDefault().register(this);
        request = new PersionCenterImpl(this);

        userImage = findViewById(R.id.userImage);
        userName = findViewById(R.id.userName);
        findViewById(R.id.tab_bar_back).setOnClickListener(this);
        findViewById(R.id.persion_save).setOnClickListener(this);
        findViewById(R.id.persion_user_setting).setOnClickListener(this);
        findViewById(R.id.persion_write).setOnClickListener(this);
        findViewById(R.id.persion_video).setOnClickListener(this);
        findViewById(R.id.persion_foot).setOnClickListener(this);
        findViewById(R.id.persion_mood).setOnClickListener(this);
        findViewById(R.id.persion_message).setOnClickListener(this);
        findViewById(R.id.persion_setting).setOnClickListener(this);
        userImage.setOnClickListener(this);
        skin = findViewById(R.id.persion_skin);
        // The presenter is not kept in a field; the background arrives later through showSkinThem.
        new SkinThemeImpl(this).getThem();

        // the subscribed authors, with a header row for the state of the list or the search
        RecyclerView subscribeList = findViewById(R.id.persion_subscribe);
        subscribeList.setLayoutManager(new LinearLayoutManager(this));
        subscribeAdapter = new SubscribeRecyclerAdapter();
        // A model flagged as header goes in first, ahead of any author row; its state is set later
        // by showAuthorList and showSearchAuthorList.
        SubscribeModel header = new SubscribeModel();
        header.setHeaderView(true);
        subscribeAdapter.addTitle(header);
        subscribeAdapter.setListener(new SubscribeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Each row view carries its SubscribeModel as tag, and the author's numeric id is
                // passed on as a string.
                SubscribeModel author = (SubscribeModel) view.getTag();
                JumpHelper.openBigVInfoActivity(PersionCenterActivity.this, "persion", author.getAuthorName(), String.valueOf(author.getAuthorId()));
            }
        });
        subscribeList.setAdapter(subscribeAdapter);
        subscribe = new SubscribeImpl(this);
        // Loads the subscribed authors as soon as the screen opens, with the same "0" argument the
        // search passes.
        subscribe.getSubscribeAuthorList("0");
        ((EditText) findViewById(R.id.persion_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on any editor action with the trimmed query, which may be empty; returning
                // false leaves the keyboard's own handling of the action in place.
                subscribe.searchSubscribeAuthorList(v.getText().toString().trim(), "0");
                return false;
            }
        });
    }

    /**
     * Re-reads the stored user, which UserSettingActivity may have changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored avatar leaves whatever image the view already shows.
        String avatar = UserInfoUtils.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            userImage.setImageURI(Uri.parse(avatar));
        }
        // Overwrites the name field on every resume, so a name typed but not saved is replaced by
        // the stored one after visiting another screen. The message label then shows the shared
        // unread count, e.g. 5 gives 我的消息（5）, and falls back to plain 我的消息 once SystemInfoActivity
        // has set the count to zero.
        userName.setText(UserInfoUtils.getRealname());
        ((TextView) findViewById(R.id.persion_message)).setText(MainFragment.ALL_UNREADCOUNT > 0
                ? "我的消息（" + MainFragment.ALL_UNREADCOUNT + "）" : "我的消息");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_bar_back) {
            finish();
        } else if (id == R.id.persion_save) {
            user_name = userName.getText().toString().trim();
            // A name of only spaces trims to an empty string and is rejected here with a toast, so
            // no request goes out.
            if ("".equals(user_name)) {
                ShowUtils.show(this, "用户名不为空");
            } else {
                // The stored avatar is sent unchanged; only the name changes from this screen.
                request.toSetUserInfo(UserInfoUtils.getAvatar(), user_name);
            }
        } else if (id == R.id.userImage || id == R.id.persion_user_setting) {
            startActivity(new Intent(this, UserSettingActivity.class));
        } else if (id == R.id.persion_write) {
            // "0": a new article
            JumpHelper.openEditorActivity(this, "0", -1);
        } else if (id == R.id.persion_video) {
            startActivity(new Intent(this, UserVideoActivity.class));
        } else if (id == R.id.persion_foot) {
            // Footprints, moods and messages require a stored user; settings, video, writing and
            // user settings open without the check.
            if (loggedIn(LoginActivity.FORM_FOOT)) {
                startActivity(new Intent(this, FootPrintActivity.class)
                        .putExtra("userid", UserInfoUtils.getUserId()).putExtra("realName", UserInfoUtils.getRealname()));
            }
        } else if (id == R.id.persion_mood) {
            if (loggedIn(LoginActivity.FORM_MOOD_LIST)) {
                JumpHelper.sendOpenReactActivityBroadcast(this, "MoodList");
            }
        } else if (id == R.id.persion_message) {
            if (loggedIn(LoginActivity.FORM_SYSTEM_INFO)) {
                startActivity(new Intent(this, SystemInfoActivity.class));
            }
        } else if (id == R.id.persion_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    /**
     * Without a stored user the entry goes to the login, which opens it afterwards by from.
     */
    private boolean loggedIn(String from) {
        if (UserInfoUtils.isLoginSuccesss()) {
            return true;
        }
        // Returning false stops the caller from also opening its target.
        startActivity(new Intent(this, LoginActivity.class).putExtra("from", from));
        return false;
    }

    @Override
    public void showSkinThem(SkinThemeModel skinThemeModel) {
        // An empty background URL keeps the image set by the layout.
        if (!TextUtils.isEmpty(skinThemeModel.getUsercenterbackground())) {
            skin.setImageURI(Uri.parse(skinThemeModel.getUsercenterbackground()));
        }
    }

    @Override
    public void showAuthorList(List<SubscribeModel> subscribes) {
        // Author results go to addAuthorList without a reset, while search results below reset the
        // adapter first.
        subscribeAdapter.setHeaderState(subscribes.isEmpty() ? 1 : 0);
        subscribeAdapter.addAuthorList(subscribes);
    }

    @Override
    public void showSearchAuthorList(List<SubscribeModel> subscribes) {
        // Resets the adapter before showing search results, unlike showAuthorList.
        subscribeAdapter.reset();
        subscribeAdapter.setHeaderState(subscribes.isEmpty() ? 3 : 2);
        subscribeAdapter.addAuthorSearchList(subscribes);
    }

    @Override
    public void subscribeChannelList(List<TagListModel> subscribes) {
    }

    @Override
    public void subscribeChannelSuccess() {
    }

    /**
     * Posted by the React Native screen when it opens a page in place of this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(PersionCenterCloseEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserInfo() {
        // Stores user_name from the latest save click together with the avatar already stored, so
        // a name edited after the click but before this callback is not what gets stored.
        UserInfoUtils.updateUserInfo(user_name, UserInfoUtils.getAvatar());
        ShowUtils.show(this, "修改成功");
    }

    /**
     * Avatars are uploaded from UserSettingActivity; this screen sends none.
     */
    @Override
    public void setImageUrl(String url) {
    }

    @Override
    public void upLoadFailure(String code) {
        // An empty code shows 未知错误; any other code is shown as the message itself.
        ShowUtils.show(this, "".equals(code) ? "未知错误" : code);
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        ShowUtils.show(this, msg);
    }

    @Override
    public void showException(String msg) {
        ShowUtils.show(this, msg);
    }

    @Override
    public void showNetError() {
        ShowUtils.show(this, "网络错误");
    }
}
