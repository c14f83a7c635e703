/*
 * Drives the third-party sign-up path end to end under Robolectric. Pressing iv_qq on
 * LoginActivity leads to BindTelActivity, where a phone number and the code TestGateway holds for
 * it produce an Intent for ThirdRegisterActivity carrying a key and the mobile. The register
 * screen then has its agreement and privacy links, password fields and register button exercised
 * until it finishes signed in, and a fresh LoginActivity pressing iv_qq finishes straight away,
 * signed in. Each screen is built from the Intent the previous one started, so the steps must run
 * in this order.
 */
package com.ixvalin.nhb.shop.ui;

import static com.ixvalin.nhb.shop.ui.AccountScreens.awaitStarted;
import static com.ixvalin.nhb.shop.ui.AccountScreens.click;
import static com.ixvalin.nhb.shop.ui.AccountScreens.signedIn;
import static com.ixvalin.nhb.shop.ui.AccountScreens.started;
import static com.ixvalin.nhb.shop.ui.AccountScreens.text;
import static com.ixvalin.nhb.shop.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 8 to 10: a QQ user new to the gateway binds a new phone and signs up; QQ then signs it in directly. */
@RunWith(RobolectricTestRunner.class)
public class ThirdRegisterActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so the screens' network calls have a gateway to answer them.
        TestGateway.start();
    }

    @Test
    public void newQqUserBindsNewPhoneSignsUpThenSignsInWithQq() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_qq);
        BindTelActivity bind = Robolectric.buildActivity(BindTelActivity.class, awaitStarted(login, BindTelActivity.class)).setup().get();
        type(bind, R.id.et_tel, "13800001001");
        click(bind, R.id.tv_get_ver_code);
        // The countdown text appears only once the code request has gone through, so waiting for
        // it lets the next line read a code the gateway has issued for this number.
        TestGateway.waitFor(() -> text(bind, R.id.tv_get_ver_code).endsWith("秒后重新获取"));
        type(bind, R.id.et_ver_code, TestGateway.code("13800001001"));
        click(bind, R.id.tv_bind);
        Intent intent = awaitStarted(bind, ThirdRegisterActivity.class);
        // ThirdRegisterActivity is built from this same Intent below, so the key and mobile
        // checked here are what the register step receives.
        assertFalse(intent.getStringExtra("key").isEmpty());
        assertEquals("13800001001", intent.getStringExtra("mobile"));

        ThirdRegisterActivity register = Robolectric.buildActivity(ThirdRegisterActivity.class, intent).setup().get();
        assertEquals("注册账号", text(register, R.id.tv_title_name));
        click(register, R.id.tv_agree);
        started(register, AgreeActivity.class);
        click(register, R.id.tv_privacy);
        started(register, PrivacyActivity.class);
        type(register, R.id.et_pwd, "abc12345");
        type(register, R.id.et_confirm_pwd, "abc12345");
        // An empty invite code must not block sign-up, as the finish awaited below shows.
        type(register, R.id.et_invite, "");
        click(register, R.id.tv_register);
        // Registration completes on a reply that arrives later, so the test waits for the screen
        // to finish before checking the signed-in state.
        TestGateway.waitFor(register::isFinishing);
        signedIn(register);

        // The account now exists, so pressing iv_qq on a new login screen finishes it without
        // passing through BindTelActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.iv_qq);
        TestGateway.waitFor(again::isFinishing);
        signedIn(again);
    }
}
