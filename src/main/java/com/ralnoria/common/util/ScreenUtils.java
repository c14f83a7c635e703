/*
 * Reads pixel sizes and density from the context's resources DisplayMetrics, so the values follow
 * that context's current configuration.
 */
package com.ralnoria.common.util;

import android.content.Context;

/**
 * desc : 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 分辨率宽(px)
     */
    public static int getScreenWidth(Context context) {
        return getScreenWidthPx(context);
    }

    /**
     * 分辨率高(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: 10dp at density 2.75
     * is 27.5, plus 0.5 gives 28.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
