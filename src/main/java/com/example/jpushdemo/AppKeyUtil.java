package com.example.jpushdemo;

import android.content.Context;

import com.ralnoria.common.util.CommonUtils;

/**
 * The push app key, from the manifest's meta-data JPUSH_APPKEY.
 */
public class AppKeyUtil {

    public static String getAppKey(Context context) {
        return CommonUtils.getMeta(context, "JPUSH_APPKEY");
    }
}
