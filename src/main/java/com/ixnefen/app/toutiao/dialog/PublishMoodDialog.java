/*
 * Full-screen dimmed dialog with shortcut buttons for publishing a mood, the U-shop, the one-yuan
 * page and a daily sign-in. show(detailType) decides whether it appears, using a stored pull
 * counter, the day last recorded under "publish_mood_date", and the static
 * MainFragment.isPublishMoodShow flag. Most shortcut taps record today's date, so the dialog stays
 * hidden for the rest of that day. Sign-in sets the button icon first, calls UserSignedImpl, and
 * either undoes that icon on failure or stores the signed state and briefly shows a reward popup.
 * While the dialog is shown, it listens on EventBus so the sign-in icon follows PublishMoodEvent.
 */
package com.ixnefen.app.toutiao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.MainFragment;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.activity.LoginActivity;
import com.ixnefen.app.toutiao.eventbus.PublishMoodEvent;
import com.ixnefen.app.toutiao.model.UserSignedModel;
import com.ixnefen.app.toutiao.presenters.UserSignedImpl;
import com.ixnefen.app.toutiao.utils.TimeUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.utils.UtanSnackbar;
import com.ixnefen.app.toutiao.view.UserSignedView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishMoodDialog extends Dialog implements View.OnClickListener {

    private FrameLayout allLayout;
    private FrameLayout llLayout;
    private ImageView imageCloseDialog;
    private ImageView buttonPublishMood;
    private ImageView buttonUDou;
    private ImageView buttonAttendance;
    private ImageView button1Yuan;
    /**
     * Reward popup shown after a successful sign-in. It is reused until dismissLoading clears it.
     */
    public LoadingDialog mLoading;
    /**
     * Mirrors the sign-in icon. It is set as soon as the button is tapped, so a second tap before
     * the server answers sends no new request.
     */
    private boolean isAlreadyAttendance = false;
    private Activity activity;

    /**
     * Backed by the "config" store. It holds the day the dialog was last acted on and the count of
     * list pulls.
     */
    PreferencesUtils preferencesUtils;

    public PublishMoodDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // The context must be an Activity, or this cast throws ClassCastException. The activity
        // supplies snackbar roots and the finishing check.
        this.activity = (Activity) context;
        preferencesUtils = new PreferencesUtils("config");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key closes it through cancel, which also calls dismiss, so the EventBus
        // subscription is still removed; in that case today's date is not recorded.
        super.setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mView = inflater.inflate(R.layout.view_publish_mood_dialog, null);
        mView.setBackgroundColor(Color.BLACK);
        // Alpha 50 of 255 dims the screen behind the buttons.
        mView.getBackground().setAlpha(50);
        setContentView(mView);

        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the sign-in icon in step with PublishMoodEvent while the dialog is open, each time
        // it is shown; dismiss() unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(PublishMoodEvent message) {
        // Rereads the stored sign-in state, so a sign-in made elsewhere updates the icon.
        checkAttendance();
    }

    private void initView() {

        // The layout's allLayout view is stored in llLayout.
        llLayout = this.findViewById(R.id.allLayout);
        imageCloseDialog = this.findViewById(R.id.imageCloseDialog);
        buttonPublishMood = this.findViewById(R.id.buttonPublishMood);
        buttonUDou = this.findViewById(R.id.buttonUDou);
        button1Yuan = this.findViewById(R.id.button1Yuan);
        buttonAttendance = this.findViewById(R.id.buttonAttendance);

        imageCloseDialog.setOnClickListener(this);
        buttonAttendance.setOnClickListener(this);
        buttonPublishMood.setOnClickListener(this);
        buttonUDou.setOnClickListener(this);
        button1Yuan.setOnClickListener(this);
        llLayout.setOnClickListener(this);

        // Sets the icon from the stored state on creation. Later changes arrive through updateUI
        // or the sign-in callback.
        checkAttendance();
    }

    public void checkAttendance() {
        // Only the value 1 counts as signed; any other value shows the unsigned icon.
        if (UserInfoUtils.getIsSigned() == 1) {
            L.d("checkAttendance 已签到");
            buttonAttendance.setImageResource(R.drawable.icon_dialog_attendance_already);
            isAlreadyAttendance = true;
        } else {
            L.d("checkAttendance 未签到");
            buttonAttendance.setImageResource(R.drawable.icon_dialog_attendance);
            isAlreadyAttendance = false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imageCloseDialog) {
            // Storing today's date keeps show() from opening the dialog again the same day. Close,
            // publish, shop and one-yuan all do this; sign-in and background taps do not.
            preferencesUtils.put("publish_mood_date", TimeUtils.getDay()).commit();
            dismiss();
        } else if (id == R.id.buttonPublishMood) {
            preferencesUtils.put("publish_mood_date", TimeUtils.getDay()).commit();
            //心情发布
            AlyticsAgent.getInstance()
                    .where("新闻列表页", "新闻列表页", "主页面")
                    .action("1")
                    .setButton_type("100")
                    .setButton_name("心情发布")
                    .build().
                    submit();
            // Opens the publish screen only when the user is logged in. Otherwise the login screen
            // opens with "from_mood_publish" as its source, and this dialog stays open.
            if (gotoLoginActivity("from_mood_publish")) {
                JumpHelper.sendOpenReactActivityBroadcast(this.getContext(), "PublishMood");
            }
        } else if (id == R.id.buttonUDou) {
            preferencesUtils.put("publish_mood_date", TimeUtils.getDay()).commit();
            if (gotoLoginActivity("from_ushop")) {
                JumpHelper.openBrowerActivity(this.getContext(), MainFragment.ushop, this.getContext().getString(R.string.ushop), false);
            }
        } else if (id == R.id.button1Yuan) {
            preferencesUtils.put("publish_mood_date", TimeUtils.getDay()).commit();
            // With no URL set, the button only shows a toast. Unlike the other shortcuts, it does
            // not require login.
            if (TextUtils.isEmpty(MainFragment.yiyuangouUrl)) {
                Toast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            } else {
                JumpHelper.openBrowerActivity(this.getContext(), MainFragment.yiyuangouUrl, this.getContext().getString(R.string.yiyuangouUrl), false);
            }
        } else if (id == R.id.allLayout) {
            // 点击背景不做处理
        } else if (id == R.id.buttonAttendance) {
            // Sign-in passes an empty source to the login screen.
            if (gotoLoginActivity("")) {
                if (!isAlreadyAttendance) {
                    // Shows the signed icon before the request returns. Each failure callback
                    // below restores the unsigned state through resetAttendance.
                    buttonAttendance.setImageResource(R.drawable.icon_dialog_attendance_already);
                    isAlreadyAttendance = true;
                    UserSignedImpl signed = new UserSignedImpl(new UserSignedView() {
                        @Override
                        public void showLoading(String title) {

                        }

                        @Override
                        public void hideLoading() {
                        }

                        @Override
                        public void showNetError() {
                            UtanSnackbar.alert(ToutiaoApp.getInstance().getRootView(activity), "网络错误");
                            resetAttendance();
                        }

                        @Override
                        public void showException(String error) {
                            // An exception resets the button without showing any message.
                            resetAttendance();
                        }

                        @Override
                        public void showError(String error) {
                            UtanSnackbar.alert(ToutiaoApp.getInstance().getRootView(activity), error);
                            resetAttendance();
                        }

                        @Override
                        public void userSigned(UserSignedModel data) {
                            buttonAttendance.setImageResource(R.drawable.icon_dialog_attendance_already);
                            isAlreadyAttendance = true;
                            UtanSnackbar.toast(ToutiaoApp.getInstance().getRootView(activity), "签到成功");
                            // Stores the signed flag, so checkAttendance and later dialogs show
                            // the signed icon.
                            UserInfoUtils.setIsSigned(1);
                            // Example: a response with udou 5 gives the title "优豆增加5" and the
                            // animated text "+5".
                            uDouDialog("优豆增加" + data.getUdou(), "+" + data.getUdou());
                        }

                    });
                    signed.sign();
                }
            }
        }
    }

    private void uDouDialog(String title, String addNum) {
        // Showing a dialog over a finishing activity would fail, so the reward popup is skipped.
        if (activity.isFinishing()) {
            return;
        }
        try {
            if (mLoading == null) {
                // Built only when no popup exists. dismissLoading clears the field, so the next
                // reward builds a fresh popup.
                mLoading = new LoadingDialog(getContext(), new DialogUBean(getContext(), title));
                mLoading.setCancelable(false);
                mLoading.setCanceledOnTouchOutside(false);
            }
            mLoading.show();
            mLoading.startY(addNum);
            // The no-argument Handler binds to the calling thread's Looper, and the popup is
            // closed after 1000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dismissLoading();
                }
            }, 1000);
        } catch (WindowManager.BadTokenException e) {
            // A BadTokenException, thrown when the window token is no longer valid, is printed and
            // otherwise ignored.
            e.printStackTrace();
        }

    }

    public void dismissLoading() {
        if (mLoading != null) {
            if (mLoading.isShowing()) {
                mLoading.dismiss();
            }
        }
        // Nulled even when the popup was not showing, so uDouDialog always creates a new one
        // afterwards.
        mLoading = null;
    }

    private void resetAttendance() {
        // Returns to the unsigned icon and flag, so the user can tap to sign in again.
        buttonAttendance.setImageResource(R.drawable.icon_dialog_attendance);
        isAlreadyAttendance = false;
    }

    private boolean gotoLoginActivity(String from) {
        // When unLoginTrip returns true, the login screen opens with "from" as an extra and false
        // tells the caller to stop. True means the caller may go on.
        if (UserInfoUtils.unLoginTrip()) {
            Intent intent = new Intent(this.getContext(), LoginActivity.class);
            intent.putExtra("from", from);
            this.getContext().startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Callers pass "detail" or "list". Any other value, including null or empty, never shows the
     * dialog.
     */
    public void show(String detailType) {
        int pullListNum = preferencesUtils.getInt("pull_list_num", 0);

        // A stored -1 turns the dialog off for every call.
        if (pullListNum == -1) {
            return;
        } else {
            String showDate = preferencesUtils.getString("publish_mood_date", "");
            if (!TextUtils.isEmpty(detailType)) {
                if ("detail".equals(detailType)) {
                    // Shows only when the dialog was not acted on today, is not already on screen,
                    // and the shared flag allows it. Clearing the flag keeps other calls from
                    // showing it until the flag is set back to true.
                    if (!showDate.equals(TimeUtils.getDay()) && !this.isShowing() && MainFragment.isPublishMoodShow) {
                        MainFragment.isPublishMoodShow = false;
                        super.show();
                    }
                } else if ("list".equals(detailType)) {
                    // Counts list pulls. Starting from 0, the first three calls raise the stored
                    // count to 1, 2 and 3 without showing anything. From the fourth call on, the
                    // count stays at 3 and the show checks apply.
                    if (pullListNum < 3) {
                        //累计下拉的次数
                        preferencesUtils.put("pull_list_num", ++pullListNum).commit();
                    } else {
                        if (!showDate.equals(TimeUtils.getDay()) && !this.isShowing() && MainFragment.isPublishMoodShow) {
                            MainFragment.isPublishMoodShow = false;
                            super.show();
                        }
                    }
                }
            }
        }
    }
}
