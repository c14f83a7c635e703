package com.ixvalin.nhb.shop;

import android.app.Application;

import com.ralnoria.common.data.remote.ApiClient;
import com.tencent.bugly.Bugly;

/**
 * The app's start: every CommonBiz call goes through the Retrofit that ApiClient builds here.
 */
public class ShopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.getInstance().init(this);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
