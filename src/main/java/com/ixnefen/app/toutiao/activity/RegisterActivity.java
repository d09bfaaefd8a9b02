/*
 * Runs the phone registration screen. Tapping the captcha button validates the number, fetches a
 * picture code and shows a dialog for it; submitting the dialog asks the SMS presenter to text a
 * captcha, and its success starts a Count that disables the button for a minute. The register
 * button validates every field, registers through RegisterImpl and then signs in with the same
 * mobile and password through SignPresenterImpl. A successful sign-in either finishes with a
 * result, when the "from" extra is "from_detail", or opens the personal center.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnefen.app.sdk.utancommon.text.StringUtils;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.dialog.UpdateUserNameDialog;
import com.ixnefen.app.toutiao.model.Account;
import com.ixnefen.app.toutiao.model.RegisterModel;
import com.ixnefen.app.toutiao.presenters.RegisterImpl;
import com.ixnefen.app.toutiao.presenters.SendSmsOfRegisterImpl;
import com.ixnefen.app.toutiao.presenters.SignPresenterImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.RegisterView;
import com.ixnefen.app.toutiao.view.SendSmsOfRegisterView;
import com.ixnefen.app.toutiao.view.SignView;

/**
 * Receives the SMS presenter's callbacks itself; the register and sign-in presenters report to
 * anonymous views built per request.
 */
