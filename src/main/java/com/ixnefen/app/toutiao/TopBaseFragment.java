/*
 * Gives fragments shortcut methods that each create a new PermissionManager and delegate to it
 * with the host activity: rationale dialogs with a PermissionRequest, a request for one named
 * permission, and a denied-permission dialog.
 */
package com.ixnefen.app.toutiao;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnefen.app.toutiao.common.PermissionManager;

import permissions.dispatcher.PermissionRequest;

public class TopBaseFragment extends Fragment {
    /**
     * getString needs the fragment to be attached; before that it throws IllegalStateException.
     */
    protected void showRationaleDialog(int messageResId, PermissionRequest request) {
        new PermissionManager().showRationaleDialog(getActivity(), getString(messageResId), request);
    }

    protected void showRationaleDialog(String message, PermissionRequest request) {
        new PermissionManager().showRationaleDialog(getActivity(), message, request);
    }

    protected void askForPermission(String permissionName) {
        new PermissionManager().askForPermission(getActivity(), permissionName);
    }

    protected void deniedPermissionDialog(String message, View.OnClickListener listener) {
        // The fourth argument is always null here.
        new PermissionManager().deniedPermissionDialog(getActivity(), message, listener, null);
    }
}
