/*
 * Runs the runtime-permission flow for five feature groups of StartupActivity: camera, phone
 * state, location, storage and audio recording. Each ...WithCheck method takes one of three paths.
 * It calls the feature at once when every permission in the group is held, or hands the activity a
 * PermissionRequest so it can explain first, or asks the system straight away. The system's answer
 * must be passed back through onRequestPermissionsResult, which picks the group by request code
 * and then calls the feature, a denied callback or a never-ask-again callback. The
 * PermissionRequest holders reissue the same request code, so both request paths end in the same
 * switch case.
 */
package com.ixnefen.app.utantoutiao;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StartupActivityPermissionsDispatcher {

    /**
     * Request codes identify the group in onRequestPermissionsResult. The first request and the
     * proceed path for one group use the same code, and the codes 0 to 4 must stay distinct.
     */
    private static final int REQUEST_CALLCAMERA = 0;

    private static final int REQUEST_CALLPHONE = 1;

    private static final int REQUEST_CALLLOCATION = 2;

    private static final int REQUEST_CALLSTORAGE = 3;

    private static final int REQUEST_CALLRECORDAUDIO = 4;

    /**
     * Each array is a permission group that is checked and requested as one.
     */
    private static final String[] PERMISSION_CALLCAMERA = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.READ_PHONE_STATE"};

    /**
     * Location and storage ask for two permissions at once. hasSelfPermissions needs every
     * permission in a group, so one granted and one denied counts as not held, and the request is
     * made for both.
     */
    private static final String[] PERMISSION_CALLLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final String[] PERMISSION_CALLSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_CALLRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private StartupActivityPermissionsDispatcher() {}

    /**
     * There are three outcomes. If all permissions are held, callCamera runs at once. If an
     * earlier denial still allows a rationale, the activity gets a CallCameraPermissionRequest to
     * show its explanation. Otherwise the system dialog opens, and the answer arrives later
     * through onRequestPermissionsResult with code 0.
     */
    static void callCameraWithCheck(StartupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLCAMERA)) {
            target.callCamera();
        } else {
            // The rationale branch opens no system dialog itself. Nothing is requested until the
            // activity calls proceed on the request object, and cancel reports a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLCAMERA)) {
                target.showRationaleForCamera(new StartupActivityPermissionsDispatcher.CallCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLCAMERA, REQUEST_CALLCAMERA);
            }
        }
    }

    /**
     * Same flow as the camera check, for the phone-state group and code 1.
     */
    static void callPhoneWithCheck(StartupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                target.showRationaleForPhone(new StartupActivityPermissionsDispatcher.CallPhonePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }
        }
    }

    /**
     * Same flow for both location permissions, with code 2.
     */
    static void callLocationWithCheck(StartupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLLOCATION)) {
            target.callLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLLOCATION)) {
                target.showRationaleForLocation(new StartupActivityPermissionsDispatcher.CallLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLLOCATION, REQUEST_CALLLOCATION);
            }
        }
    }

    /**
     * Same flow for both storage permissions, with code 3.
     */
    static void callStorageWithCheck(StartupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLSTORAGE)) {
            target.callStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLSTORAGE)) {
                target.showRationaleForStorage(new StartupActivityPermissionsDispatcher.CallStoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLSTORAGE, REQUEST_CALLSTORAGE);
            }
        }
    }

    /**
     * Same flow for audio recording, with code 4.
     */
    static void callRecordAudioWithCheck(StartupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLRECORDAUDIO)) {
            target.callRecordAudio();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLRECORDAUDIO)) {
                target.showRationaleForRecordAudio(new StartupActivityPermissionsDispatcher.CallRecordAudioPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLRECORDAUDIO, REQUEST_CALLRECORDAUDIO);
            }
        }
    }

    /**
     * Must be called from the activity's own permission-result callback with the system's request
     * code and grant array. Codes outside 0 to 4 fall through to default and do nothing.
     */
    static void onRequestPermissionsResult(StartupActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLCAMERA:
                // Below target SDK 23 the grant array does not reflect a runtime dialog, so the
                // real permission state is checked instead. A missing permission reports a denial
                // and returns before the never-ask-again check.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLCAMERA)) {
                    target.onCameraDenied();
                    return;
                }

                // verifyPermissions is true only when every entry is PERMISSION_GRANTED, so in the
                // two-permission groups one refusal denies the whole group.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLCAMERA)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_CALLPHONE:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
                    target.onPhoneDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPhone();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                    target.onPhoneNeverAskAgain();
                } else {
                    target.onPhoneDenied();
                }
                break;
            case REQUEST_CALLLOCATION:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLLOCATION)) {
                    target.onLocationDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLLOCATION)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
                break;
            case REQUEST_CALLSTORAGE:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLSTORAGE)) {
                    target.onStorageDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLSTORAGE)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            case REQUEST_CALLRECORDAUDIO:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLRECORDAUDIO)) {
                    target.onRecordAudioDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callRecordAudio();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLRECORDAUDIO)) {
                    target.onRecordAudioNeverAskAgain();
                } else {
                    target.onRecordAudioDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the activity for its rationale UI. The activity is held weakly, so a request kept
     * by a dialog does not keep a finished activity alive. proceed requests again with the same
     * code, so the answer reaches the camera case of onRequestPermissionsResult.
     */
    private static final class CallCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<StartupActivity> weakTarget;

        private CallCameraPermissionRequest(StartupActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StartupActivity target = this.weakTarget.get();
            // If the activity has been collected, the call is dropped and there is neither a
            // request nor a denial.
            if(target == null){
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CALLCAMERA, REQUEST_CALLCAMERA);
        }

        /**
         * Cancelling counts as a plain denial, never as never-ask-again.
         */
        @Override
        public void cancel() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            target.onCameraDenied();
        }
    }

    /**
     * Same weak-reference holder as the camera one, for the phone group and code 1.
     */
    private static final class CallPhonePermissionRequest implements PermissionRequest {
        private final WeakReference<StartupActivity> weakTarget;

        private CallPhonePermissionRequest(StartupActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void cancel() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            target.onPhoneDenied();
        }
    }

    /**
     * Same holder for the location group and code 2.
     */
    private static final class CallLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<StartupActivity> weakTarget;

        private CallLocationPermissionRequest(StartupActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CALLLOCATION, REQUEST_CALLLOCATION);
        }

        @Override
        public void cancel() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            target.onLocationDenied();
        }
    }

    /**
     * Same holder for the storage group and code 3.
     */
    private static final class CallStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<StartupActivity> weakTarget;

        private CallStoragePermissionRequest(StartupActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CALLSTORAGE, REQUEST_CALLSTORAGE);
        }

        @Override
        public void cancel() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            target.onStorageDenied();
        }
    }

    /**
     * Same holder for the audio group and code 4.
     */
    private static final class CallRecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<StartupActivity> weakTarget;

        private CallRecordAudioPermissionRequest(StartupActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CALLRECORDAUDIO, REQUEST_CALLRECORDAUDIO);
        }

        @Override
        public void cancel() {
            StartupActivity target = this.weakTarget.get();
            if(target == null){
                return;
            }
            target.onRecordAudioDenied();
        }
    }
}