public class RegisterActivity extends TopBaseActivity implements View.OnClickListener, SendSmsOfRegisterView {
    /**
     * Seconds the captcha button stays disabled; Count starts from this value.
     */
    public static final int RE_SEND_SMS_WAIT_TIME = 60;
    public static final String REGISTER = "register";
    private RelativeLayout back;
    private LinearLayout protocol;
    private EditText account, passward;
    private TextView captchEdit;
    private Button register, captcha;
    private String accountId, pwd, fromWhere;
    private Count mCount;
    private LinearLayout allLayout;
    private SendSmsOfRegisterImpl sendSmsRequest;
    private ImageView verifyImage;
    private EditText verifyCode;
    /**
     * Result code handed to setResult when the page was opened from a detail page.
     */
    private int REQUEST_FINISH_ACTIVITY = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setPageName("注册");
        // Null when the launching Intent has no "from" extra, which leads sign-in to the personal
        // center branch.
        fromWhere = getIntent().getStringExtra("from");
        initView();
    }

    private void initView() {
        account = findViewById(R.id.account);
        passward = findViewById(R.id.passward);
        captcha = findViewById(R.id.btnCaptcha);
        protocol = findViewById(R.id.protocol);
        register = findViewById(R.id.reigsterBtn);
        back = findViewById(R.id.back);
        captchEdit = findViewById(R.id.et_captcha);
        allLayout = findViewById(R.id.allLayout);

        captcha.setOnClickListener(this);
        protocol.setOnClickListener(this);
        register.setOnClickListener(this);
        back.setOnClickListener(this);
        allLayout.setOnClickListener(this);

        // The presenter reports image and SMS results back to this activity's
        // SendSmsOfRegisterView methods.
        sendSmsRequest = new SendSmsOfRegisterImpl(this);
    }

    private void request() {
        // Asks for the picture code; it arrives through showVerifyImage or showVerifyError.
        sendSmsRequest.getFile(REGISTER);
    }

    private Handler handler = new Handler();

    /**
     * Shared by every SMS-presenter failure. The reset is posted through the handler, so it runs
     * on the thread that built the activity and removes any pending tick of the current Count.
     */
    private void smsFailure(String data) {
        ShowUtils.show(this, data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                resetSendSMS(mCount);
            }
        });
    }

    /**
     * On success the nickname is discarded and the same mobile and password are used to sign in.
     */
    private void registerRequest(String mobile, String realname, String pwd, String captcha) {
        RegisterImpl registerRequest = new RegisterImpl(new RegisterView() {
            @Override
            public void showRegister(RegisterModel registerModel) {
                ShowUtils.show(RegisterActivity.this, "注册成功");
                login(mobile, pwd, String.valueOf(registerModel.getUserid()));
            }

            @Override
            public void showLoading(String string) {
                // The button text is the only progress indicator; each failure callback puts "注册"
                // back, and hideLoading leaves it untouched.
                register.setText("注册中...");
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String string) {
                register.setText("注册");
                ShowUtils.show(RegisterActivity.this, string);
            }

            @Override
            public void showException(String string) {
                register.setText("注册");
            }

            @Override
            public void showNetError() {
                register.setText("注册");
                ShowUtils.show(RegisterActivity.this, "注册失败");
            }
        });
        registerRequest.register(mobile, realname, pwd, captcha);
    }

    /**
     * Only a user whose name exists (flag 1) has their info saved and leaves the page; otherwise
     * the page stays open with the rename dialog shown.
     */
    private void login(String account, String password, String userId) {
        SignPresenterImpl signPresenter = new SignPresenterImpl(new SignView() {
            @Override
            public void createOrSignSuccess(int action, Account loginInfo) {
                //保存用户信息
                if (loginInfo.getUser().getNameExists() == 1) {
                    UserInfoUtils.saveUserInfo(loginInfo);
                    if (fromWhere != null && "from_detail".equals(fromWhere)) {
                        setResult(REQUEST_FINISH_ACTIVITY);
                    } else {
                        gotoPersionCenter();
                    }
                    // Runs on both branches, so the page closes whether a result was set or the
                    // personal center was opened.
                    finish();
                } else {
                    UpdateUserNameDialog.showUpdateName(RegisterActivity.this, loginInfo.getUser().getAvatar(), loginInfo.getUser().getRealname());
                }

            }

            @Override
            public void createOrSignFailure(int action, String error) {

            }

            @Override
            public void showLoading(String msg) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String msg) {
                register.setText("注册");
                ShowUtils.show(RegisterActivity.this, msg);
            }

            @Override
            public void showException(String msg) {
                register.setText("注册");
            }

            @Override
            public void showNetError() {
                register.setText("注册");
                ShowUtils.show(RegisterActivity.this, "登录失败");
            }
        });
        signPresenter.signIn(account, password);
    }

    /**
     * 跳转到个人中心页面
     */
    private void gotoPersionCenter() {
        Intent intent = new Intent(this, PersionCenterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The picture code is requested before the dialog exists, and verifyImage is assigned only
        // when the dialog view is inflated below.
        if (v.getId() == R.id.btnCaptcha) {
            if (checkMobileInput()) {
                request();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.verify_dialog, null);
                verifyImage = view.findViewById(R.id.verifyImage);
                // Tapping the picture fetches a new one from the presenter.
                verifyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendSmsRequest != null) {
                            sendSmsRequest.getFile(REGISTER);
                        }
                    }
                });
                verifyCode = view.findViewById(R.id.verifyCode);
                builder.setView(view);
                // No listener here, because the default one would dismiss the dialog even with an
                // empty code; a custom listener is attached after show().
                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                // The button is looked up only after show(), since the dialog creates its buttons
                // when shown.
                if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(verifyCode.getText().toString())) {
                                ShowUtils.show(RegisterActivity.this, "请输入验证码");
                            } else {
                                // The dialog closes only once a code was entered; the SMS result
                                // later reaches showSendSmsOfRegisterView or the failure
                                // callbacks.
                                sendSmsRequest.sendSmsOfRegister(account.getText().toString(), verifyCode.getText().toString(), REGISTER);
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }


        } else if (v.getId() == R.id.protocol) {
        } else if (v.getId() == R.id.reigsterBtn) {
            if (checkAll()) {
                accountId = account.getText().toString().trim();
                // Uses the last four characters of the trimmed mobile, for example "13800138000"
                // gives "8000"; this relies on checkAll having accepted the number first.
                String mNickName = String.format(getResources().getString(R.string.register_nickname),
                        accountId.substring(accountId.length() - 4, accountId.length()));
                pwd = passward.getText().toString();
                // The captcha and password are sent untrimmed, while the mobile is trimmed.
                String cap = captchEdit.getText().toString();
                registerRequest(accountId, mNickName, pwd, cap);
            }
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.allLayout) {
            // peekDecorView returns null if the window has no decor view yet, in which case
            // nothing is hidden.
            View view = getWindow().peekDecorView();
            if (null != view) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Same mobile test as the first step of checkAll, used before the captcha flow, which needs no
     * other field.
     */
    private Boolean checkMobileInput() {
        if (!StringUtils.isMobileNumber(account.getText().toString().trim())) {
            ShowUtils.show(this, getResources().getString(R.string.check_your_account));
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and only the first failure is shown; for example a valid mobile with a
     * five-character captcha reports the captcha message even if the password is also short.
     */
    private Boolean checkAll() {
        if (!StringUtils.isMobileNumber(account.getText().toString().trim())) {
            ShowUtils.show(this, getResources().getString(R.string.check_your_account));
            return false;
        } else if (captchEdit.getText().toString().length() < 6) {

            ShowUtils.show(this, getResources().getString(R.string.check_your_captcha));
            return false;
        } else if (passward.getText().toString().length() < 6) {
            ShowUtils.show(this, getResources().getString(R.string.check_your_password));
            return false;
        }
        return true;
    }

    /**
     * Restores the button's label, state and colour, then drops any queued run of r so the
     * countdown stops.
     */
    private void resetSendSMS(Runnable r) {
        captcha.setText(R.string.register_receive_message_captcha);
        captcha.setEnabled(true);
        captcha.setTextColor(Color.BLACK);
        handler.removeCallbacks(r);
    }

    @Override
    protected void onDestroy() {
        // A running countdown would keep re-posting itself for the finished page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showSendSmsOfRegisterView(String response) {
        // Each successful send creates a new Count, so the countdown starts again from 60.
        ShowUtils.show(this, getResources().getString(R.string.send_sms_success_hit));
        mCount = new Count();
        // Posted without delay, so the first tick, showing 59, appears at once.
        handler.post(mCount);
    }

    @Override
    public void showVerifyImage(Bitmap response) {
        // verifyImage exists only after the captcha dialog has been inflated.
        verifyImage.setImageBitmap(response);
    }

    @Override
    public void showVerifyError() {
        ShowUtils.show(this, "获取验证码错误");
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        // The image and the SMS request share these failure callbacks, so each one resets the
        // countdown button.
        smsFailure(msg);
    }

    @Override
    public void showException(String msg) {
        smsFailure("请求出现异常");
    }

    @Override
    public void showNetError() {
        smsFailure("网络异常");
    }

    class Count implements Runnable {
        /**
         * Starts at RE_SEND_SMS_WAIT_TIME. The first run shows 59, later runs show 58 down to
         * 1 at one-second steps, and the run that finds cd at 1 resets the button about 59 seconds
         * after the first.
         */
        int cd = RE_SEND_SMS_WAIT_TIME;

        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            // With cd at 60 the run shows 59 and reposts; once cd reaches 1 the next run takes the
            // reset branch instead.
            if (cd > 1) {
                cd--;
                captcha.setTextColor(Color.GRAY);
                captcha.setEnabled(false);
                captcha.setText(String.format(getString(R.string.receive_message_captcha_next), cd));

                // Reposts itself, so the countdown only stops through resetSendSMS() removing this
                // Runnable, or onDestroy.
                handler.postDelayed(this, 1000);
            } else {
                resetSendSMS(this);
            }
        }
    }
}
