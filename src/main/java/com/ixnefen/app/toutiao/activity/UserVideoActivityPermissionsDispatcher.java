/*
 * Performs runtime permission checks for UserVideoActivity over three groups, camera, audio
 * recording and storage, each with its own request code, and passes results to that activity's
 * handlers. A check calls the action directly when the permission is granted. It hands a
 * PermissionRequest to the rationale method when the platform wants an explanation, or otherwise
 * asks the system. onRequestPermissionsResult maps the returned code back to its group and picks
 * the action, the denial handler or the never-ask-again handler.
 */
package com.ixnefen.app.toutiao.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserVideoActivityPermissionsDispatcher {
    /**
     * Codes 2 to 4 are distinct within this class, so each system answer maps to exactly one
     * group.
     */
    private static final int REQUEST_CALLCAMERA = 2;

    private static final int REQUEST_CALLRECORDAUDIO = 3;

    private static final int REQUEST_CALLSTORAGE = 4;

    private static final String[] PERMISSION_CALLCAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Audio recording has its own group and code, so it is granted or refused independently of the
     * camera.
     */
    private static final String[] PERMISSION_CALLRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    /**
     * Read and write are asked together. A refusal of either one fails the whole storage group.
     */
    private static final String[] PERMISSION_CALLSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private UserVideoActivityPermissionsDispatcher() {
    }

    /**
     * If granted, callCamera runs now. If not, the rationale comes first when the platform says
     * one is due; otherwise the permission is requested directly.
     */
    static void callCameraWithCheck(UserVideoActivity target) {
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

    /**
     * Applies the same three-way choice as the camera check to RECORD_AUDIO. On the rationale
     * path, the passed request object can resume or cancel the request later.
     */
    static void callRecordAudioWithCheck(UserVideoActivity target) {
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
     * callStorage runs only when both read and write are already granted.
     */
    static void callStorageWithCheck(UserVideoActivity target) {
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

    static void onRequestPermissionsResult(UserVideoActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLCAMERA:
                // Below target SDK 23, the denial is decided from the currently held permission
                // instead of grantResults, and the method returns at once.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLCAMERA)) {
                    target.onCameraDenied();
                    return;
                }
                // verifyPermissions passes only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callCamera();
                } else {

                    // If no rationale is due after a refusal, this is the never-ask-again case. If
                    // one is still due, the user only declined this time.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLCAMERA)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            case REQUEST_CALLRECORDAUDIO:
                // Applies the same low-SDK shortcut to audio: a missing permission goes straight
                // to onRecordAudioDenied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLRECORDAUDIO)) {
                    target.onRecordAudioDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callRecordAudio();
                } else {

                    // The rationale state is read after the refusal, which separates a permanent
                    // block from a one-time decline.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLRECORDAUDIO)) {
                        target.onRecordAudioNeverAskAgain();
                    } else {
                        target.onRecordAudioDenied();
                    }
                }
                break;
            case REQUEST_CALLSTORAGE:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLSTORAGE)) {
                    target.onStorageDenied();
                    return;
                }
                // Example: if read is granted and write refused, the storage results hold one
                // denial, so callStorage is skipped and a denial handler runs.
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
            // Codes that belong to none of the three groups are ignored.
            default:
                break;
        }
    }

    private static final class CallCameraPermissionRequest implements PermissionRequest {
        /**
         * The weak reference lets the activity be collected while the rationale is pending. Once
         * the reference is cleared, proceed and cancel do nothing.
         */
        private final WeakReference<UserVideoActivity> weakTarget;

        private CallCameraPermissionRequest(UserVideoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UserVideoActivity target = weakTarget.get();
            if (target == null) return;
            // Uses the same request code as the direct path, so the answer is routed the same way.
            ActivityCompat.requestPermissions(target, PERMISSION_CALLCAMERA, REQUEST_CALLCAMERA);
        }

        @Override
        public void cancel() {
            UserVideoActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling the rationale counts as a plain denial, not as never-ask-again.
            target.onCameraDenied();
        }
    }

    private static final class CallRecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<UserVideoActivity> weakTarget;

        private CallRecordAudioPermissionRequest(UserVideoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UserVideoActivity target = weakTarget.get();
            if (target == null) return;
            // Proceeding re-asks the system with the audio code, so the answer returns through the
            // audio case.
            ActivityCompat.requestPermissions(target, PERMISSION_CALLRECORDAUDIO, REQUEST_CALLRECORDAUDIO);
        }

        @Override
        public void cancel() {
            UserVideoActivity target = weakTarget.get();
            if (target == null) return;
            // Dismissing the audio rationale is handled as a denial.
            target.onRecordAudioDenied();
        }
    }

    private static final class CallStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<UserVideoActivity> weakTarget;

        private CallStoragePermissionRequest(UserVideoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UserVideoActivity target = weakTarget.get();
            if (target == null) return;
            // Proceeding asks for both storage permissions again under the storage code.
            ActivityCompat.requestPermissions(target, PERMISSION_CALLSTORAGE, REQUEST_CALLSTORAGE);
        }

        @Override
        public void cancel() {
            UserVideoActivity target = weakTarget.get();
            if (target == null) return;
            // A cancelled storage rationale goes to onStorageDenied, the same handler as a refused
            // request.
            target.onStorageDenied();
        }
    }
}
