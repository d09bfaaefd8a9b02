package com.ixnefen.app.toutiao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.eventbus.PersionCenterCloseEvent;
import com.ixnefen.app.toutiao.presenters.PersionCenterImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.PersionCenterView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心：头像和昵称（可修改），以及账号设置、写文章、消息、设置入口。登录或注册成功后打开。
 */
public class PersionCenterActivity extends TopBaseActivity implements View.OnClickListener, PersionCenterView {

    private PersionCenterImpl request;
    private SimpleDraweeView userImage;
    private EditText userName;
    /**
     * Trimmed name sent by the last save; stored locally once the server accepts it.
     */
    private String user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion_center);
        setPageName("个人中心");
        EventBus.getDefault().register(this);
        request = new PersionCenterImpl(this);

        userImage = (SimpleDraweeView) findViewById(R.id.userImage);
        userName = (EditText) findViewById(R.id.userName);
        findViewById(R.id.tab_bar_back).setOnClickListener(this);
        findViewById(R.id.persion_save).setOnClickListener(this);
        findViewById(R.id.persion_user_setting).setOnClickListener(this);
        findViewById(R.id.persion_write).setOnClickListener(this);
        findViewById(R.id.persion_message).setOnClickListener(this);
        findViewById(R.id.persion_setting).setOnClickListener(this);
        userImage.setOnClickListener(this);
    }

    /**
     * Re-reads the stored user, which UserSettingActivity may have changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String avatar = UserInfoUtils.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            userImage.setImageURI(Uri.parse(avatar));
        }
        userName.setText(UserInfoUtils.getRealname());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_bar_back) {
            finish();
        } else if (id == R.id.persion_save) {
            user_name = userName.getText().toString().trim();
            if ("".equals(user_name)) {
                ShowUtils.show(this, "用户名不为空");
            } else {
                request.toSetUserInfo(UserInfoUtils.getAvatar(), user_name);
            }
        } else if (id == R.id.userImage || id == R.id.persion_user_setting) {
            startActivity(new Intent(this, UserSettingActivity.class));
        } else if (id == R.id.persion_write) {
            // "0": a new article
            JumpHelper.openEditorActivity(this, "0", -1);
        } else if (id == R.id.persion_message) {
            startActivity(new Intent(this, SystemInfoActivity.class));
        } else if (id == R.id.persion_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }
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
