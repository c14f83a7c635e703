package com.ixvalin.nhb.shop.utils.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Headless fragment that makes one permission request, or opens the app's settings page, receives
 * the answer, removes itself and hands the answer on.
 */
public class PermissionFragment extends Fragment {
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_SETTING = 2;

    private String[] mPermissions;
    private PermissionCallback mCallback;
    private String mSettingPermission;
    private PermissionSystemSettingCallback mSettingCallback;

    static void request(FragmentActivity activity, String[] permissions, PermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
    }

    static void openSetting(FragmentActivity activity, String permission, PermissionSystemSettingCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mSettingPermission = permission;
        fragment.mSettingCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPermissions != null) {
            requestPermissions(mPermissions, REQUEST_PERMISSIONS);
        } else if (mSettingCallback != null) {
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null)), REQUEST_SETTING);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // An interrupted request comes back empty.
        if (grantResults.length == 0) {
            mCallback.onClose();
            return;
        }
        // Answered in the order asked (the results may come back in another order). Reporting
        // stops at the first refusal: the caller offers the settings page for it, and reporting
        // more would offer it twice or open the camera without its permission.
        for (int i = 0; i < mPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(requireContext(), mPermissions[i]) == PackageManager.PERMISSION_GRANTED) {
                mCallback.onGuarantee(mPermissions[i], i, i == mPermissions.length - 1);
            } else {
                mCallback.onDeny(mPermissions[i], i);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != REQUEST_SETTING) {
            return;
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (ContextCompat.checkSelfPermission(requireContext(), mSettingPermission) == PackageManager.PERMISSION_GRANTED) {
            mSettingCallback.onSuccess();
        } else {
            mSettingCallback.onFail();
        }
    }
}
