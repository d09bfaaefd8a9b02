/*
 * Runs three runtime-permission flows for MainFragment: camera, audio recording, and read plus
 * write storage. Each WithCheck method runs the fragment's action at once if the permission is
 * held, shows the fragment's rationale with a PermissionRequest when the system asks for one, and
 * otherwise requests the permission under a fixed request code. The fragment must forward its
 * permission results to onRequestPermissionsResult, which maps codes 5, 6 and 7 back to the
 * action, denied or never-ask-again callback. The PermissionRequest objects hold the fragment
 * weakly, so proceed or cancel does nothing once the fragment has been collected.
 */
package com.ixnefen.app.toutiao;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainFragmentPermissionsDispatcher {
    private MainFragmentPermissionsDispatcher() {
    }

    /**
     * Request codes 5, 6 and 7 must stay distinct from each other and from any other code the
     * fragment uses, because onRequestPermissionsResult switches on them alone.
     */
    private static final int REQUEST_CALLCAMERA = 5;

    private static final String[] PERMISSION_CALLCAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Checks in this order: already granted runs callCamera, rationale wanted shows the fragment's
     * dialog and waits for proceed or cancel, otherwise the system prompt is shown directly.
     */
    static void callCameraWithCheck(MainFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLCAMERA)) {
            target.callCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CALLCAMERA)) {
            target.showRationaleForCamera(new CallCameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_CALLCAMERA, REQUEST_CALLCAMERA);
        }
    }

    /**
     * Handed to the rationale dialog: proceed leads to the system prompt and cancel to the denied
     * callback.
     */
    private static final class CallCameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending dialog does not keep the fragment alive; a cleared reference
         * turns both methods into no-ops.
         */
        private final WeakReference<MainFragment> weakTarget;

        private CallCameraPermissionRequest(MainFragment target) {
            this.weakTarget = new WeakReference<MainFragment>(target);
        }

        public void proceed() {
            MainFragment target = weakTarget.get();
            if (target == null) return;
            // Uses the same request code as the direct path, so the answer arrives in
            // onRequestPermissionsResult under REQUEST_CALLCAMERA.
            target.requestPermissions(PERMISSION_CALLCAMERA, REQUEST_CALLCAMERA);
        }

        public void cancel() {
            MainFragment target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    private static final int REQUEST_CALLRECORDAUDIO = 6;

    private static final String[] PERMISSION_CALLRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    /**
     * Same decision order as callCameraWithCheck, using the audio permission, code 6 and the
     * fragment's audio callbacks.
     */
    static void callRecordAudioWithCheck(MainFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLRECORDAUDIO)) {
            target.callRecordAudio();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CALLRECORDAUDIO)) {
            target.showRationaleForRecordAudio(new CallRecordAudioPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_CALLRECORDAUDIO, REQUEST_CALLRECORDAUDIO);
        }
    }

    /**
     * Rationale callback for audio; proceed re-requests under code 6 and cancel reports
     * onRecordAudioDenied.
     */
    private static final class CallRecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<MainFragment> weakTarget;

        private CallRecordAudioPermissionRequest(MainFragment target) {
            this.weakTarget = new WeakReference<MainFragment>(target);
        }

        public void proceed() {
            MainFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CALLRECORDAUDIO, REQUEST_CALLRECORDAUDIO);
        }

        public void cancel() {
            MainFragment target = weakTarget.get();
            if (target == null) return;
            target.onRecordAudioDenied();
        }
    }

    private static final int REQUEST_CALLSTORAGE = 7;

    /**
     * Both storage permissions are requested together, so the storage action runs only when both
     * are granted.
     */
    private static final String[] PERMISSION_CALLSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Same decision order as the camera flow, using the two storage permissions and code 7.
     */
    static void callStorageWithCheck(MainFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLSTORAGE)) {
            target.callStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CALLSTORAGE)) {
            target.showRationaleForStorage(new CallStoragePermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_CALLSTORAGE, REQUEST_CALLSTORAGE);
        }
    }

    /**
     * Rationale callback for storage; proceed re-requests under code 7 and cancel reports
     * onStorageDenied.
     */
    private static final class CallStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<MainFragment> weakTarget;

        private CallStoragePermissionRequest(MainFragment target) {
            this.weakTarget = new WeakReference<MainFragment>(target);
        }

        public void proceed() {
            MainFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CALLSTORAGE, REQUEST_CALLSTORAGE);
        }

        public void cancel() {
            MainFragment target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }

    /**
     * Each code is handled in three steps: on target SDK below 23 a permission not held counts as
     * denied without reading grantResults; all results granted runs the action; otherwise a
     * missing rationale flag is taken as "never ask again" and a present one as a plain denial.
     * Codes other than 5, 6 and 7 are ignored.
     */
    static void onRequestPermissionsResult(MainFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLCAMERA:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLCAMERA)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CALLCAMERA)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_CALLRECORDAUDIO:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLRECORDAUDIO)) {
                    target.onRecordAudioDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callRecordAudio();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CALLRECORDAUDIO)) {
                    target.onRecordAudioNeverAskAgain();
                } else {
                    target.onRecordAudioDenied();
                }
                break;
            case REQUEST_CALLSTORAGE:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLSTORAGE)) {
                    target.onStorageDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CALLSTORAGE)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            default:
                break;
        }
    }
}
