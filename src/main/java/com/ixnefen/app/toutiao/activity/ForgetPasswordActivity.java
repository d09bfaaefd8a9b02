/*
 * Resets a forgotten password with an SMS code and then signs the user in with the new password.
 * Tapping the code button checks the phone number, requests a picture code and shows a dialog for
 * typing it. Confirming sends the SMS request: on success a 60-second countdown starts on the
 * button, driven by mHandler, and on failure the button is reset. Submitting checks the inputs and
 * calls ForgetPassImpl; when the result is 0 it signs in through SignPresenterImpl. After sign-in
 * the page either hands a result back to a caller that came from the detail page or opens the
 * personal centre.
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

import com.ixnefen.app.sdk.utancommon.text.StringUtils;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.dialog.UpdateUserNameDialog;
import com.ixnefen.app.toutiao.model.Account;
import com.ixnefen.app.toutiao.model.ForgetPassModel;
import com.ixnefen.app.toutiao.presenters.ForgetPassImpl;
import com.ixnefen.app.toutiao.presenters.SendSmsOfRegisterImpl;
import com.ixnefen.app.toutiao.presenters.SignPresenterImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.ForgetPassView;
import com.ixnefen.app.toutiao.view.SendSmsOfRegisterView;
import com.ixnefen.app.toutiao.view.SignView;

/**
 * Desc:忘记密码
 */
public class ForgetPasswordActivity extends TopBaseActivity implements View.OnClickListener, SendSmsOfRegisterView {
    /**
     * Countdown length in seconds. The button shows 59 down to 1, one value per second, and then
     * resets.
     */
    public static final int RE_SEND_SMS_WAIT_TIME = 60;
    private ImageView back;
    private Button captcha;
    private Button commeitBtn;
    private LinearLayout allLayout;

    /**
     * Holds the latest countdown so smsFailure can cancel its pending tick.
     */
    private Count mCount;//倒计时
    /**
     * Created while the activity is built, so it runs the countdown and resets on the main thread
     * where the button can be changed.
     */
    private Handler mHandler = new Handler();
    private ImageView verifyImage;
    private EditText verifyCode;

    private EditText account;
    private EditText passward;
    private EditText captchaEdit;
    public static final String FIND_PWD = "findpwd";

