/*
 * Middle step of password recovery. It shows the phone number passed in and requests a code
 * through CommonBiz.setPwdCodeSend. While the send button is disabled, it runs a once-a-second
 * countdown on it. On confirm it checks the entered code with setPwdCodeSendVerify and passes the
 * response message on to ForgetPwdSetPwdActivity as its key. The countdown subscription is kept in
 * mdDisposable and disposed in onDestroy.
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

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.widget.ToastHelper;

import java.util.concurrent.TimeUnit;

public class ForgetPwdVerCodeActivity extends BaseActivity {
    ImageView ivBack;
    TextView tvTel;
    EditText etVerCode;
    TextView tvGetVerCode;
    private String mTel;
    /**
     * Holds the running countdown; it stays null until a code has been sent successfully.
     */
    private io.reactivex.disposables.Disposable mdDisposable;

    public static Intent newIntent(Context context, String phone) {
        Intent intent = new Intent(context, ForgetPwdVerCodeActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd_ver_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The phone number comes from newIntent and is shown and sent as is, without being checked
        // again.
        mTel = getIntent().getStringExtra("phone");
        ivBack.setVisibility(View.VISIBLE);
        tvTel.setText(mTel);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_ver_code:
                showRunningDialog();
                startTask(CommonBiz.getInstance().setPwdCodeSend(mTel), response -> {
                    dismissRunningDialog();
                    ToastHelper.show(ForgetPwdVerCodeActivity.this, response.message);
                    // The button is disabled only after a successful send, so a failed request
                    // leaves it usable.
                    tvGetVerCode.setEnabled(false);
                    // count down from 60 seconds, then allow sending again
                    mdDisposable = Flowable.intervalRange(0L, Constant.COUNT_DOWN + 1, 0L, 1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnNext((l) -> {
                                // Ticks run from 0 to COUNT_DOWN, so the label counts down to 0.
                                // With a count of 3 it shows 3, 2, 1, 0, the first at once and the
                                // last about three seconds later.
                                tvGetVerCode.setText(getString(R.string.ver_code_time, Constant.COUNT_DOWN - l));
                            }).doOnComplete(() -> {
                                // Runs once after the final tick; it re-enables sending and also
                                // clears the button's background.
                                tvGetVerCode.setEnabled(true);
                                tvGetVerCode.setBackground(null);
                                tvGetVerCode.setText(R.string.send_ver_code);
                            }).subscribe();
                });
                break;
            case R.id.tv_confirm:
                // Only emptiness is checked here; the code's content is left to the verify
                // request.
                if (TextUtils.isEmpty(etVerCode.getText().toString().trim())) {
                    ToastHelper.show(this, "验证码不能为空");
                } else {
                    String verCode = etVerCode.getText().toString().trim();
                    showRunningDialog();
                    startTask(CommonBiz.getInstance().setPwdCodeSendVerify(mTel, verCode), response -> {
                        dismissRunningDialog();
                        // The verify response's message becomes the key that
                        // ForgetPwdSetPwdActivity later passes to setPwd.
                        startActivity(ForgetPwdSetPwdActivity.newIntent(ForgetPwdVerCodeActivity.this, response.message));
                    });
                }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending ticks so they do not update the views of a destroyed activity.
        // The field is null when no code was ever sent.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroy();
    }
}
