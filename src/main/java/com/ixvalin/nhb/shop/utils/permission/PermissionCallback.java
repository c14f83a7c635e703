package com.ixvalin.nhb.shop.utils.permission;

/**
 * Answers of PermissionUtil. onFinish(true) alone when everything was already granted; otherwise
 * one call per answer of the system request, or onClose when the request was interrupted.
 */
public interface PermissionCallback {
    void onClose();

    void onFinish(boolean isAllAgree);

    void onDeny(String permission, int position);

    /**
     * isLast: this is the last permission asked for, so all of them are granted now.
     */
    void onGuarantee(String permission, int position, boolean isLast);
}
