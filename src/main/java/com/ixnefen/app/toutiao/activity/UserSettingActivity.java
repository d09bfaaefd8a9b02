/*
 * Runs the account settings screen, where the user edits a display name and an avatar and saves
 * them through the presenter. Setup fills both fields from UserInfoUtils. Tapping the avatar runs
 * a camera permission check and then a storage check before SelectPhotoActivity opens, and that
 * picker's result replaces imagePath and sets isChoosePhoto. Saving trims the name and, if a new
 * photo was picked, uploads the photo first. setImageUrl then puts the returned network path in
 * place and submits name and avatar, and setUserInfo stores them locally and closes the screen.
 * imagePath, user_name and isChoosePhoto are shared across these callbacks, and every failure
 * callback dismisses the blocking dialog.
 */
package com.ixnefen.app.toutiao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utancommon.view.UtanToast;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utanphotopicker.activity.SelectPhotoActivity;
import com.ixnefen.app.sdk.utanphotopicker.utils.CircleLoadingDialog;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.presenters.PersionCenterImpl;
import com.ixnefen.app.toutiao.utils.ShowUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.PersionCenterView;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 账号设置页
 */
@RuntimePermissions
public class UserSettingActivity extends TopBaseActivity implements View.OnClickListener, PersionCenterView {

    /**
     * Created in bindViews with this activity as its view, so its outcomes return through the
     * PersionCenterView callbacks below.
     */
    private PersionCenterImpl request;

    private LinearLayout main;
    private TextView tab_bar_text;
    private LinearLayout tab_bar_back;
    private LinearLayout tab_bar_share;
    private TextView tab_bar_user_finish;

    private ImageView iv_share;
    /**
     * Request code for the photo picker launched in callStorage. onActivityResult accepts a result
     * only when it carries this value.
     */
    private int REQUEST_CODE = 2;
    //头像路径
    private String imagePath;

    //编辑框
    private EditText userName;
    /**
     * Trimmed name captured when saving. It is kept in a field because setImageUrl, which runs
     * after the avatar upload, submits it again, and setUserInfo stores it.
     */
    private String user_name;

    private SimpleDraweeView userImage;

    //是否选择了相册里的照片
    private boolean isChoosePhoto = false;

    /**
     * Non-cancelable progress dialog shown while saving. Only setUserInfo and the error callbacks
     * dismiss it, so every presenter outcome must reach one of them.
     */
    private CircleLoadingDialog dialog;

