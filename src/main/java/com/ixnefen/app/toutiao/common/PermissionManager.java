/*
 * Shows permission dialogs built with MaterialDialog, for flows that use the PermissionsDispatcher
 * PermissionRequest type. One dialog resumes or cancels a pending request, one sends the user to
 * the app's system settings page, and one hands its buttons to listeners the caller supplies. Each
 * method builds a new dialog, wires two buttons that dismiss it after their action, and shows it
 * at once.
 */
package com.ixnefen.app.toutiao.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.tencent.open.utils.Global;
import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.sdk.utancommon.log.L;

import me.drakeet.materialdialog.MaterialDialog;

import permissions.dispatcher.PermissionRequest;

public class PermissionManager {

  /**
   * Resolves the message through the application object rather than the given context, then defers
   * to the String overload.
   */
  protected void showRationaleDialog(Context context, int messageResId, final PermissionRequest request) {
    showRationaleDialog(context, App.getApplication().getString(messageResId), request);
  }

  /**
   * 在需要授权之前弹出说明对话框，如果继续则调用PermissionRequest的proceed()方法，如果取消则调用PermissionRequest的cancel()方法
   *
   * @param message 提供了一个权限说明的消息
   */
  public void showRationaleDialog(final Context context, String message, final PermissionRequest request) {
    L.i("message：" + message);
    final MaterialDialog materialDialog = new MaterialDialog(context);
    materialDialog.setCanceledOnTouchOutside(true);
    materialDialog.setTitle("权限提示");
    materialDialog.setMessage(message);
    // This later call is the setting that holds, so a touch outside leaves the dialog open; the
    // other two dialogs do the same.
    materialDialog.setCanceledOnTouchOutside(false);
    materialDialog.setPositiveButton("确定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // proceed lets the pending permission request go on, and cancel on the other button
            // ends it; either way the dialog is dismissed afterwards.
            request.proceed();
            materialDialog.dismiss();
          }
        });
    materialDialog.setNegativeButton("取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            request.cancel();
            materialDialog.dismiss();
          }
        });
    materialDialog.show();
  }

  /**
   * 引导用户到应用设置页面去操作
   *
   * @param message 需要什么权限
   */
  public void askForPermission(final Context context, String message) {
    final MaterialDialog materialDialog = new MaterialDialog(context);
    materialDialog.setCanceledOnTouchOutside(true);
    materialDialog.setTitle("权限提示");
    materialDialog.setMessage("当前应用缺少" + message + "权限,请去设置界面打开\n" + "打开之后按两次返回键可回到该应用哦");
    materialDialog.setCanceledOnTouchOutside(false);
    materialDialog.setPositiveButton("设置", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Opens the system detail screen for the package named by Global.getPackageName, given
            // as a package: URI, where the user can grant the permission by hand.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + Global.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
            materialDialog.dismiss();
          }
        });
    materialDialog.setNegativeButton("取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            materialDialog.dismiss();
          }
        });
    materialDialog.show();
  }

  /**
   * 当用户拒绝了权限，提醒用户重新授权
   *
   * @param message             权限说明
   * @param positiveButtonListener 用户选择授权的动作
   * @param negativeButtonListener 用户选择不同意权限的动作
   */
  public void deniedPermissionDialog(Context context, String message, final View.OnClickListener positiveButtonListener,
                                     final View.OnClickListener negativeButtonListener) {
    final MaterialDialog materialDialog = new MaterialDialog(context);
    materialDialog.setCanceledOnTouchOutside(true);
    materialDialog.setTitle("提示");
    materialDialog.setMessage("您拒绝了" + message + "权限，该功能不可用,请重新授权");
    materialDialog.setCanceledOnTouchOutside(false);
    materialDialog.setPositiveButton("授权", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Either listener may be null; the dialog is still dismissed, so a null listener means
            // that button only closes it.
            if (positiveButtonListener != null) {
              positiveButtonListener.onClick(v);
            }
            materialDialog.dismiss();
          }
        });
    materialDialog.setNegativeButton("取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (negativeButtonListener != null) {
              negativeButtonListener.onClick(v);
            }
            materialDialog.dismiss();
          }
        });
    materialDialog.show();
  }

}
