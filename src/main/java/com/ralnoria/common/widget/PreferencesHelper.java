/*
 * Eagerly created singleton that reads and writes strings in the app's default SharedPreferences;
 * it holds no state, so each call takes a Context and looks the preferences up again.
 */
package com.ralnoria.common.widget;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * desc : 应用默认SharedPreferences读写
 */
public class PreferencesHelper {

    private static final PreferencesHelper ourInstance = new PreferencesHelper();

    public static PreferencesHelper getInstance() {
        return ourInstance;
    }

    private PreferencesHelper() {}

    /**
     * 没有该键时返回""
     */
    public String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public void setString(Context context, String key, String value) {
        // apply writes to disk in the background, but getString sees the new value immediately.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Removing a key makes getString return "" for it again.
     */
    public void remove(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
