package com.ixvalin.nhb.shop.biz;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.ralnoria.common.widget.PreferencesHelper;

/**
 * The signed-in user. The login reply is kept as JSON under "user" in the preferences, so its
 * refresh token survives a restart (StartActivity refreshes with it).
 */
public class UserManager {

    private static final String KEY_USER = "user";

    private static final UserManager ourInstance = new UserManager();

    /** When MainActivity was last opened (ms). */
    private long mInMainTime;

    public static UserManager getInstance() {
        return ourInstance;
    }

    private UserManager() {}

    public void saveUserResponse(Context context, UserResponse userResponse) {
        PreferencesHelper.getInstance().setString(context, KEY_USER, new Gson().toJson(userResponse));
    }

    /** The saved user, or null when none was saved. */
    public UserResponse getUserResponse(Context context) {
        return new Gson().fromJson(PreferencesHelper.getInstance().getString(context, KEY_USER), UserResponse.class);
    }

    public void setInMainTime(long inMainTime) {
        mInMainTime = inMainTime;
    }

    //推送的registrationId
    public String getRegistrationID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
