/*
 * Receives the WeChat SDK's reply intent and hands it to IWXAPI, which calls back onReq or onResp
 * on this handler. Only a successful SendAuth reply turns into a WxLoginEvent on the default
 * EventBus. The api field is built in onCreate and reused by onNewIntent, so onCreate must run
 * first.
 */
package com.ixvalin.nhb.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnoria.common.data.event.WxLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's SDK starts this activity with its reply. A successful auth reply's code goes on to
 * LoginActivity as WxLoginEvent; the screen always closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // The activity itself is the event handler passed here, so the SDK's callbacks land in
        // onReq and onResp below.
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest reply, not the one that first
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or non-auth replies post nothing, so subscribers never hear of a
        // failure.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxLoginEvent(((SendAuth.Resp) resp).code));
        }
    }
}
