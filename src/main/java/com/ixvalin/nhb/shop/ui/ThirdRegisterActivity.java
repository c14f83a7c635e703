/*
 * Finishes signing up a user who arrived through a WeChat or QQ authorization by collecting a
 * password and an optional invite code, then logs in and opens the main screen. newIntent packs
 * the provider type, open value, key and phone number as extras, and initView reads them back into
 * fields. Tapping register validates the passwords and sends the register request for that
 * provider; the response message is passed to regSuc as a registration id for a login with grant
 * type "reg_id". loginSuc stores the returned token and user, then reports the device, and
 * requestSuc opens MainActivity, posts a LoginEvent and finishes.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.biz.UserManager;
import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ixvalin.nhb.shop.data.request.QQRegisterReq;
import com.ixvalin.nhb.shop.data.request.WechatRegisterReq;
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.google.gson.Gson;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.LoginEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class ThirdRegisterActivity extends BaseActivity {

    /**
     * Filled in by ThirdRegisterActivity_ViewBinding; these are null before binding and after
     * unbind.
     */
    ImageView ivback;
    TextView tvTitleName;
    EditText etPwd;
    EditText etConfirmPwd;
    EditText etInvite;

    /**
     * Copied from the launch extras in initView; mType picks the register branch, and only "wx" or
     * "qq" send a request.
     */
    private String mKey;
    private String mOpen;
    private String mTel;
    private String mType;

    /**
     * The extra names must match the keys read in initView; the phone number travels under
     * "mobile", not "tel".
     */
    public static Intent newIntent(Context context, String type, String open, String key, String tel) {
        Intent intent = new Intent(context, ThirdRegisterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("open", open);
        intent.putExtra("key", key);
        intent.putExtra("mobile", tel);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_third_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra reads as null, so a launch without "type" validates the passwords on
        // register but then sends nothing.
        mType = getIntent().getStringExtra("type");
        mOpen = getIntent().getStringExtra("open");
        mKey = getIntent().getStringExtra("key");
        mTel = getIntent().getStringExtra("mobile");

        ivback.setVisibility(View.VISIBLE);
        tvTitleName.setText("注册账号");

        // Debug builds prefill both fields with the same value so the mismatch check in onClick
        // passes at once.
        if (CommonUtils.isDebug(this)) {
            etPwd.setText("123456a");
            etConfirmPwd.setText("123456a");
        }
    }

    /**
     * response.message holds the user as a JSON string, which Gson maps to UserResponse; the token
     * and user are saved before the devices request is sent.
     */
    private void loginSuc(DataResponse<Object> response) {
        Gson gson = new Gson();
        UserResponse userResponse = gson.fromJson(response.message, UserResponse.class);
        PreferencesHelper.getInstance().setString(ThirdRegisterActivity.this, "token", userResponse.getAccess_token());
        UserManager.getInstance().saveUserResponse(ThirdRegisterActivity.this, userResponse);

        startTask(CommonBiz.getInstance().devices(this), this::requestSuc);
    }

    /**
     * Last step of the chain register, login, devices; finishing here keeps Back from returning to
     * this form after MainActivity opens.
     */
    private void requestSuc(DataResponse<Object> response) {
        dismissRunningDialog();
        Intent intent = new Intent(ThirdRegisterActivity.this, MainActivity.class);
        startActivity(intent);

        EventBus.getDefault().post(new LoginEvent());
        finish();
    }

    /**
     * Reached through the debounced listeners that the view binding attaches to iv_back,
     * tv_register, tv_agree and tv_privacy.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_register:
                String pwd = etPwd.getText().toString().trim();
                String confirmPwd = etConfirmPwd.getText().toString().trim();
                String invite = etInvite.getText().toString().trim();
                // An invalid password returns at once; only the mismatch case below shows its own
                // toast.
                if (!VerifyUtil.validPwd(ThirdRegisterActivity.this, pwd)) {
                    return;
                }
                // Both values are trimmed first, so "abc1 " and "abc1" count as equal.
                if (!pwd.equals(confirmPwd)) {
                    ToastHelper.show(ThirdRegisterActivity.this, "两次密码输入不一致");
                    return;
                }
                // The open value is sent as the WeChat code but as the QQ openid; the phone number
                // and invite code, which may be empty, go alongside the request.
                if ("wx".equals(mType)) {
                    showRunningDialog();

                    WechatRegisterReq queryReq = new WechatRegisterReq();
                    queryReq.setCode(mOpen);
                    queryReq.setPassword(pwd);
                    queryReq.setType(Constant.WECHAT_APP_TYPE);
                    queryReq.setKey(mKey);
                    // The running dialog is closed here, before login starts, and the response
                    // message is used as the registration id.
                    startTask(CommonBiz.getInstance().wechatRegister(queryReq, mTel, invite), response -> {
                        dismissRunningDialog();
                        regSuc(response.message);
                    });
                } else if ("qq".equals(mType)) {
                    showRunningDialog();

                    QQRegisterReq queryReq = new QQRegisterReq();
                    queryReq.setKey(mKey);
                    queryReq.setPassword(pwd);
                    queryReq.setOpenid(mOpen);
                    startTask(CommonBiz.getInstance().qqRegister(queryReq, mTel, invite), response -> {
                        dismissRunningDialog();
                        regSuc(response.message);
                    });
                }
                break;
            case R.id.tv_agree:
                intent = AgreeActivity.newIntent(ThirdRegisterActivity.this);
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                intent = PrivacyActivity.newIntent(ThirdRegisterActivity.this);
                startActivity(intent);
                break;
        }
    }

    // Logs in with the registration id returned by the third-party registration
    private void regSuc(String token) {
        // No password is sent: the login carries the registration id under reg_id with grant type
        // "reg_id", plus the fixed client type and domain constants, and its result goes to
        // loginSuc.
        LoginReq loginReq = new LoginReq();
        loginReq.setReg_id(token);
        loginReq.setClientType(Constant.CLIENT_TYPE);
        loginReq.setDomain(Constant.DOMAIN);
        loginReq.setGrant_type("reg_id");
        startTask(CommonBiz.getInstance().login(loginReq), response -> loginSuc(response));
    }
}
