/*
 * Signs a user in by phone and password, or through QQ or WeChat, and then hands the session to
 * MainActivity. Each path builds a LoginReq and sends it through CommonBiz.login. On success,
 * loginSuc parses the reply, stores the token and user, registers the device, opens MainActivity
 * and posts a LoginEvent that closes this screen. For QQ, the union id is first fetched on an IO
 * thread into mUnionid, which the follow-up block then reads. WeChat arrives as a WxLoginEvent
 * carrying a code, and a failed third-party login leads to BindTelActivity instead.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.biz.UserManager;
import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ixvalin.nhb.shop.data.response.UnionIdResponse;
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.LoginEvent;
import com.ralnoria.common.data.event.WxLoginEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends ThirdLoginActivity {

    EditText etTel;
    EditText etPwd;
    TextView tvLogin;
    /**
     * Union id from the QQ lookup. The background request writes it and the follow-up block reads
     * it; it stays null when the lookup fails.
     */
    private String mUnionid;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Turns on event-bus use for this activity; the @Subscribe handlers below depend on it to
        // receive LoginEvent and WxLoginEvent.
        setNeedOnBus(true);
    }

    /**
     * Receives clicks from the five views wired in LoginActivity_ViewBinding and tells them apart
     * by id; the QQ and WeChat icons go to the inherited login method.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.iv_qq:
                login("qq");
                break;
            case R.id.iv_wx:
                login("wx");
                break;
            case R.id.tv_register:
                Intent intent = RegisterActivity.newIntent(this);
                startActivity(intent);
                break;
            case R.id.tv_login:
                String tel = etTel.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                // Checks run in order: empty phone, then phone format, then empty password. So
                // "abc" with a filled password gets the phone-format message, and each failure
                // toasts and stops before any request.
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.show(this, "请输入账号密码");
                    return;
                }
                if (!VerifyUtil.isMobileNO(tel)) {
                    ToastHelper.show(this, "请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.show(this, "请输入账号密码");
                    return;
                }
                LoginReq req = new LoginReq();
                req.setUsername(tel);
                req.setPassword(pwd);
                req.setClientType(Constant.CLIENT_TYPE);
                req.setDomain(Constant.DOMAIN);

                showRunningDialog();
                startTask(CommonBiz.getInstance().login(req),
                        (result) -> {
                            dismissRunningDialog();
                            loginSuc(result);
                        });
                break;
        }
    }

    /**
     * The login reply carries the user as a JSON string in result.message, which is parsed into
     * UserResponse.
     */
    private void loginSuc(DataResponse<Object> result) {
        CommonUtils.hideSoftInput(this, tvLogin);
        Gson gson = new Gson();
        UserResponse userResponse = gson.fromJson(result.message, UserResponse.class);

        // Stored under the "token" key that MainActivity reads to decide whether the cart and mine
        // tabs may open.
        PreferencesHelper.getInstance().setString(this, "token", userResponse.getAccess_token());
        UserManager.getInstance().saveUserResponse(this, userResponse);
        showRunningDialog();
        // MainActivity opens only in the device call's callback. The LoginEvent posted after it
        // reaches onLoginEvent here, which finishes this activity.
        startTask(CommonBiz.getInstance().devices(this), (r) -> {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            EventBus.getDefault().post(new LoginEvent());
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLoginEvent(WxLoginEvent event) {
        // The WeChat code is passed in the openid slot with an empty token; the "wx" branch sends
        // it as the request code.
        resultLogin("wx", event.code, "");
    }

    @Override
    public void resultLogin(String type, String openid, String token) {
        Log.e("yubch", "type:" + type);
        switch (type) {
            case "qq":
                // Cleared first, so a union id from an earlier attempt cannot start a login if
                // this lookup fails.
                mUnionid = null;
                //获取成功
                ThreadUtils.doOnIOThread(() -> {
                    ResponseBody response = null;
                    try {
                        Request.Builder requestBuilder = new Request.Builder();
                        // The base address can be overridden through the qq.graph.url system
                        // property. The QQ access token is sent along with a flag asking for the
                        // union id.
                        requestBuilder.url(System.getProperty("qq.graph.url", "https://graph.qq.com/") + "oauth2.0/me?access_token=" + token + "&unionid=1");
                        requestBuilder.get();
                        Request request = requestBuilder.build();

                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                        builder.addInterceptor(httpLoggingInterceptor);
                        builder.addNetworkInterceptor(new StethoInterceptor());

                        builder.connectTimeout(Constant.CONNECT_TIME_OUT, TimeUnit.SECONDS);
                        builder.readTimeout(Constant.READ_TIME_OUT, TimeUnit.SECONDS);
                        builder.writeTimeout(Constant.WRITE_TIME_OUT, TimeUnit.SECONDS);

                        OkHttpClient httpClient = builder.build();

                        response = httpClient.newCall(request).execute().body();
                        if (response != null) {
                            String resp = response.string();
                            if (!TextUtils.isEmpty(resp)) {
                                // The reply wraps JSON in a callback call, so the text between the
                                // first "(" and the first ")" is parsed. For callback(
                                // {"unionid":"U1"} ); that is {"unionid":"U1"}, giving mUnionid
                                // "U1". A reply without ")" throws here and is caught below,
                                // leaving mUnionid null.
                                int pos = resp.indexOf("(");
                                String substring = resp.substring(pos + 1, resp.indexOf(")"));
                                Gson gson = new Gson();
                                UnionIdResponse respBean = gson.fromJson(substring, UnionIdResponse.class);
                                mUnionid = respBean.getUnionid();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the body even when parsing throws, releasing the connection.
                        if (null != response)
                            response.close();
                    }
                }, () -> {
                    // Decides from mUnionid alone: an empty value gives the toast, and anything
                    // else starts a QQ-grant login that uses the union id as openid.
                    if (!TextUtils.isEmpty(mUnionid)) {
                        LoginReq req = new LoginReq();
                        req.setOpenid(mUnionid);
                        req.setDomain(Constant.DOMAIN);
                        req.setClientType(Constant.CLIENT_TYPE);
                        req.setGrant_type("qq");
                        req.setQqAccessToken(token);

                        startTask(CommonBiz.getInstance().login(req),
                                (result) -> {
                                    dismissRunningDialog();
                                    loginSuc(result);
                                },
                                (error) -> {
                                    dismissRunningDialog();
                                    startActivity(BindTelActivity.newIntent(this, "qq", mUnionid, token));
                                });
                    } else {
                        ToastHelper.show(this, "获取失败");
                    }
                });
                break;
            case "wx":
                LoginReq req = new LoginReq();
                req.setCode(openid);
                req.setDomain(Constant.DOMAIN);
                req.setClientType(Constant.CLIENT_TYPE);
                req.setWeChatAppType(Constant.WECHAT_APP_TYPE);
                // Sent with the wechat_code grant type. If it fails, the user goes to
                // BindTelActivity with the code and an empty token.
                req.setGrant_type("wechat_code");

                showRunningDialog();
                startTask(CommonBiz.getInstance().login(req),
                        (result) -> {
                            dismissRunningDialog();
                            loginSuc(result);
                        },
                        (error) -> {
                            dismissRunningDialog();
                            startActivity(BindTelActivity.newIntent(this, "wx", openid, token));
                        });
                break;
        }
    }
}
