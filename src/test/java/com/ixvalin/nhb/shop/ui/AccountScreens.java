package com.ixvalin.nhb.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixvalin.nhb.shop.TestGateway;
import com.ralnoria.common.widget.PreferencesHelper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account screen tests do on a screen: type, tap, and read what the tap started. */
final class AccountScreens {

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view and runs what it posted (ButterKnife re-enables its clicks by a post). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for a server reply that starts the next screen. */
    static Intent awaitStarted(Activity activity, Class<?> screen) {
        TestGateway.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity, screen);
    }

    /** Every request of these screens shows the running dialog first: no dialog, nothing sent. */
    static void refused(Activity activity, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The end of every sign-in: token saved, main screen started, the screen closed. */
    static void signedIn(Activity activity) {
        assertFalse(PreferencesHelper.getInstance().getString(activity, "token").isEmpty());
        started(activity, MainActivity.class);
    }
}
