// Stand-in for the Weibo share SDK's (com.sina.weibo.sdk) log helper.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
