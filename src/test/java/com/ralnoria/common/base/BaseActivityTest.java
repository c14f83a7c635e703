/*
 * Checks two behaviours of the screens' base class through real screens: a failed call from
 * ForgetPwdVerCodeActivity shows the loading dialog, then hides it and toasts the error message,
 * and a LoginActivity on the default EventBus finishes on a LoginEvent and is unregistered once
 * destroyed.
 */
package com.ralnoria.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;
import com.ixvalin.nhb.shop.ui.ForgetPwdVerCodeActivity;
import com.ixvalin.nhb.shop.ui.LoginActivity;
import com.ralnoria.common.data.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens' base: loading dialog, default error toast of a failed call, and the event bus. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void failedCallShowsThenHidesDialogAndToastsItsMessage() {
        TestGateway.start();
        ForgetPwdVerCodeActivity screen = Robolectric.buildActivity(ForgetPwdVerCodeActivity.class,
                ForgetPwdVerCodeActivity.newIntent(RuntimeEnvironment.getApplication(), "13800000309")).setup().get();
        screen.findViewById(R.id.tv_get_ver_code).performClick();
        // Read right after the click, before any reply, to prove the dialog shows while the call
        // runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The toast appears only once the failure is handled, which is also when the dialog must
        // already be hidden.
        TestGateway.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void subscribedScreenGetsEventsUntilDestroyed() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        EventBus.getDefault().post(new LoginEvent());
        // Delivery to the subscriber may be queued on the main looper; idling runs it before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        controller.destroy();
        // Destroying must unregister the screen, or the default bus would keep a reference to a
        // finished activity.
        assertFalse(EventBus.getDefault().isRegistered(login));
    }
}
