/*
 * Seeds the test gateway with an account and opens the bind screen with the extras the login
 * screen passes for a WeChat code. It then requests a code, types the code the gateway issued for
 * that phone, and taps bind. It passes once the screen finishes, a token is saved and the main
 * screen has started.
 */
package com.ixvalin.nhb.shop.ui;

import static com.ixvalin.nhb.shop.ui.AccountScreens.click;
import static com.ixvalin.nhb.shop.ui.AccountScreens.signedIn;
import static com.ixvalin.nhb.shop.ui.AccountScreens.text;
import static com.ixvalin.nhb.shop.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: binding a phone that has an account to a WeChat identity signs in. */
@RunWith(RobolectricTestRunner.class)
public class BindTelActivityTest {

    @Before
    public void setUp() {
        TestGateway.start();
    }

    @Test
    public void bindingExistingPhoneSignsIn() {
        TestGateway.account("13800000901", "abc12345");
        // as LoginActivity opens it when the WeChat code has no account yet
        BindTelActivity bind = Robolectric.buildActivity(BindTelActivity.class, BindTelActivity.newIntent(
                RuntimeEnvironment.getApplication(), "wx", "wx-code-901", "")).setup().get();
        assertEquals("绑定手机号", text(bind, R.id.tv_title_name));
        type(bind, R.id.et_tel, "13800000901");
        click(bind, R.id.tv_get_ver_code);
        // The countdown suffix on the code button shows the code request has come back, so the
        // issued code can be read after this.
        TestGateway.waitFor(() -> text(bind, R.id.tv_get_ver_code).endsWith("秒后重新获取"));
        type(bind, R.id.et_ver_code, TestGateway.code("13800000901"));
        click(bind, R.id.tv_bind);
        // The bind reply arrives asynchronously, so the test polls until the screen finishes
        // instead of asserting right after the click.
        TestGateway.waitFor(bind::isFinishing);
        signedIn(bind);
    }
}
