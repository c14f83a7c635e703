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

import e.a0;
import e.d0;
import e.x;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.m;

public class LoginActivity extends ThirdLoginActivity {

    EditText etTel;
    EditText etPwd;
    TextView tvLogin;
    private String mUnionid;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setNeedOnBus(true);
    }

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
                req.setClientType("ANDROID");
                req.setDomain("shop");

                showRunningDialog();
                startTask(CommonBiz.getInstance().login(req),
                        (result) -> {
                            dismissRunningDialog();
                            loginSuc(result);
                        });
                break;
        }
    }

    private void loginSuc(DataResponse<Object> result) {
        CommonUtils.hideSoftInput(this, tvLogin);
        Gson gson = new Gson();
        UserResponse userResponse = gson.fromJson(result.message, UserResponse.class);

        PreferencesHelper.getInstance().setString(this, "token", userResponse.getAccess_token());
        UserManager.getInstance().saveUserResponse(this, userResponse);
        showRunningDialog();
        startTask(CommonBiz.getInstance().devices(this), (r) -> {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            c_2.c().a(new LoginEvent());
        });
    }

    @m(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        finish();
    }

    @m(threadMode = ThreadMode.MAIN)
    public void onWxLoginEvent(WxLoginEvent event) {
        resultLogin("wx", event.code, "");
    }

    @Override
    public void resultLogin(String type, String openid, String token) {
        Log.e("yubch", "type:" + type);
        switch (type) {
            case "qq":
                mUnionid = null;
                //获取成功
                ThreadUtils.doOnIOThread(() -> {
                    d0 response = null;
                    try {
                        a0.a_2 requestBuilder = new a0.a_2();
                        requestBuilder.b("https://graph.qq.com/oauth2.0/me?access_token=" + token + "&unionid=1");
                        requestBuilder.b();
                        a0 request = requestBuilder.a();

                        x.b_2 builder = new x.b_2();
                        e.i0.a_2 httpLoggingInterceptor = new e.i0.a_2();
                        httpLoggingInterceptor.a(e.i0.a_2.a_3.BODY);

                        builder.a(httpLoggingInterceptor);
                        builder.b(new StethoInterceptor());

                        builder.a(Constant.CONNECT_TIME_OUT.longValue(), TimeUnit.SECONDS);
                        builder.b(Constant.READ_TIME_OUT.longValue(), TimeUnit.SECONDS);
                        builder.c(Constant.WRITE_TIME_OUT, TimeUnit.SECONDS);

                        x httpClient = builder.a();

                        response = httpClient.a(request).j().a();
                        if (response != null) {
                            String resp = response.string();
                            if (!TextUtils.isEmpty(resp)) {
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
                        if (null != response)
                            response.close();
                    }
                }, () -> {
                    if (!TextUtils.isEmpty(mUnionid)) {
                        LoginReq req = new LoginReq();
                        req.setOpenid(mUnionid);
                        req.setDomain("shop");
                        req.setClientType("ANDROID");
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
                req.setDomain("shop");
                req.setClientType("ANDROID");
                req.setWeChatAppType("MOBILE_APP");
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
