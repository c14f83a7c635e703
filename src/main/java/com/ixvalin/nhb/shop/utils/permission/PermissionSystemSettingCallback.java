package com.ixvalin.nhb.shop.utils.permission;

/**
 * Result of PermissionDialogUtil: onSuccess when the permission is granted on return from the
 * app's settings page, onFail when it is not or the user declined to go there.
 */
public interface PermissionSystemSettingCallback {
    void onSuccess();

    void onFail();
}
