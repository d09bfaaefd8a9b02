/*
 * Runs the login screen: account and password sign-in plus three third-party sign-ins (QQ,
 * Sina/weibo and Weixin), all of which end in the same SignPresenterImpl. Password login goes
 * through signIn; the third-party flows get a token and id from their SDK helper and then call
 * oauthSignIn with a login type picked in onCreate. The presenter reports back through the
 * SignView callbacks, which lock and unlock the login button. On success it either asks for a user
 * name or sets result 10 and routes on by the "from" extra. Weixin results come back as a
 * WXAuthorEvent on the EventBus, so registration has to span the activity's lifetime.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.ixnefen.app.sdk.utanshare.AccessTokenKeeper;
import com.ixnefen.app.sdk.utanshare.author.QQAuthor;
import com.ixnefen.app.sdk.utanshare.author.WBAuthUtils;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.MainFragment;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.dialog.UpdateUserNameDialog;
import com.ixnefen.app.toutiao.eventbus.StartOutActivityEvent;
import com.ixnefen.app.toutiao.eventbus.WXAuthorEvent;
import com.ixnefen.app.toutiao.model.Account;
import com.ixnefen.app.toutiao.model.WeiXinAuthorModel;
import com.ixnefen.app.toutiao.presenters.SignPresenterImpl;
import com.ixnefen.app.toutiao.presenters.WeiXinAuthorImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.SignView;
import com.ixnefen.app.toutiao.view.WeiXinAuthorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends TopBaseActivity implements View.OnClickListener, SignView {


    /**
     * Passed to setResult after a successful login, so a caller that started this screen for a
     * result can detect it.
     */
    public static final int RESULT_CODE_LOGIN = 10;

    private LinearLayout btnBack;

    private RelativeLayout allLayout;

    private EditText account;
    private EditText passward;
    private Button loginBtn;
    private ImageView weiboLogin, weixinLogin, qqLogin;
    private TextView register;

    private SignPresenterImpl signPresenter;

    /**
     * 重试登陆
     */
    private boolean already;

    /**
     * Posts the delayed success steps on the main thread in createOrSignSuccess.
     */
    private Handler handler = new Handler();

    private TextView forgetPassword;
    /**
     * Holds the "from" extra, which may be null if the caller set none; gotoActivity compares it
     * with the FORM_ constants and forwards it to the register and forget-password screens.
     */
    private String fromWhere = "";

    /**
     * Compared with the result code, not the request code, in onActivityResult; any returning
     * screen that sets result 10 closes this one.
     */
    private int REQUEST_FINISH_ACTIVITY = 10;//获取activity的结果Code值

    private QQAuthor qqAuthor;
    private WBAuthUtils wbAuthUtils;

    /**
     * Login type strings sent to oauthSignIn; they are filled in onCreate before any sign-in
     * button can be clicked.
     */
    private String login_qq_type = "";
    private String login_sina_type = "";
    private String login_wechat_type = "";
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this activity stops getting WXAuthorEvent
        // once it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setPageName("登录页面");
        EventBus.getDefault().register(this);
        // Picks the set of login type strings from the running package name; any package other
        // than the one named gets the second set.
        if("com.ixnefen.app.womantoutiao".equals(getPackageName())){
            login_qq_type = "qqhlwomentoutiao";
            login_sina_type = "weibowomentoutiao";
            login_wechat_type = "wechatwomentoutiao";
        }else{
            login_qq_type = "qqhltoutiao";
            login_sina_type = "weibotoutiao";
            login_wechat_type = "wechattoutiao";
        }
        // initData must run first, because the register and forget-password clicks wired in
        // initView read fromWhere.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onClick disables the Weixin button before leaving for the Weixin app; returning here
        // enables it again so a repeat tap works.
        weixinLogin.setEnabled(true);
    }

    public void initData() {
        fromWhere = getIntent().getStringExtra("from");
    }

    private void initView() {

        allLayout = findViewById(R.id.allLayout);
        account = findViewById(R.id.account);
        passward = findViewById(R.id.passward);
        loginBtn = findViewById(R.id.loginBtn);
        weiboLogin = findViewById(R.id.weiboLogin);
        weixinLogin = findViewById(R.id.weixinLogin);
        qqLogin = findViewById(R.id.qqLogin);
        register = findViewById(R.id.register);
        btnBack = findViewById(R.id.back);

        forgetPassword = findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        weiboLogin.setOnClickListener(this);
        weixinLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        register.setOnClickListener(this);
        allLayout.setOnClickListener(this);


        signPresenter = new SignPresenterImpl(this);
    }

    private void loginQQ() {
        // The QQAuthor is built once and reused, so its callback stays tied to this activity's
        // presenter.
        if (qqAuthor == null) {
            qqAuthor = new QQAuthor(this, null, new QQAuthor.QQAuthorSuccessListener() {
                @Override
                public void qqAuthorSuccess(String accessToken, String openId) {
                    AccessTokenKeeper.setQQAccessToken(LoginActivity.this, accessToken);
                    AccessTokenKeeper.setOpenId(LoginActivity.this, openId);
                    // Saves the QQ token and openId before signing in. "0" fills the code
                    // argument, which only the Weixin flow sets to a real value.
                    signPresenter.oauthSignIn(login_qq_type, accessToken, openId, "0");
                }
            });
        }
        qqAuthor.create(1);
    }

    private void loginBySina() {
        if (wbAuthUtils == null) {
            wbAuthUtils = new WBAuthUtils(this, new WBAuthUtils.WeiboAuthorSSOListener() {
                @Override
                public void weiboAuthorSuccess(String accessToken, String uid) {
                    ShowUtils.show(LoginActivity.this, "weibo登录成功");
                    signPresenter.oauthSignIn(login_sina_type, accessToken, uid, "0");
                }
            }, null);
        }
        wbAuthUtils.create();
    }


    private void loginWeixin() {
        // If api is null nothing is sent, and the button disabled in onClick stays off until the
        // next onResume.
        if (ToutiaoApp.api != null) {
            boolean isSetupWx = ToutiaoApp.api.isWXAppInstalled();
            if (!isSetupWx) {
                Toast.makeText(this, "未检测到微信或版本过低", Toast.LENGTH_LONG).show();
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "carjob_wx_login";
                ToutiaoApp.api.sendReq(req);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weixinAuthorLogin(WXAuthorEvent event) {
        getAccessToken(event.getCode());
    }

    private String getAccessToken(final String code) {
        // The access token comes back through showWeiXinAuthor, not the return value, which is
        // always null. Only a non-null model leads to oauthSignIn, with the original code as the
        // last argument; the other callbacks do nothing.
        WeiXinAuthorImpl weiXinAuthor = new WeiXinAuthorImpl(new WeiXinAuthorView() {
            @Override
            public void showLoading(String message) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showWeiXinAuthor(WeiXinAuthorModel weiXinAuthorModel) {
                if (weiXinAuthorModel != null) {
                    signPresenter.oauthSignIn(login_wechat_type, weiXinAuthorModel.getAccess_token(), weiXinAuthorModel.getOpenId(), code);
                }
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
        });
        weiXinAuthor.getWeiXinAuthorData(code);
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning screen that sets result 10 closes this screen. The results are still
        // forwarded below, so the weibo and QQ helpers can finish their own auth.
        if (resultCode == REQUEST_FINISH_ACTIVITY) {
            finish();
        }
        if (wbAuthUtils != null) {
            wbAuthUtils.onActivityForResult(requestCode, resultCode, data);
        }

        if (qqAuthor != null) {
            qqAuthor.onActivityForResult(requestCode, resultCode, data);
        }
    }

    private void loginRequest() {
        String userName = account.getText().toString();
        String userPaw = passward.getText().toString();
        // The empty checks run on the untrimmed text. A value of only spaces passes the check and
        // is sent as an empty string after trim.
        if (TextUtils.isEmpty(userName)) {
            ShowUtils.show(this, "用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(userPaw)) {
            ShowUtils.show(this, "密码不能为空");
            return;
        }
        signPresenter.signIn(userName.trim(), userPaw.trim());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginBtn) {//登陆
            // Also guarded by showLoading removing the listener; the flag covers a click that is
            // already queued.
            if (!already) {
                loginRequest();
            }
        } else if (v.getId() == R.id.weiboLogin) {//微博登陆
            loginBySina();
        } else if (v.getId() == R.id.weixinLogin) {//微信登陆
            v.setEnabled(false);
            loginWeixin();
        } else if (v.getId() == R.id.qqLogin) {//qq登陆
            loginQQ();
        } else if (v.getId() == R.id.register) {//注册
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("from", fromWhere);
            startActivity(intent);
            // Finishes after starting registration, and passes fromWhere on so the flow can route
            // in the same way.
            finish();
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.forgetPassword) {//忘记密码？
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            intent.putExtra("account", account.getText().toString());
            intent.putExtra("from", fromWhere);
            // Request code 1; if the result code is 10, onActivityResult finishes this screen.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.allLayout) {//全屏

            // Tapping outside the fields hides the soft keyboard; peekDecorView can be null before
            // the window is set up.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void gotoActivity() {
        // Each comparison starts from the constant, so a null fromWhere just matches nothing.
        // FORM_DETAIL, FORM_ARTICLE and FORM_BIG_V have no branch here, so for them the screen
        // only sets its result and closes.
        if (FORM_LOGIN.equals(fromWhere)) {
            StartOutActivityEvent event = new StartOutActivityEvent();
            EventBus.getDefault().post(event);
        } else if (FORM_FOOT.equals(fromWhere)) {
            Intent intentFoot = new Intent(this, FootPrintActivity.class);
            intentFoot.putExtra("userid", UserInfoUtils.getUserId());
            startActivity(intentFoot);
        } else if (FORM_SYSTEM_INFO.equals(fromWhere)) {
            Intent intentSystem = new Intent(this, SystemInfoActivity.class);
            startActivity(intentSystem);
        } else if (FORM_USHOP.equals(fromWhere)) {
            JumpHelper.openBrowerActivity(context, MainFragment.ushop, getString(R.string.ushop), false);
        } else if (FORM_MOOD_LIST.equals(fromWhere)) {
            JumpHelper.sendOpenReactActivityBroadcast(this, "MoodList");
        } else if (FORM_MOOD_PUBLISH.equals(fromWhere)) {
            JumpHelper.sendOpenReactActivityBroadcast(this, "PublishMood");
        }
    }

    public static final String FORM_DETAIL = "from_detail";
    public static final String FORM_LOGIN = "from_login";
    public static final String FORM_FOOT = "from_foot";
    public static final String FORM_SYSTEM_INFO = "from_system_info";
    public static final String FORM_USHOP = "from_ushop";
    public static final String FORM_ARTICLE = "from_article";
    public static final String FORM_BIG_V = "from_big_v";
    public static final String FORM_MOOD_LIST = "from_mood_list"; //帖子列表-》登陆
    public static final String FORM_MOOD_PUBLISH = "from_mood_publish";

    @Override
    public void createOrSignSuccess(int action, final Account loginInfo) {
        // A nameExists value of 1 means the account already has a name: after 500 ms it shows the
        // toast, sets result 10, routes and finishes. Any other value opens the name dialog and
        // this screen stays open.
        if (loginInfo.getUser().getNameExists() == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowUtils.show(LoginActivity.this, "登录成功");
                    setResult(RESULT_CODE_LOGIN);
                    gotoActivity();
                    finish();
                }
            }, 500);
        } else {
            UpdateUserNameDialog.showUpdateName(this, loginInfo.getUser().getAvatar(), loginInfo.getUser().getRealname());
        }
    }

    @Override
    public void createOrSignFailure(int action, String message) {
    }

    @Override
    public void showLoading(String message) {
        already = true;
        // Taking the listener off blocks taps while the request is in flight; hideLoading puts it
        // back.
        loginBtn.setOnClickListener(null);
        loginBtn.setText("登录中...");
    }

    @Override
    public void hideLoading() {
        loginBtn.setText("登录");
        already = false;
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void showError(String message) {
        ShowUtils.show(this, message);
        // Here and in the next two callbacks only the label is reset; the already flag and the
        // listener come back only through hideLoading.
        loginBtn.setText("登录");
    }

    @Override
    public void showException(String message) {
        loginBtn.setText("登录");
    }

    @Override
    public void showNetError() {
        loginBtn.setText("登录");
        ShowUtils.show(this, "登录失败");
    }
}