    private SendSmsOfRegisterImpl sendSmsRequest;//（获得图片）
    /**
     * Result code set for a caller that opened this page from the detail page.
     */
    private int REQUEST_FINISH_ACTIVITY = 10;
    private String userAccount; //上个页面传过来的用户名
    private String fromWhere;   //上个页面的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setPageName("忘记密码");
        initView();
    }

    private void initView() {
        // Either extra may be null; the account field is prefilled only when a non-empty account
        // was passed.
        userAccount = getIntent().getStringExtra("account");
        fromWhere = getIntent().getStringExtra("from");

        account = findViewById(R.id.account);
        if(!TextUtils.isEmpty(userAccount)) {
            account.setText(userAccount);
        }

        allLayout = findViewById(R.id.allLayout);
        passward = findViewById(R.id.passward);
        captchaEdit = findViewById(R.id.et_captcha);
        captcha = findViewById(R.id.btnCaptcha);
        commeitBtn = findViewById(R.id.commitBtn);
        back = findViewById(R.id.back);

        captcha.setOnClickListener(this);
        back.setOnClickListener(this);
        commeitBtn.setOnClickListener(this);
        allLayout.setOnClickListener(this);

        // One presenter serves both the picture-code and SMS requests and answers through this
        // activity's SendSmsOfRegisterView methods.
        sendSmsRequest = new SendSmsOfRegisterImpl(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.btnCaptcha) {
            if (checkMobileInput()) {
                // showVerifyImage draws into verifyImage, which is assigned just below from the
                // dialog layout.
                request();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogView = inflater.inflate(R.layout.verify_dialog, null);
                verifyImage = dialogView.findViewById(R.id.verifyImage);
                verifyCode = dialogView.findViewById(R.id.verifyCode);
                // Tapping the picture asks for a fresh picture code.
                verifyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendSmsRequest != null) {
                            sendSmsRequest.getFile(FIND_PWD);
                        }
                    }
                });
                builder.setView(dialogView);
                // The positive button gets its real listener only after show(), because getButton
                // returns the button only once the dialog is shown. A listener set here would
                // close the dialog on any tap, while the one below keeps it open when the code is
                // empty.
                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(verifyCode.getText().toString())) {
                                ShowUtils.show(ForgetPasswordActivity.this, "请输入验证码");
                            } else {
                                // Sends the phone number, the typed picture code and the "findpwd"
                                // scene; only a non-empty code closes the dialog.
                                sendSmsRequest.sendSmsOfRegister(account.getText().toString(), verifyCode.getText().toString(), FIND_PWD);
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        } else if (view.getId() == R.id.commitBtn) {
            if (checkAll()) {
                setPwd(account.getText().toString(), passward.getText().toString(), captchaEdit.getText().toString());
            }
        } else if (view.getId() == R.id.allLayout) {
            // Tapping the background hides the soft keyboard. peekDecorView returns null if the
            // window has no decor yet, so that case is skipped.
            View v = getWindow().peekDecorView();
            if (null != v) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    private Boolean checkAll() {
        // Checks run in order and stop at the first failure with its message. For example, a valid
        // number with the five-character code "12345" stops at the code check, whatever the
        // password is.
        if (!StringUtils.isMobileNumber(account.getText().toString().trim())) {
            ShowUtils.show(ForgetPasswordActivity.this, getResources().getString(R.string.check_your_account));
            return false;
        } else if (captchaEdit.getText().toString().length() < 6) {
            ShowUtils.show(ForgetPasswordActivity.this, getResources().getString(R.string.check_your_captcha));
            return false;
        } else if (passward.getText().toString().length() < 6) {
            ShowUtils.show(ForgetPasswordActivity.this, getResources().getString(R.string.check_your_password));
            return false;
        }

        return true;
    }

    private void setPwd(final String mobile, final String pwd, String captcha) {
        // This view only switches the submit label between "提交中..." and "提交" and reports errors;
        // success is handled in showForgetModel.
        ForgetPassImpl pass = new ForgetPassImpl(new ForgetPassView() {
            @Override
            public void showForgetModel(ForgetPassModel forgetPassModel) {
                int result = forgetPassModel.getUtanToToutiao();
                //没有此用户
                if (result != 0) {
                    ShowUtils.show(ForgetPasswordActivity.this, "不存在此用户");
                    //有该用户(登录)
                } else {
                    String userId = String.valueOf(forgetPassModel.getUserid());
                    // Signs in with the phone number as the account and the newly set password.
                    login(mobile, pwd, userId);
                }
            }

            @Override
            public void showLoading(String msg) {
                commeitBtn.setText("提交中...");
            }

            @Override
            public void hideLoading() {
                commeitBtn.setText("提交");
            }

            @Override
            public void showError(String errorMsg) {
                commeitBtn.setText("提交");
                ShowUtils.show(ForgetPasswordActivity.this, errorMsg);
            }

            @Override
            public void showException(String errorMsg) {
                commeitBtn.setText("提交");
            }

            @Override
            public void showNetError() {
                commeitBtn.setText("提交");
                ShowUtils.show(ForgetPasswordActivity.this, "提交失败");
            }
        });
        pass.setPwd(mobile, pwd, captcha);
    }

    private void login(String account, String password, String userId) {
        SignPresenterImpl signPresenter = new SignPresenterImpl(new SignView() {
            @Override
            public void showLoading(String msg) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorMsg) {
                ShowUtils.show(ForgetPasswordActivity.this, errorMsg);
            }

            @Override
            public void showException(String errorMsg) {

            }

            @Override
            public void showNetError() {
                ShowUtils.show(ForgetPasswordActivity.this, "登录失败");
            }


            @Override
            public void createOrSignSuccess(int action, Account account) {
                // A user whose name flag is 1 is saved and the page closes. Any other value keeps
                // the page open and shows the dialog for setting a user name.
                if (account.getUser().getNameExists() == 1) {
                    UserInfoUtils.saveUserInfo(account);
                    // A caller from the detail page gets result code 10 and no new screen is
                    // opened.
                    if(fromWhere != null && "from_detail".equals(fromWhere)) {
                        setResult(REQUEST_FINISH_ACTIVITY);
                    } else {
                        gotoPersionCenter();
                    }
                    finish();
                } else {
                    UpdateUserNameDialog.showUpdateName(ForgetPasswordActivity.this,
                            account.getUser().getAvatar(), account.getUser().getRealname());
                }
            }

            @Override
            public void createOrSignFailure(int action, String msg) {

            }
        });
        signPresenter.signIn(account, password);
    }

    private void gotoPersionCenter() {
        Intent intent = new Intent(ForgetPasswordActivity.this, PersionCenterActivity.class);
        startActivity(intent);
        finish();
    }

    private void request() {
        sendSmsRequest.getFile(FIND_PWD);
    }

    @Override
    protected void onDestroy() {
        // A running countdown would keep re-posting itself for the finished page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showSendSmsOfRegisterView(String msg) {
        ShowUtils.show(ForgetPasswordActivity.this, getResources().getString(R.string.send_sms_success_hit));
        // Each successful send starts a fresh countdown at 60; post runs the first tick at once,
        // so the button is disabled immediately.
        mCount = new Count();
        mHandler.post(mCount);
    }

    @Override
    public void showVerifyImage(Bitmap bitmap) {
        verifyImage.setImageBitmap(bitmap);
    }

    @Override
    public void showVerifyError() {
        ShowUtils.show(ForgetPasswordActivity.this, "获取验证码错误");
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {
        smsFailure(errorMsg);
    }

    @Override
    public void showException(String errorMsg) {
        smsFailure("请求出现异常");
    }

    @Override
    public void showNetError() {
        smsFailure("网络异常");
    }

    /**
     * Shows the message and then, through the handler, restores the button and cancels the pending
     * tick of the latest countdown.
     */
    private void smsFailure(String errorMsg) {
        ShowUtils.show(ForgetPasswordActivity.this, errorMsg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                resetSendSMS(mCount);
            }
        });
    }

    /**
     * 验证是否输入手机号
     */
    private Boolean checkMobileInput() {
        if (!StringUtils.isMobileNumber(account.getText().toString().trim())) {
            ShowUtils.show(ForgetPasswordActivity.this, getResources().getString(R.string.check_your_account));
            return false;
        }

        return true;
    }

    /**
     * 重置验证码
     */
    private void resetSendSMS(Runnable runnable) {
        // Restores the button label, enables it and colours it black again, then drops any pending
        // tick of the given runnable so the countdown cannot re-disable it.
        captcha.setText(R.string.register_receive_message_captcha);
        captcha.setEnabled(true);
        captcha.setTextColor(Color.BLACK);
        mHandler.removeCallbacks(runnable);
    }


    /**
     * 验证码倒计时
     */
    class Count implements Runnable {
        /**
         * Counts down from RE_SEND_SMS_WAIT_TIME; each Count instance keeps its own value.
         */
        int cd = RE_SEND_SMS_WAIT_TIME;

        @Override
        public void run() {
            // Trace: a tick at cd 60 sets it to 59 and shows 59; the tick at cd 2 shows 1. The
            // next tick sees cd 1 and resets the button.
            if (cd > 1) {
                cd--;
                captcha.setTextColor(Color.GRAY);
                captcha.setEnabled(false);
                captcha.setText(String.format(getString(R.string.receive_message_captcha_next), cd));

                // Schedules the next tick one second later on the same handler, so onDestroy's
                // removeCallbacksAndMessages also stops it.
                mHandler.postDelayed(this, 1000);
            } else {
                resetSendSMS(this);
            }
        }
    }


}
