/*
 * Validates phone numbers and passwords: the phone check is silent, while validPwd stops at the
 * first failed rule, checking emptiness, then length, then the character mix.
 */
package com.ralnoria.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralnoria.common.widget.ToastHelper;

/**
 * desc : 输入校验
 */
public class VerifyUtil {

    /**
     * 大陆手机号: 1[3-9]开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail: 13912345678
        // passes, 12912345678 does not.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码: 6-20位, 须同时含字母和数字; 不符合时提示原因并返回false
     */
    public static boolean validPwd(Context context, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.show(context, "请输入密码");
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastHelper.show(context, "密码长度应为6-20位");
            return false;
        }
        // Letters are ASCII only, so abc123 passes while a password of digits and Chinese
        // characters fails.
        if (!pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*\\d.*")) {
            ToastHelper.show(context, "密码须同时包含字母和数字");
            return false;
        }
        return true;
    }
}
