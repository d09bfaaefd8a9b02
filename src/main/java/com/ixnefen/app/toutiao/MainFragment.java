package com.ixnefen.app.toutiao;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnefen.app.sdk.utancommon.log.L;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页：频道标签行和内容容器。StartupActivity 以 tag "mainFragment" 添加它，并把
 * onActivityResult 转给它。
 */
@RuntimePermissions
public class MainFragment extends TopBaseFragment {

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

    public static Fragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPublishMoodShow = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    /**
     * Results of screens started through the activity come here; the tab fragments in the
     * container get them too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void callCamera() {
        L.i("CAMERA 权限申请成功");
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
