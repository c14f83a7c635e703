/*
 * Walks the reset flow across three screens, building each one by hand from the intent the
 * previous one started, because Robolectric only records started activities. The phone screen
 * starts the code screen. The code screen requests and checks a gateway-issued code. The password
 * screen submits the new password and returns to login. The test then signs in directly through
 * CommonBiz to show the old password now fails and the new one succeeds.
 */
package com.ixvalin.nhb.shop.ui;

import static com.ixvalin.nhb.shop.ui.AccountScreens.awaitStarted;
import static com.ixvalin.nhb.shop.ui.AccountScreens.click;
import static com.ixvalin.nhb.shop.ui.AccountScreens.started;
import static com.ixvalin.nhb.shop.ui.AccountScreens.text;
import static com.ixvalin.nhb.shop.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ralnoria.common.exception.AppException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: password reset from the login screen through its three steps. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    /**
     * One phone number serves the seeded account, the screens' input and both direct sign-in
     * requests.
     */
    private static final String TEL = "13800000701";

    @Before
    public void setUp() {
        TestGateway.start();
    }

    @Test
    public void resetWithPrintedCodeChangesPassword() {
        TestGateway.account(TEL, "old12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity phone = Robolectric.buildActivity(ForgetPwdActivity.class,
                started(login, ForgetPwdActivity.class)).setup().get();
        type(phone, R.id.et_tel, TEL);
        click(phone, R.id.tv_confirm);

        ForgetPwdVerCodeActivity code = Robolectric.buildActivity(ForgetPwdVerCodeActivity.class,
                started(phone, ForgetPwdVerCodeActivity.class)).setup().get();
        assertEquals(TEL, text(code, R.id.tv_tel));
        click(code, R.id.tv_get_ver_code);
        TestGateway.waitFor(() -> text(code, R.id.tv_get_ver_code).endsWith("秒后重新获取"));
        type(code, R.id.et_ver_code, TestGateway.code(TEL));
        click(code, R.id.tv_confirm);
        // awaitStarted is used instead of started because the code check goes to the gateway, and
        // the next screen starts only after its reply.
        ForgetPwdSetPwdActivity set = Robolectric.buildActivity(ForgetPwdSetPwdActivity.class,
                awaitStarted(code, ForgetPwdSetPwdActivity.class)).setup().get();
        type(set, R.id.et_pwd, "new12345");
        type(set, R.id.et_confirm_pwd, "new12345");
        click(set, R.id.tv_confirm);
        TestGateway.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        started(set, LoginActivity.class);

        // blockingGet throws AppException for the refused login, so reaching fail means the old
        // password was still accepted.
        try {
            CommonBiz.getInstance().login(req("old12345")).blockingGet();
            fail("old password still accepted");
        } catch (AppException expected) {
        }
        // A successful login carries the access token inside its message text.
        assertTrue(CommonBiz.getInstance().login(req("new12345")).blockingGet().message.contains("access_token"));
    }

    /**
     * Builds the same request for both sign-in attempts, with only the password changing.
     */
    private static LoginReq req(String pwd) {
        LoginReq req = new LoginReq();
        req.setUsername(TEL);
        req.setPassword(pwd);
        req.setClientType("ANDROID");
        req.setDomain("shop");
        return req;
    }
}
