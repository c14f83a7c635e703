/*
 * Shows a two-button AlertDialog. The positive button hands the permission and callback to
 * PermissionFragment.openSetting, which reports back later; declining or cancelling reports onFail
 * at once.
 */
package com.ixvalin.nhb.shop.utils.permission;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * Offers the app's settings page for a refused permission and reports whether it was granted
 * there; activity must be a FragmentActivity.
 */
public class PermissionDialogUtil {
    private final Activity mActivity;

    private PermissionDialogUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionDialogUtil create(Activity activity) {
        return new PermissionDialogUtil(activity);
    }

    public void startSystemPermissionSetting(String title, String message, String permission,
                                             PermissionSystemSettingCallback callback) {
        // The cast to FragmentActivity runs only when the positive button is tapped. A button tap
        // dismisses the dialog without cancelling it, so the cancel listener covers only back and
        // outside touches, and onFail runs once on each path.
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("去设置", (dialog, which) ->
                        PermissionFragment.openSetting((FragmentActivity) mActivity, permission, callback))
                .setNegativeButton("取消", (dialog, which) -> callback.onFail())
                .setOnCancelListener(dialog -> callback.onFail())
                .show();
    }
}
