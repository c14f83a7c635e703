/*
 * Reaches the register screen from login and checks its links, code request and submission. The
 * agreement and privacy labels each start the web screen with their own url extra. A successful
 * registration saves a token, starts main and finishes both the register and login screens. The
 * bad-input test fills the form step by step, so each tap fails exactly one check.
 */
package com.ixvalin.nhb.shop.ui;

import static com.ixvalin.nhb.shop.ui.AccountScreens.click;
import static com.ixvalin.nhb.shop.ui.AccountScreens.refused;
import static com.ixvalin.nhb.shop.ui.AccountScreens.signedIn;
import static com.ixvalin.nhb.shop.ui.AccountScreens.started;
import static com.ixvalin.nhb.shop.ui.AccountScreens.text;
import static com.ixvalin.nhb.shop.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: registration from the login screen, and its input checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        TestGateway.start();
    }

    @Test
    public void registerWithPrintedCodeSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                started(login, RegisterActivity.class)).setup().get();

        // started takes the recorded start, so each link's intent is read before the next tap.
        click(register, R.id.tv_agree);
        assertEquals("https://shop.h5.example/user-agreement",
                started(register, PrivacyWebActivity.class).getStringExtra("url"));
        click(register, R.id.tv_privacy);
        assertEquals("https://shop.h5.example/privacy",
                started(register, PrivacyWebActivity.class).getStringExtra("url"));

        type(register, R.id.et_tel, "13800000601");
        click(register, R.id.tv_get_ver_code);
        TestGateway.waitFor(() -> text(register, R.id.tv_get_ver_code).endsWith("秒后重新获取"));
        // While the countdown runs, the code button stays disabled.
        assertFalse(register.findViewById(R.id.tv_get_ver_code).isEnabled());
        type(register, R.id.et_ver_code, TestGateway.code("13800000601"));
        type(register, R.id.et_pwd, "abc12345");
        type(register, R.id.et_confirm_pwd, "abc12345");
        click(register, R.id.tv_register);
        TestGateway.waitFor(register::isFinishing);
        signedIn(register);
        // Login finishing as well shows that registration also closes the screen that opened it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void badInputGivesToastAndSendsNothing() {
        // Built directly, without the login screen, since the input checks need no caller.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.tv_get_ver_code);
        refused(register, "请输入手机号");
        // An eleven-digit number starting with 2 is refused as a phone number, while the one
        // starting with 1 below passes.
        type(register, R.id.et_tel, "23800000602");
        click(register, R.id.tv_get_ver_code);
        refused(register, "请输入正确的手机号");
        type(register, R.id.et_tel, "13800000602");
        type(register, R.id.et_pwd, "abc12345");
        type(register, R.id.et_confirm_pwd, "abc12345");
        // With the phone and both passwords filled, the empty code is the first check to fail.
        click(register, R.id.tv_register);
        refused(register, "验证码不能为空");
        type(register, R.id.et_ver_code, "123456");
        // A code is now present, so only the different confirmation password is left to fail.
        type(register, R.id.et_confirm_pwd, "abc123456");
        click(register, R.id.tv_register);
        refused(register, "两次密码输入不一致");
    }
}