    /**
     * Must run before bindViewEvents and initData, which use the views and the presenter assigned
     * here. It also hides the share icon and shows the finish button in the title bar.
     */
    private void bindViews(){
        dialog = new CircleLoadingDialog(this);
        dialog.setCancelable(false);
        request = new PersionCenterImpl(this);	//实例化presenter

        userImage = findViewById(R.id.userImage);
        userName = findViewById(R.id.userName);
        main = findViewById(R.id.main);

        tab_bar_text = findViewById(R.id.tab_bar_text);
        tab_bar_text.setText("账号设置");

        tab_bar_back = findViewById(R.id.tab_bar_back);
        tab_bar_share = findViewById(R.id.tab_bar_share);
        tab_bar_user_finish = findViewById(R.id.tab_bar_user_finish);

        iv_share = findViewById(R.id.iv_share);
        iv_share.setVisibility(View.GONE);
        tab_bar_user_finish.setVisibility(View.VISIBLE);

    }
    private void bindViewEvents(){
        tab_bar_back.setOnClickListener(this);
        tab_bar_user_finish.setOnClickListener(this);
        userImage.setOnClickListener(this);
        userName.setOnClickListener(this);
        // The keyboard follows the name box's focus. Gaining focus toggles the soft input on, and
        // losing focus hides the keyboard using the box's window token.
        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("onFocusChange","---onFocusChange---"+hasFocus);

                if(hasFocus){

                    InputMethodManager imm = (InputMethodManager) UserSettingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    // 隐藏Android输入法窗口
                    InputMethodManager imm = (InputMethodManager) UserSettingActivity.this.
                            getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(userName. getWindowToken(), 0);
                }
            }
        });
        // A tap on the page background goes to onClick, which takes focus away from the name box.
        main.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        setPageName("账号设置");
        bindViews();
        bindViewEvents();
        initData();
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void callCamera(){
        L.i("CAMERA 权限申请成功");
        // A granted camera permission is only the first step: the storage check follows, and only
        // a storage grant opens the picker.
        UserSettingActivityPermissionsDispatcher.callStorageWithCheck(UserSettingActivity.this);
    }
    @OnShowRationale({Manifest.permission.CAMERA})
    void showRationaleForCamera(final PermissionRequest request) {
        showRationaleDialog("使用此功能需要打开照相机的权限", request);
    }
    //  拒绝并不再提示
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        L.i("拍照的权被拒绝并且勾选了不再提醒");
        askForPermission("拍照");
    }
    //  拒绝
    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onCameraDenied() {
        // The retry button restarts the camera check from the beginning.
        deniedPermissionDialog("视频录制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSettingActivityPermissionsDispatcher.callCameraWithCheck(UserSettingActivity.this);
            }
        });
    }


    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void callStorage(){

        L.i("STORAGE 权限申请成功");
        // The chosen path comes back in onActivityResult under REQUEST_CODE.
        startActivityForResult(new Intent(UserSettingActivity.this,
                SelectPhotoActivity.class), REQUEST_CODE);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForStorage(final PermissionRequest request) {
        showRationaleDialog("修改图像功能需要打开存储的权限", request);
    }

    //  拒绝并不再提示
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        L.i("存储的权被拒绝并且勾选了不再提醒");
        askForPermission("存储");
    }

    //  拒绝
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        // The denial is reported twice: a message now, and a dialog whose button reruns the
        // storage check.
        UtanToast.show("你拒绝了存储的权限，换图像功能不可用");
        deniedPermissionDialog("存储", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSettingActivityPermissionsDispatcher.callStorageWithCheck(UserSettingActivity.this);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher routes the result by request code to the granted, denied or
        // never-ask-again handler above.
        UserSettingActivityPermissionsDispatcher.onRequestPermissionsResult(UserSettingActivity.this, requestCode, grantResults);
    }

    private void initData() {
        // imagePath starts as the stored avatar value, so a save without a new photo submits that
        // value unchanged.
        imagePath = UserInfoUtils.getAvatar();
        user_name = UserInfoUtils.getRealname();

        // The stored avatar is parsed as a URI string, while onActivityResult builds a file URI
        // from a local path.
        userImage.setImageURI(Uri.parse(imagePath));
        userName.setText(user_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab_bar_back:
                finish();

                break;
            case R.id.main:
                // Making the box unfocusable clears its focus, which fires the focus listener and
                // hides the keyboard.
                userName.setFocusable(false);
                userName.setFocusableInTouchMode(false);
                break;
            case R.id.tab_bar_user_finish:
                userName.setFocusable(false);
                userName.setFocusableInTouchMode(false);
                // The text is read and trimmed before it is checked. For example, an input of
                // three spaces becomes an empty string, fails the check, and the box is cleared.
                user_name = userName.getText().toString();
                user_name = user_name.trim();

                if("".equals(user_name)){
                    userName.setText("");
                    ShowUtils.show(UserSettingActivity.this,"用户名不为空");
                }else{
                    // The dialog stays up in both branches until a presenter callback dismisses
                    // it.
                    dialog.show();

                    if (isChoosePhoto) {//如果选了新的头像，先上传头像
                        // Only one of the two presenter calls runs here. After an upload, the
                        // network path returns through setImageUrl, which makes the profile call
                        // itself.
                        request.toPostImage(UserInfoUtils.getUserId(),imagePath);
                    }else {
                        request.toSetUserInfo(imagePath,user_name);
                    }

                }


                break;
            case R.id.userImage:
                // Starts the camera-then-storage permission chain that ends in the photo picker.
                UserSettingActivityPermissionsDispatcher.callCameraWithCheck(UserSettingActivity.this);
                break;
            case R.id.userName:
                // Focus is enabled again, since the other cases turn it off, before it is
                // requested, so the focus listener shows the keyboard.
                userName.setFocusable(true);
                userName.setFocusableInTouchMode(true);
                userName.requestFocus();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_PATH under REQUEST_CODE counts as a chosen photo. Any other result keeps
        // the previous avatar and leaves isChoosePhoto unchanged.
        if (REQUEST_CODE == requestCode && SelectPhotoActivity.RESULT_PATH == resultCode) {
            isChoosePhoto = true;
            // imagePath now holds a local file path until setImageUrl replaces it with the
            // uploaded one.
            imagePath = data.getStringExtra("path");
            userImage.setImageURI(Uri.fromFile(new File(imagePath)));
        }
    }

    @Override
    public void setImageUrl(String pathNet) {
        // Because the flag is cleared and the network path is kept, a retry after a failed profile
        // update submits that path without uploading again.
        imagePath = pathNet;
        isChoosePhoto = false;
        request.toSetUserInfo(imagePath,user_name);
    }

    @Override
    public void upLoadFailure(final String msg) {
        // The upload reports on its network thread: the toast is shown on the main thread.
        ApiClient.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // An empty message is replaced with a generic unknown-error text.
                ShowUtils.show(UserSettingActivity.this,"".equals(msg)?"未知错误":msg);
            }
        });
    }

    @Override
    public void setUserInfo() {
        dialog.dismiss();
        // Saves the same name and avatar path that were just submitted into local user info, then
        // closes the screen.
        UserInfoUtils.updateUserInfo(user_name,imagePath);
        finish();
        ShowUtils.show(UserSettingActivity.this,"修改成功");
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {
        // Each error path dismisses the dialog that the save step left showing.
        ShowUtils.show(UserSettingActivity.this,s);
        dialog.dismiss();
    }

    @Override
    public void showException(String s) {
        L.d("---showException---"+"错误:"+s);
        ShowUtils.show(UserSettingActivity.this,s);
        dialog.dismiss();
    }

    @Override
    public void showNetError() {
        ShowUtils.show(UserSettingActivity.this,"网络错误");
        dialog.dismiss();
    }
}
