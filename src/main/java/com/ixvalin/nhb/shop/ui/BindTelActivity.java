/*
 * Binds a phone number to a WeChat or QQ sign-in, then either logs the user in or sends them on to
 * third-party registration. The launching intent supplies the type ("wx" or "qq"), the third-party
 * value in open, and an access token. Tapping get-code calls bindCode and starts a countdown that
 * keeps that button disabled; tapping bind checks the inputs, sends a UserBindReq and decodes the
 * reply's message. A BINDED result chains a login with the returned key, saves the token and user,
 * registers the push device, opens MainActivity and posts LoginEvent; any other result opens
 * ThirdRegisterActivity.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.biz.UserManager;
import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ixvalin.nhb.shop.data.request.UserBindReq;
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.ixvalin.nhb.shop.data.response.UsersBindResponse;
import com.google.gson.Gson;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.LoginEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BindTelActivity extends BaseActivity {

    ImageView ivback;
    TextView tvTitleName;
    EditText etTel;
    EditText etVerCode;
    TextView tvGetVerCode;

    /**
     * Holds the countdown subscription so onDestroy can stop it before its callbacks touch the
     * views of a destroyed activity.
     */
    private Disposable mdDisposable;
    private String mOpen;
    private String mType;

    public static Intent newIntent(Context context,String type,String open,String accessToken) {

        Intent intent = new Intent(context, BindTelActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("open",open);
        intent.putExtra("access_token",accessToken);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bind_tel;
    }

    private String mAccessToken;
    @Override
    protected void initView(Bundle savedInstanceState) {
        mType = getIntent().getStringExtra("type");
        mOpen = getIntent().getStringExtra("open");
        mAccessToken = getIntent().getStringExtra("access_token");
        ivback.setVisibility(View.VISIBLE);
        tvTitleName.setText("绑定手机号");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_bind://注册
                String tel = etTel.getText().toString().trim();
                String verCode = etVerCode.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {//手机号为空
                    ToastHelper.show(this, "请输入手机号");
                    return;
                }
                if (!VerifyUtil.isMobileNO(tel)) {//手机号有效验证
                    ToastHelper.show(this, "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(verCode)) {//验证码为空
                    ToastHelper.show(this, "验证码不能为空");
                    return;
                }
                UserBindReq req = new UserBindReq();
                req.setMobile(tel);
                req.setMobileCode(verCode);
                // For "wx" the open value is sent as code, for "qq" as openid; any other type
                // leaves thirdType, code and openid unset.
                if ("wx".equals(mType)) {
                    req.setThirdType("WECHAT");
                    req.setCode(mOpen);
                }else if("qq".equals(mType)) {
                    req.setThirdType("QQ");
                    req.setOpenid(mOpen);
                }
                showRunningDialog();
                startTask(CommonBiz.getInstance().usersBind(req), response -> {
                    dismissRunningDialog();
                    // The response's message is itself a JSON string, so it is decoded separately
                    // into UsersBindResponse.
                    UsersBindResponse usersBindResponse = new Gson().fromJson(response.message, UsersBindResponse.class);
                    if ("BINDED".equals(usersBindResponse.getResult())) {
                        regSuc(usersBindResponse.getKey());
                    } else {
                        // Any result other than BINDED passes the returned key and the entered
                        // phone to ThirdRegisterActivity, and this activity stays open behind it.
                        startActivity(ThirdRegisterActivity.newIntent(this,mType,mOpen,usersBindResponse.getKey(),tel));
                    }
                });
                break;
            case R.id.tv_get_ver_code://获取验证码
                String getVerCodeTel = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(getVerCodeTel)) {//手机号为空
                    ToastHelper.show(this, "请输入手机号");
                    return;
                }
                if (!VerifyUtil.isMobileNO(getVerCodeTel)) {//手机号有效验证
                    ToastHelper.show(this, "请输入正确的手机号");
                    return;
                }
                showRunningDialog();
                startTask(CommonBiz.getInstance().bindCode(getVerCodeTel), response -> {
                    dismissRunningDialog();
                    ToastHelper.show(this, response.message);
                    // The button stays disabled until the countdown completes. intervalRange(0,
                    // COUNT_DOWN + 1, 0, 1, SECONDS) emits 0 through COUNT_DOWN one second apart
                    // with no initial delay, so the label counts from COUNT_DOWN down to 0: with
                    // COUNT_DOWN at 60 there are 61 ticks, showing 60 down to 0, and completion
                    // re-enables the button and restores its text. observeOn moves each tick to
                    // the main thread because the interval runs on a background scheduler.
                    tvGetVerCode.setEnabled(false);
                    //启动定时任务
                    mdDisposable = Flowable.intervalRange(0L, Constant.COUNT_DOWN + 1, 0L, 1L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(aLong -> {
                                tvGetVerCode.setText(getString(R.string.ver_code_time, Constant.COUNT_DOWN - aLong));
                            }).doOnComplete(() -> {
                                tvGetVerCode.setEnabled(true);
                                tvGetVerCode.setBackground(null);
                                tvGetVerCode.setText(R.string.send_ver_code);
                            }).subscribe();
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Logs in with the reg_id grant, using the key from the bind reply as reg_id; the four fields
     * set here are the same ones shown in LoginReq's reg_id sample.
     */
    private void regSuc(String regId) {
        LoginReq req = new LoginReq();
        req.setReg_id(regId);
        req.setClientType(Constant.CLIENT_TYPE);
        req.setDomain(Constant.DOMAIN);
        req.setGrant_type("reg_id");
        startTask(CommonBiz.getInstance().login(req), this::loginSuc);
    }

    private void loginSuc(DataResponse<Object> response) {
        // The access token is stored under the "token" preference key, and the full user record is
        // saved through UserManager, both before the device registration call is started.
        UserResponse userResponse = new Gson().fromJson(response.message, UserResponse.class);
        PreferencesHelper.getInstance().setString(this, "token",userResponse.getAccess_token());
        UserManager.getInstance().saveUserResponse(this,userResponse);
        // Only after the device registration reply arrives does it close the dialog, open
        // MainActivity, post LoginEvent to EventBus subscribers and finish this screen.
        startTask(CommonBiz.getInstance().devices(this), response2 -> {
            //注册推送的registrationId和设备client type
            dismissRunningDialog();
            startActivity(new Intent(this,MainActivity.class));
            EventBus.getDefault().post(new LoginEvent());
            finish();
        });
    }
}
