/*
 * Registers a new account by phone number and then signs the user straight in. The code button
 * sends a verification code and runs a one-second countdown that keeps the button disabled. The
 * register button checks the form and calls register. It then feeds the returned message into a
 * login request, stores the resulting token and user, and registers the device. Only then does it
 * open the main screen and announce the login.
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
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.google.gson.Gson;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.LoginEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    ImageView ivback;
    TextView tvTitleName;
    EditText etTel;
    EditText etVerCode;
    TextView tvGetVerCode;
    EditText etPwd;
    EditText etConfirmPwd;
    EditText etInvite;
    /**
     * Holds the countdown subscription. It stays null until a code has been sent, which is why
     * onDestroy checks it.
     */
    private Disposable mdDisposable;


    public static Intent newIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivback.setVisibility(View.VISIBLE);
        tvTitleName.setText("创建能环宝帐号");
    }

    /**
     * Single handler for every bound click: the binding routes iv_back, tv_get_ver_code,
     * tv_register, tv_agree and tv_privacy here. Any other id falls through the switch and does
     * nothing.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_get_ver_code:
                String tel = etTel.getText().toString().trim();
                // The trimmed phone number is rejected when empty or when VerifyUtil says it is
                // not a mobile number. Both checks return before any dialog or request.
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.show(this, "请输入手机号");
                    return;
                }
                if (!VerifyUtil.isMobileNO(tel)) {
                    ToastHelper.show(this, "请输入正确的手机号");
                    return;
                }
                // The running dialog is shown before the request and dismissed in its success
                // callback.
                showRunningDialog();
                startTask(CommonBiz.getInstance().registerCodeSend(tel), (DataResponse<Object> response) -> {
                    dismissRunningDialog();
                    ToastHelper.show(this, response.message);
                    // Disabling the button before the countdown starts blocks a second code
                    // request until the countdown completes.
                    tvGetVerCode.setEnabled(false);
                    // intervalRange emits COUNT_DOWN + 1 ticks starting at 0 with no initial
                    // delay, so the label reads COUNT_DOWN - tick down to zero. With a countdown
                    // of 3 it shows 3, 2, 1, 0 over about three seconds and then completes.
                    // observeOn moves the text updates to the main thread, because interval ticks
                    // on a background scheduler.
                    mdDisposable = Flowable.intervalRange(0, Constant.COUNT_DOWN + 1, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(aLong -> tvGetVerCode.setText(getString(R.string.ver_code_time, Constant.COUNT_DOWN - aLong)))
                            .doOnComplete(() -> {
                                // On completion the button is re-enabled, its background is
                                // cleared and its label is reset.
                                tvGetVerCode.setEnabled(true);
                                tvGetVerCode.setBackground(null);
                                tvGetVerCode.setText(R.string.send_ver_code);
                            })
                            .subscribe();
                });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_register:
                // This path repeats the phone checks, then checks the code, the password and the
                // confirmation in that order, showing at most one message per click. The invite
                // code is passed through unchecked, even when empty.
                String tel2 = etTel.getText().toString().trim();
                String verCode = etVerCode.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String confirmPwd = etConfirmPwd.getText().toString().trim();
                String inviteCode = etInvite.getText().toString().trim();

                if (TextUtils.isEmpty(tel2)) {
                    ToastHelper.show(this, "请输入手机号");
                    return;
                }
                if (!VerifyUtil.isMobileNO(tel2)) {
                    ToastHelper.show(this, "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(verCode)) {
                    ToastHelper.show(RegisterActivity.this, "验证码不能为空");
                } else if (VerifyUtil.validPwd(this, pwd)) {
                    // Both values are compared after trimming, so spaces typed at either end of
                    // the two fields are ignored.
                    if (pwd.equals(confirmPwd)) {
                        // The catch covers only exceptions thrown while building and starting the
                        // register task; they are reported through defOnError.
                        try {
                            showRunningDialog();
                            startTask(CommonBiz.getInstance().register(tel2, verCode, pwd, inviteCode), (DataResponse<Object> response) -> {
                                // The register response's message becomes the reg_id for the
                                // automatic login.
                                regSuc(response.message);
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("shop", "注册加密报错了");
                            defOnError(e);
                        }

                    } else {
                        ToastHelper.show(this, "两次密码输入不一致");
                    }
                }
                break;
            case R.id.tv_agree:
            case R.id.tv_privacy:
                // Both links open PrivacyWebActivity. They differ only in the url extra, which is
                // chosen by the clicked id.
                intent = new Intent(this, PrivacyWebActivity.class);
                if (v.getId() == R.id.tv_agree) {
                    intent.putExtra("url", "https://shop.h5.example/user-agreement");
                } else {
                    intent.putExtra("url", "https://shop.h5.example/privacy");
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Signs in with the reg_id grant, using the id returned by register instead of the password.
     * The running dialog from the register click is still showing during this step.
     */
    private void regSuc(String reg_id) {
        LoginReq req = new LoginReq();
        req.setReg_id(reg_id);
        req.setClientType(Constant.CLIENT_TYPE);
        req.setDomain(Constant.DOMAIN);
        req.setGrant_type("reg_id");
        startTask(CommonBiz.getInstance().login(req), (DataResponse<Object> r) -> {
            loginSuc(r);
        });
    }

    private void loginSuc(DataResponse<Object> r) {
        // The login message is a JSON string parsed into UserResponse. Its access token is stored
        // under the token preference key, and the full response is handed to UserManager before
        // the device call.
        UserResponse userResponse = new Gson().fromJson(r.message, UserResponse.class);
        PreferencesHelper.getInstance().setString(RegisterActivity.this, "token", userResponse.getAccess_token());
        UserManager.getInstance().saveUserResponse(this, userResponse);
        // Only after the devices call succeeds is the dialog dismissed, the main screen started,
        // LoginEvent posted and this screen finished.
        startTask(CommonBiz.getInstance().devices(RegisterActivity.this), (DataResponse<Object> response) -> {
            dismissRunningDialog();
            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new LoginEvent());
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running, so its callbacks no longer touch this screen's
        // views after it is destroyed.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroy();
    }


}
