/*
 * Gates five device capabilities (camera, phone state, location, storage and audio recording)
 * behind Android runtime permissions for a MainActivity. Each check method runs the activity's
 * action at once when every permission in its group is held. Otherwise it either shows the
 * activity's rationale with a PermissionRequest the activity can resume or cancel, or asks the
 * system directly. The system's answer must be routed through onRequestPermissionsResult, which
 * maps the request code back to its group and calls the action, a denied handler or a
 * never-ask-again handler. Pending request objects hold the activity only weakly.
 */
package com.ixnefen.app.utantoutiao;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  /**
   * Request codes tie a system permission result back to its group. The five values must stay
   * distinct and equal to the cases in onRequestPermissionsResult, or results reach the wrong
   * handler or fall into the ignored default branch.
   */
  private static final int REQUEST_CALLCAMERA = 0;

  private static final int REQUEST_CALLPHONE = 1;

  private static final int REQUEST_CALLLOCATION = 2;

  private static final int REQUEST_CALLSTORAGE = 3;

  private static final int REQUEST_CALLRECORDAUDIO = 4;

  private static final String[] PERMISSION_CALLCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.READ_PHONE_STATE"};

  /**
   * Fine and coarse location are checked and requested as one group, so callLocation only runs
   * directly when both are held.
   */
  private static final String[] PERMISSION_CALLLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * Read and write storage form one group; holding just one of them still leads to a rationale or
   * a request.
   */
  private static final String[] PERMISSION_CALLSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_CALLRECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

  private MainActivityPermissionsDispatcher() {
  }

  /**
   * There are three outcomes. If everything is held, callCamera runs synchronously. If the system
   * says a rationale should be shown, the activity gets a CallCameraPermissionRequest and decides
   * through proceed or cancel. Otherwise the system dialog opens, and its answer arrives later
   * with code 0. The other four check methods follow the same pattern with their own group and
   * code.
   */
  static void callCameraWithCheck(MainActivity target) {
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

  static void callPhoneWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
      target.callPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
        target.showRationaleForPhone(new CallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
      }
    }
  }

  static void callLocationWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLLOCATION)) {
      target.callLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLLOCATION)) {
        target.showRationaleForLocation(new CallLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLLOCATION, REQUEST_CALLLOCATION);
      }
    }
  }

  static void callStorageWithCheck(MainActivity target) {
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

  static void callRecordAudioWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLRECORDAUDIO)) {
      target.callRecordAudio();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLRECORDAUDIO)) {
        target.showRationaleForRecordAudio(new CallRecordAudioPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLRECORDAUDIO, REQUEST_CALLRECORDAUDIO);
      }
    }
  }

  /**
   * Must be called from the activity's own permission-result callback, with the system's request
   * code and grant array. Codes outside 0 to 4 are ignored.
   */
  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLCAMERA:
      // When the app targets an SDK below 23, the grant array is not relied on. If the permission
      // is still not held, the denied handler runs and the method returns before grantResults is
      // read.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLCAMERA)) {
        target.onCameraDenied();
        return;
      }
      // verifyPermissions decides from grantResults whether every requested permission was
      // granted. For the location group, a granted fine result paired with a denied coarse result
      // counts as a denial.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.callCamera();
      } else {
        // After a denial, a false rationale answer is taken to mean the user asked not to be
        // prompted again. That routes to the never-ask-again handler instead of the plain denied
        // handler.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLCAMERA)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      case REQUEST_CALLPHONE:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
        target.onPhoneDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.callPhone();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
          target.onPhoneNeverAskAgain();
        } else {
          target.onPhoneDenied();
        }
      }
      break;
      case REQUEST_CALLLOCATION:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLLOCATION)) {
        target.onLocationDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.callLocation();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLLOCATION)) {
          target.onLocationNeverAskAgain();
        } else {
          target.onLocationDenied();
        }
      }
      break;
      case REQUEST_CALLSTORAGE:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLSTORAGE)) {
        target.onStorageDenied();
        return;
      }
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
      case REQUEST_CALLRECORDAUDIO:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLRECORDAUDIO)) {
        target.onRecordAudioDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.callRecordAudio();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLRECORDAUDIO)) {
          target.onRecordAudioNeverAskAgain();
        } else {
          target.onRecordAudioDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * This object is handed to the activity's rationale UI. The weak reference means a dialog
   * holding it does not keep a destroyed activity alive. proceed re-issues the system request with
   * the same code, so the answer lands in the camera case; cancel is treated as a denial. If the
   * activity has been collected, both methods do nothing.
   */
  private static final class CallCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private CallCameraPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLCAMERA, REQUEST_CALLCAMERA);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }

  /**
   * Same contract as the camera request, for the phone-state group and code 1.
   */
  private static final class CallPhonePermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private CallPhonePermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.onPhoneDenied();
    }
  }

  /**
   * Same contract as the camera request, for the two location permissions and code 2.
   */
  private static final class CallLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private CallLocationPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLLOCATION, REQUEST_CALLLOCATION);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.onLocationDenied();
    }
  }

  /**
   * Same contract as the camera request, for the two storage permissions and code 3.
   */
  private static final class CallStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private CallStoragePermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLSTORAGE, REQUEST_CALLSTORAGE);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }

  /**
   * Same contract as the camera request, for the audio-recording permission and code 4.
   */
  private static final class CallRecordAudioPermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private CallRecordAudioPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLRECORDAUDIO, REQUEST_CALLRECORDAUDIO);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.onRecordAudioDenied();
    }
  }
}
