package com.ixvalin.nhb.shop.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives the handler that runs work on the main (UI) thread.
 */
public class ThreadManager {
    private static Handler sMainHandler;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
