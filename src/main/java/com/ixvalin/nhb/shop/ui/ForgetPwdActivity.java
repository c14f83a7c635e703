/*
 * First step of password recovery. The user enters a phone number, and the code checks that it is
 * not empty and passes VerifyUtil.isMobileNO, then starts ForgetPwdVerCodeActivity with that
 * number. The back icon closes the screen. Views and click wiring are supplied by
 * ForgetPwdActivity_ViewBinding.
 */
package com.ixvalin.nhb.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.ToastHelper;

public class ForgetPwdActivity extends BaseActivity {
    /**
     * Filled in from ForgetPwdActivity_ViewBinding, which assigns it directly, so it must not be
     * made private.
     */
    ImageView ivBack;
    EditText etTel;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        CommonUtils.isDebug(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // The input is trimmed first, so input made only of spaces counts as empty and
                // gets the first toast instead of the format check.
                String phone = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.show(this, "请输入手机号");
                } else if (VerifyUtil.isMobileNO(phone)) {
                    startActivity(ForgetPwdVerCodeActivity.newIntent(this, phone));
                } else {
                    ToastHelper.show(this, "请输入正确手机号");
                }
                break;
        }
    }
}
