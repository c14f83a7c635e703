/*
 * Reads the ANDROID_ID secure setting through the context's ContentResolver and returns it
 * unchanged as a string.
 */
package com.ralnoria.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * desc : 设备信息
 */
public class SystemUtil {

    /**
     * 设备标识: 无需权限即可读到的ANDROID_ID (IMEI需特殊权限)
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
