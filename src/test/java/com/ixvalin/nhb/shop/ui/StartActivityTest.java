/*
 * Builds the start screen again and again under different saved state and reads which screen it
 * starts next. On a first open, the consent dialog shows two links: cancel finishes the screen,
 * while ok hides the dialog and starts the guide. With isFirstGuide "false" the dialog is hidden
 * and main starts. A saved token is swapped for a new one held by UserManager too, or cleared when
 * there is no active network.
 */
package com.ixvalin.nhb.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;
import com.ixvalin.nhb.shop.biz.UserManager;
import com.ralnoria.common.widget.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: consent dialog, then guide or main after 2 s, or main through token refresh. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesHelper prefs = PreferencesHelper.getInstance();

    @Before
    public void setUp() {
        TestGateway.start();
    }

    /**
     * Starts are read from the application's shadow and may come after a delay, so this polls
     * before taking the class name.
     */
    private String nextStarted() {
        TestGateway.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void consentCancelOkThenGuideOrMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.firstOpenAppLay.getVisibility());
        Spanned text = (Spanned) start.dialogContent.getText();
        // The consent text is a Spanned with two URLSpans, and the second span opens the privacy
        // url.
        assertTrue(text.toString().contains("请认真阅读《能环宝服务协议》和《能环宝隐私政策》"));
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(start.dialogContent);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("https://shop.h5.example/privacy", link.getDataString());

        // Idling after cancel lets anything it queued run before the next start screen is built.
        start.findViewById(R.id.cancelBtn).performClick();
        assertTrue(start.isFinishing());
        ShadowLooper.idleMainLooper();

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.okBtn).performClick();
        assertEquals(View.GONE, start.firstOpenAppLay.getVisibility());
        assertEquals(GuideActivity.class.getName(), nextStarted());
        assertTrue(start.isFinishing());

        // With isFirstGuide "false", the dialog is hidden at once and main starts instead of the
        // guide.
        prefs.setString(app, "isFirstGuide", "false");
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, start.firstOpenAppLay.getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void savedTokenIsRefreshedOrDropped() {
        // signIn stores a token, and the start screen refreshes it, so the token read afterwards
        // must differ from this one.
        String saved = TestGateway.signIn("13800138001", "abc123456");
        prefs.setString(app, "isFirstGuide", "false");

        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted());
        String token = prefs.getString(app, "token");
        assertNotEquals(saved, token);
        assertEquals(token, UserManager.getInstance().getUserResponse(app).getAccess_token());

        // With no active network the refresh cannot succeed, so the token is cleared to an empty
        // string, yet main still opens.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals("", prefs.getString(app, "token"));
    }
}
