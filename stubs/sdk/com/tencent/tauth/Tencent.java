// Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent): QQ login and share to QQ.
// Login answers as after the user agrees, with an open id kept per app id on this install (so the
// same QQ identity signs in again) and a fresh access token from QQ's sign-in service, at the
// setting qq.graph.url (here the stand-in stubs/gateway/gateway/QqGraph.java).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences sp = context.getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE);
        String openId = sp.getString(appId, newId());
        sp.edit().putString(appId, openId).apply();
        Request request = new Request.Builder().url(System.getProperty("qq.graph.url", "https://graph.qq.com/")
                + "oauth2.0/token?client_id=" + Uri.encode(appId) + "&openid=" + openId).build();
        Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new UiError(-1, "网络错误", e.toString())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response reply = response) {
                    JSONObject values = new JSONObject();
                    values.put("openid", openId);
                    values.put("access_token", new JSONObject(reply.body().string()).getString("access_token"));
                    main.post(() -> listener.onComplete(values));
                } catch (JSONException e) {
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /** Hands title, summary and link to the QQ app (com.tencent.mobileqq); an error when it is not installed. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "未安装手机QQ", "com.tencent.mobileqq"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("title") + " " + params.getString("targetUrl"));
        activity.startActivity(intent);
        listener.onComplete(null);
    }

    /** This stand-in starts no QQ screen for a result, so a result arriving here is the user backing out. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        listener.onCancel();
        return true;
    }
}
