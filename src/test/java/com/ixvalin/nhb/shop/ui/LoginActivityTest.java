/*
 * Covers password sign-in against the test gateway, and the input checks that stop a request
 * before it is sent. The success case waits until the login screen finishes. Each refused case
 * asserts the toast, that no progress dialog appeared and that no screen started.
 */
package com.ixvalin.nhb.shop.ui;

import static com.ixvalin.nhb.shop.ui.AccountScreens.click;
import static com.ixvalin.nhb.shop.ui.AccountScreens.refused;
import static com.ixvalin.nhb.shop.ui.AccountScreens.signedIn;
import static com.ixvalin.nhb.shop.ui.AccountScreens.type;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestGateway.start();
    }

    @Test
    public void passwordLoginSavesTokenOpensMainAndLoginEventClosesLogin() {
        TestGateway.account("13800000501", "abc12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_tel, "13800000501");
        type(login, R.id.et_pwd, "abc12345");
        click(login, R.id.tv_login);
        // The login reply arrives asynchronously, so the test polls until the screen finishes.
        TestGateway.waitFor(login::isFinishing);
        signedIn(login);
    }

    @Test
    public void emptyOrBadInputGivesToastAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login);
        refused(login, "请输入账号密码");
        // A five-digit number fails the phone check even though the password is valid.
        type(login, R.id.et_tel, "12345");
        type(login, R.id.et_pwd, "abc12345");
        click(login, R.id.tv_login);
        refused(login, "请输入正确手机号");
        type(login, R.id.et_tel, "13800000502");
        // A password of only spaces gets the same toast as an empty form, so blank input counts as
        // empty.
        type(login, R.id.et_pwd, "  ");
        click(login, R.id.tv_login);
        refused(login, "请输入账号密码");
    }
}
