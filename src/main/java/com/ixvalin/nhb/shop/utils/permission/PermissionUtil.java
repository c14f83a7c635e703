/*
 * Narrows the requested permissions to those not yet granted. It then either answers at once or
 * starts one PermissionFragment request for just the missing ones, which reports through the same
 * callback.
 */
package com.ixvalin.nhb.shop.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones; activity must be a FragmentActivity.
 */
public class PermissionUtil {
    private final Activity mActivity;

    private PermissionUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionUtil create(Activity activity) {
        return new PermissionUtil(activity);
    }

    /**
     * The camera, and storage for the photo file it writes.
     */
    public void checkCameraePermission(PermissionCallback callback) {
        // Camera comes first, so if it is refused the fragment stops before reporting storage.
        check(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        check(new String[]{permission}, callback);
    }

    /**
     * Example: camera granted, storage not. missing is then [WRITE_EXTERNAL_STORAGE], so the
     * fragment reports storage at position 0 with isLast true; positions index this shortened
     * array, not the caller's.
     */
    private void check(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish(true);
            return;
        }
        PermissionFragment.request((FragmentActivity) mActivity, missing.toArray(new String[0]), callback);
    }
}
