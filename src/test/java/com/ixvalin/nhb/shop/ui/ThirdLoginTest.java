/*
 * Drives third-party sign-in from a login screen built fresh for each test. The QQ case goes
 * through QQ's look-up to a union id the gateway does not know, and so opens binding. A token the
 * look-up refuses shows a toast and starts nothing. The WeChat case first binds one code to an
 * account through CommonBiz, then delivers real SDK replies. The unknown code opens binding with
 * type and code extras, and the bound code signs in and finishes login.
 */
package com.ixvalin.nhb.shop.ui;

import static com.ixvalin.nhb.shop.ui.AccountScreens.awaitStarted;
import static com.ixvalin.nhb.shop.ui.AccountScreens.click;
import static com.ixvalin.nhb.shop.ui.AccountScreens.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.data.request.UserBindReq;
import com.ixvalin.nhb.shop.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 8: QQ and WeChat sign-in from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    /**
     * Held so that tearDown can destroy the screen setUp built.
     */
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() {
        TestGateway.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void qqUnionIdLookUpLeadsNewUserToBindingAndWeChatNeedsItsApp() {
        LoginActivity login = controller.get();
        // No WeChat app is installed here, so the WeChat button only shows a toast.
        click(login, R.id.iv_wx);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // A QQ user the gateway does not know: union id from QQ's look-up, grant qq refused, binding.
        click(login, R.id.iv_qq);
        Intent binding = awaitStarted(login, BindTelActivity.class);
        assertEquals("qq", binding.getStringExtra("type"));
        // The open extra carries the union id from the look-up, which here starts with UID_.
        assertTrue(binding.getStringExtra("open").startsWith("UID_"));

        // A token that QQ's look-up refuses.
        login.resultLogin("qq", "", "expired-token");
        // The call above feeds resultLogin a token that the look-up refuses; the test waits for
        // the failure toast, then checks that no screen started.
        TestGateway.waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatReplySignsInBoundIdentityAndSendsUnboundToBinding() {
        TestGateway.account("13800000801", "abc12345");
        // bindCode requests a code for the phone, so TestGateway.code can return it for the bind
        // request below.
        CommonBiz.getInstance().bindCode("13800000801").blockingGet();
        UserBindReq bind = new UserBindReq();
        bind.setMobile("13800000801");
        bind.setMobileCode(TestGateway.code("13800000801"));
        bind.setThirdType("WECHAT");
        bind.setCode("wx-bound");
        // Binds the code wx-bound to the seeded account, while wx-new stays unbound.
        CommonBiz.getInstance().usersBind(bind).blockingGet();
        LoginActivity login = controller.get();

        weChatReply("wx-new");
        Intent binding = awaitStarted(login, BindTelActivity.class);
        assertEquals("wx", binding.getStringExtra("type"));
        assertEquals("wx-new", binding.getStringExtra("open"));

        weChatReply("wx-bound");
        // The signed-in path starts main after the gateway replies, so the test polls for that
        // start before signedIn reads it.
        TestGateway.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        signedIn(login);
        assertTrue(login.isFinishing());
    }

    /** WeChat's auth reply, sent by its SDK's own channel as the WeChat app sends it. */
    private static void weChatReply(String code) {
        // Builds the auth response with an OK error code and the given auth code, then packs it
        // into the args bundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.ixvalin.nhb.shop";
        args.targetClassName = WXEntryActivity.class.getName();
        // The same string is put on the recorded intent as wx_token_key below.
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        Application app = RuntimeEnvironment.getApplication();
        // The wrapper reports the WeChat package name, so the message goes out as if from the
        // WeChat app; send starts the entry activity, which Robolectric only records.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The recorded intent is built into a real WXEntryActivity, which handles the reply and
        // finishes.
        Intent reply = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        assertTrue(entry.get().isFinishing());
        entry.destroy();
    }
}
