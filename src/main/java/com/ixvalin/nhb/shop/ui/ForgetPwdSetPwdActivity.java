/*
 * Last step of password recovery. It takes the key passed in through newIntent, asks for the new
 * password twice and checks it with VerifyUtil.validPwd. It then sends the key and password
 * through CommonBiz.setPwd. The outcome is handled only in the error callback: on success it shows
 * a toast and opens LoginActivity, and otherwise it falls back to defOnError.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.ToastHelper;

public class ForgetPwdSetPwdActivity extends BaseActivity {
    ImageView ivBack;
    EditText etPwd;
    EditText etConfirmPwd;
    private String mKey;

    /**
     * The key is stored under the same extra name that initView reads back, so both places must
     * use the same string.
     */
    public static Intent newIntent(Context context, String key) {
        Intent intent = new Intent(context, ForgetPwdSetPwdActivity.class);
        intent.putExtra("key", key);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd_set_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This is null if the activity was started without an extra named key; the value is sent
        // unchanged to setPwd.
        mKey = getIntent().getStringExtra("key");
        ivBack.setVisibility(View.VISIBLE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                String pwd = etPwd.getText().toString().trim();
                String confirmPwd = etConfirmPwd.getText().toString().trim();
                // If the check fails, the click ends here without comparing the two fields or
                // sending anything.
                if (!VerifyUtil.validPwd(this, pwd)) {
                    return;
                }

                // Both values were trimmed, so a password and the same password with surrounding
                // spaces count as equal.
                if (!pwd.equals(confirmPwd)) {
                    ToastHelper.show(this, "两次密码输入不一致");
                } else {
                    showRunningDialog();
                    // Nothing is done on a normal response; the dialog is closed and the result is
                    // handled in the error callback below.
                    startTask(CommonBiz.getInstance().setPwd(mKey, pwd), response -> {
                    }, throwable -> {
                        dismissRunningDialog();
                        // success arrives on the error path as an AppException with code "200"
                        if (throwable instanceof AppException) {
                            if ("200".equals(((AppException) throwable).getCode())) {
                                ToastHelper.show(ForgetPwdSetPwdActivity.this, "修改成功");
                                ForgetPwdSetPwdActivity.this.startActivity(new Intent(ForgetPwdSetPwdActivity.this, LoginActivity.class));
                            } else {
                                // Any other AppException code goes to the base activity's default
                                // error handling, as do non-AppException errors below.
                                defOnError(throwable);
                            }
                        } else {
                            defOnError(throwable);
                        }
                    });
                }
                break;
        }
    }
}
