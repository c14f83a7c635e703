/*
 * Decides where the app goes on launch. If the stored isFirstGuide value is "false", it goes
 * straight to initData; otherwise it first shows a privacy consent overlay whose buttons either
 * close the screen or continue into initData. With a stored token, initData refreshes it and opens
 * the main screen whether or not the refresh succeeds. Without a token, it waits two seconds and
 * opens either the main screen or the guide screen.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.reactivex.Single;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.biz.UserManager;
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.ixvalin.nhb.shop.widget.RichTextView;
import com.google.gson.Gson;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ScreenUtils;
import com.ralnoria.common.widget.PreferencesHelper;

import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseActivity {
    RelativeLayout confirmDialog;
    RichTextView dialogContent;
    RelativeLayout firstOpenAppLay;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String status = PreferencesHelper.getInstance().getString(this, "isFirstGuide");
        if ("false".equals(status)) { //已经查看过引导了
            initData();
        } else {
            initPrivateDialog();
        }

    }

    private void initData() {
        if (CommonUtils.isHaveToken(this)) {
            // On success, the refreshed token replaces the stored one and the user data is saved
            // before the main screen opens.
            startTask(CommonBiz.getInstance().tokenRefresh(this), response -> {
                UserResponse userResponse = new Gson().fromJson(response.message, UserResponse.class);
                PreferencesHelper.getInstance().setString(StartActivity.this, "token", userResponse.getAccess_token());
                UserManager.getInstance().saveUserResponse(this, userResponse);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }, throwable -> {
                PreferencesHelper.getInstance().remove(this, "token");
                startActivity(new Intent(this, MainActivity.class));
                finish();
            });
        } else {
            // Run by startTask, so the timer is dropped when this screen is destroyed.
            startTask(Single.timer(2, TimeUnit.SECONDS),
                    aLong -> {
                        // The flag is read again when the timer fires. Any value other than
                        // "false", including an absent one, leads to the guide screen.
                        String status = PreferencesHelper.getInstance().getString(this, "isFirstGuide");
                        Intent intent;
                        if ("false".equals(status)) { //已经查看过引导了
                            intent = new Intent(this, MainActivity.class);
                        } else {
                            intent = new Intent(this, GuideActivity.class);
                        }

                        startActivity(intent);
                        finish();
                    });
        }
    }

    private void initPrivateDialog() {
        int screenWidth = ScreenUtils.getScreenWidthPx(this);

        ViewGroup.LayoutParams layoutParams = confirmDialog.getLayoutParams();
        // The dialog height is set to the screen width in pixels, making it as tall as the screen
        // is wide.
        layoutParams.height = screenWidth;
        confirmDialog.setLayoutParams(layoutParams);

        // HTML rendered by RichTextView; its two links lead to the same agreement and privacy
        // pages that RegisterActivity opens.
        String content = "<p style='line-height:26px;font-size:13px;color:#333333;text-align:justify; text-justify:inter-ideograph;'>请务必审慎阅读并理解“能环宝服务协议”和“能环宝隐私政策”的各项条款。为向您提供能环宝的各项服务，我们需要向您收集相应的个人信息，包括但不限于设备信息、操作日志等。<br/>请认真阅读<a href='https://shop.h5.example/user-agreement' style='color:#7BBE37;text-decoration:none; -webkit-tap-highlight-color:rgba(255, 0, 0, 0);'>《能环宝服务协议》</a>和<a href='https://shop.h5.example/privacy' style='color:#7BBE37;text-decoration:none;-webkit-tap-highlight-color:rgba(255, 0, 0, 0);'>《能环宝隐私政策》</a>详细条款，如您同意，请点击“同意”开始接受我们的服务</p>";
        dialogContent.setRichText(content);

        // The overlay stays visible until okBtn hides it or cancelBtn finishes the screen.
        firstOpenAppLay.setVisibility(View.VISIBLE);
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                // Declining closes the start screen without running initData, so no further screen
                // opens.
                finish();
                break;
            case R.id.okBtn:
                firstOpenAppLay.setVisibility(View.GONE);
                initData();
                break;
        }
    }


}
