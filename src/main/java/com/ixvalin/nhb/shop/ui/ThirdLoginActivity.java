/*
 * Base screen for QQ and WeChat sign-in. initView creates the Tencent instance and registers with
 * the WeChat API, along with a receiver that re-registers on the WeChat refresh broadcast;
 * onDestroy removes that receiver. Subclasses call login with "qq" or "wx" and implement
 * resultLogin. For QQ, the SDK result returns through onActivityResult and is passed to
 * loginListener; when the JSON is non-empty, it reaches resultLogin with the openid and access
 * token. For WeChat, this class only sends the request.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class ThirdLoginActivity extends BaseActivity {
    private static final String TAG = "ThirdLoginActivity";
    private Tencent mTencent;

    private IWXAPI api;
    private BroadcastReceiver wxRefreshReceiver;

    /**
     * A subclass that overrides initView must call this one, because login and onDestroy use
     * mTencent, api and wxRefreshReceiver set here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (mTencent == null) {
            // 其中APP_ID是分配给第三方应用的appid，类型为String。
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        regToWx();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        // The receiver repeats registerApp whenever the WeChat client broadcasts its refresh
        // action, so the registration stays in place.
        registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxRefreshReceiver);
        super.onDestroy();
    }

    /**
     * Any type other than "qq" or "wx" does nothing.
     */
    protected void login(String type) {
        if ("qq".equals(type)) {
            String scope = "all";
            mTencent.login(this, scope, loginListener);
        } else if ("wx".equals(type)) {
            // Without an installed WeChat client, no request is sent; only a message is shown.
            if (!api.isWXAppInstalled()) {
                ToastHelper.show(this, "您的设备未安装微信客户端");
            } else {
                // send oauth request
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        }
    }

    public abstract void resultLogin(String type, String openid, String access_token);

    /**
     * Handles only successful QQ results; errors and cancels fall to BaseUiListener.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            String openId = values.optString("openid");
            String accessToken = values.optString("access_token");
            resultLogin("qq", openId, accessToken);
        }
    };

    /**
     * onComplete casts the response to JSONObject, so a response of any other type throws. A null
     * or empty object shows a failure message instead of calling doComplete.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastHelper.show(ThirdLoginActivity.this, "返回为空\", \"登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() != 0) {
                doComplete(jsonResponse);
            } else {
                ToastHelper.show(ThirdLoginActivity.this, "返回为空\", \"登录失败");
            }
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            ToastHelper.show(ThirdLoginActivity.this, "onError: " + e.errorDetail);
            // Errors and cancels both dismiss the running dialog that a subclass may have shown.
            dismissRunningDialog();
        }

        @Override
        public void onCancel() {
            ToastHelper.show(ThirdLoginActivity.this, "取消登录");
            dismissRunningDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // QQ login and app bar request codes
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // Forwards matching results to the QQ SDK, which calls loginListener. Results with
            // other request codes are only logged.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }
}
