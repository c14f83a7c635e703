/*
 * Builds the main screen signed out and then signed in, and reads each tab's page through its
 * WebView shadow. Signed out, the first tab loads the product page without a token header, and
 * tapping the cart or mine tab starts login while tab 0 stays selected. Signed in, the saved token
 * goes out as a header with each loaded page. A new intent with a url extra then loads that url
 * and hides the tab bar.
 */
package com.ixvalin.nhb.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvalin.nhb.shop.TestGateway;
import com.ralnoria.common.widget.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Job 3: the four tabs, their pages and token header, the login gate and a pushed url. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The page the first tab loads, with hideTabbar=1 in its query.
     */
    private static final String PRODUCT = "https://shop.h5.mall.example/product?hideTabbar=1";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestGateway.start();
    }

    /**
     * Each tab page is a HomeFragment held in mFragments by tab index; this returns the shadow of
     * that fragment's WebView.
     */
    private static ShadowWebView web(MainActivity main, int tab) {
        return shadowOf(((HomeFragment) main.mFragments.get(tab)).wv);
    }

    /**
     * Tabs are the children of the tab layout's first child, and idling after the tap lets the tab
     * and pager updates land.
     */
    private static void clickTab(MainActivity main, int tab) {
        ((ViewGroup) main.tab.getChildAt(0)).getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signedOutCartAndMineOpenLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(PRODUCT, web(main, 0).getLastLoadedUrl());
        assertFalse(web(main, 0).getLastAdditionalHttpHeaders().containsKey("token"));
        // Tabs 2 and 3 are the gated ones, and after each tap both the tab bar and the pager must
        // still be at 0.
        for (int tab = 2; tab <= 3; tab++) {
            clickTab(main, tab);
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, main.tab.getCurrentTab());
            assertEquals(0, main.vp.getCurrentItem());
        }
    }

    @Test
    public void signedInTabsLoadWithTokenAndPushHidesTabBar() {
        // The token is saved before the screen is built, so the pages send it on their first load.
        PreferencesHelper.getInstance().setString(app, "token", "t-1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(PRODUCT, web(main, 0).getLastLoadedUrl());
        assertEquals("t-1", web(main, 0).getLastAdditionalHttpHeaders().get("token"));

        clickTab(main, 2);
        assertEquals(2, main.vp.getCurrentItem());
        assertEquals(2, main.tab.getCurrentTab());
        assertEquals("https://shop.h5.mall.example/cart?hideTabbar=1", web(main, 2).getLastLoadedUrl());
        assertEquals("t-1", web(main, 2).getLastAdditionalHttpHeaders().get("token"));

        // Delivered through the controller, so the running activity gets it as a new intent, and
        // the url loads in the tab now shown, tab 2.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("url", "https://shop.h5.mall.example/goods/7"));
        assertEquals("https://shop.h5.mall.example/goods/7", web(main, 2).getLastLoadedUrl());
        assertEquals(View.GONE, main.tab.getVisibility());
    }
}
