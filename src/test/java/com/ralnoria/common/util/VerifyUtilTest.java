/*
 * Checks VerifyUtil's phone and password rules, including the toast validPwd shows for each kind
 * of broken password.
 */
package com.ralnoria.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone and password rules the account screens check before any call. */
@RunWith(RobolectricTestRunner.class)
public class VerifyUtilTest {

    @Test
    public void mobileNumber() {
        // Eleven digits starting with 1 pass with 3 or 9 as the second digit; 2 as the second
        // digit, ten or twelve digits, or a letter all fail.
        assertTrue(VerifyUtil.isMobileNO("13912345678"));
        assertTrue(VerifyUtil.isMobileNO("19912345678"));
        assertFalse(VerifyUtil.isMobileNO("12912345678"));
        assertFalse(VerifyUtil.isMobileNO("1391234567"));
        assertFalse(VerifyUtil.isMobileNO("139123456789"));
        assertFalse(VerifyUtil.isMobileNO("1391234567a"));
        // Empty input returns false rather than throwing.
        assertFalse(VerifyUtil.isMobileNO(""));
    }

    @Test
    public void passwordRuleToastsWhatIsWrong() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(VerifyUtil.validPwd(context, "123456a"));
        // A valid password shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
        // Each pair is an input and its expected toast: empty, 5 and 21 characters, digits only,
        // letters only; so 6 to 20 characters with both a letter and a digit pass.
        String[][] broken = {{"", "请输入密码"}, {"12ab5", "密码长度应为6-20位"},
                {"abcdefghij1234567890x", "密码长度应为6-20位"}, {"1234567", "密码须同时包含字母和数字"},
                {"abcdefg", "密码须同时包含字母和数字"}};
        for (String[] pwd : broken) {
            // The input is the assertion message, so a failure names the case that broke.
            assertFalse(pwd[0], VerifyUtil.validPwd(context, pwd[0]));
            assertEquals(pwd[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
