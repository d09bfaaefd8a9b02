/*
 * Checks and requests the camera and storage runtime permissions for UserSettingActivity and
 * routes each outcome to that activity's annotated handlers. Each check method runs the action at
 * once if the permission is already granted. Otherwise it shows the activity's rationale when the
 * platform calls for one, or else asks the system directly. The system's answer returns through
 * onRequestPermissionsResult, matched by request code. A rationale receives a PermissionRequest
 * whose proceed asks the system and whose cancel reports a denial.
 */
package com.ixnefen.app.toutiao.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserSettingActivityPermissionsDispatcher {
  /**
   * Codes 0 and 1 must differ so that onRequestPermissionsResult can tell which check a system
   * answer belongs to.
   */
  private static final int REQUEST_CALLCAMERA = 0;

  private static final int REQUEST_CALLSTORAGE = 1;

  private static final String[] PERMISSION_CALLCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Both storage permissions are requested together, and the grant counts only when every entry is
   * granted.
   */
  private static final String[] PERMISSION_CALLSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UserSettingActivityPermissionsDispatcher() {
  }

  static void callCameraWithCheck(UserSettingActivity target) {
    // When already granted, the action runs without any dialog.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLCAMERA)) {
      target.callCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLCAMERA)) {
        target.showRationaleForCamera(new CallCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLCAMERA, REQUEST_CALLCAMERA);
      }
    }
  }

  static void callStorageWithCheck(UserSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLSTORAGE)) {
      target.callStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLSTORAGE)) {
        target.showRationaleForStorage(new CallStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLSTORAGE, REQUEST_CALLSTORAGE);
      }
    }
  }

  static void onRequestPermissionsResult(UserSettingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLCAMERA:
      // With a target SDK below 23, grantResults is not read. If the permission is not held, the
      // denial handler runs and the method returns.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLCAMERA)) {
        target.onCameraDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.callCamera();
        } else {

          // If the platform no longer wants a rationale after a refusal, the case is treated as
          // never-ask-again. Otherwise it is a plain denial that the user can retry.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLCAMERA)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraDenied();
          }
        }
        break;
      case REQUEST_CALLSTORAGE:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLSTORAGE)) {
        target.onStorageDenied();
        return;
      }
      // Example: read granted and write refused gives one granted and one denied result, which
      // fails verification and leads to one of the storage denial handlers.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.callStorage();
        } else {

          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLSTORAGE)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class CallCameraPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale does not keep a finished activity alive. Once the
     * activity is collected, proceed and cancel do nothing.
     */
    private final WeakReference<UserSettingActivity> weakTarget;

    private CallCameraPermissionRequest(UserSettingActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UserSettingActivity target = weakTarget.get();
      if (target == null) return;
      // Uses the same request code as the direct path, so the answer is routed the same way.
      ActivityCompat.requestPermissions(target, PERMISSION_CALLCAMERA, REQUEST_CALLCAMERA);
    }

    @Override
    public void cancel() {
      UserSettingActivity target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale counts as a plain denial, whose dialog button reruns the camera
      // check.
      target.onCameraDenied();
    }
  }

  private static final class CallStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<UserSettingActivity> weakTarget;

    private CallStoragePermissionRequest(UserSettingActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UserSettingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLSTORAGE, REQUEST_CALLSTORAGE);
    }

    @Override
    public void cancel() {
      UserSettingActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
