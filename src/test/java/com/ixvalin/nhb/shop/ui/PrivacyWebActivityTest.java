/*
 * Opens the web screen with url and title extras and checks what it loads and which token header
 * it sends. A page on the shop's host loads without a token while signed out. After sign-in, a
 * LoginEvent reloads it with the token, and a fresh screen on that host sends the token at once. A
 * page on another host gets no token. A second test feeds resources through the WebViewClient and
 * pulls to refresh.
 */
package com.ixvalin.nhb.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;
import com.ralnoria.common.data.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** Job 11 (and 4): PrivacyWebActivity loads its url extra, shows its title, reloads on login with the token header for the shop's host only, closes, shows tab pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWebActivityTest {
    /**
     * A page on a host other than the shop's, so it gets no token header even when signed in.
     */
    private static final String URL = "https://shop.h5.example/privacy";
    /**
     * A page on the shop's own host, which receives the token once signed in.
     */
    private static final String SHOP_URL = "https://shop.h5.mall.example/help/returns";

    private static PrivacyWebActivity open() {
        return open(URL);
    }

    /**
     * Every open runs TestGateway.start first and passes the title extra that the title assertion
     * reads.
     */
    private static PrivacyWebActivity open(String url) {
        TestGateway.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyWebActivity.class)
                .putExtra(PrivacyWebActivity.PARAM_URL, url).putExtra(PrivacyWebActivity.PARAM_TITLE, "隐私政策");
        return Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup().get();
    }

    /**
     * Returns null when no headers were recorded, so no headers and a missing token header read
     * the same.
     */
    private static String tokenHeader(PrivacyWebActivity web) {
        Map<String, String> headers = shadowOf(web.wv).getLastAdditionalHttpHeaders();
        return headers == null ? null : headers.get("token");
    }

    @Test
    public void loadsUrlShowsTitleAndCloses() {
        PrivacyWebActivity web = open(SHOP_URL);
        assertEquals(SHOP_URL, shadowOf(web.wv).getLastLoadedUrl());
        assertEquals("隐私政策", web.titleView.getText().toString());
        assertNull(tokenHeader(web));

        // Signing in reloads the page, now with the token header for the shop's own host.
        String token = TestGateway.signIn("13900000716", "secret716");
        // Loading a blank page first makes the next assertion prove that the event itself caused a
        // fresh load of the shop url.
        web.wv.loadUrl("about:blank");
        EventBus.getDefault().post(new LoginEvent());
        assertEquals(SHOP_URL, shadowOf(web.wv).getLastLoadedUrl());
        assertEquals(token, tokenHeader(web));

        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
        assertEquals(token, tokenHeader(open(SHOP_URL)));
        PrivacyWebActivity other = open();
        assertNull(tokenHeader(other));
        // This screen's backBtn finishes it only after the main looper is idled, unlike the
        // iv_back tap above.
        other.findViewById(R.id.backBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void tabPageWithSubResourcesStaysAndRefreshes() throws Exception {
        PrivacyWebActivity web = open("https://shop.h5.mall.example/cart?hideTabbar=1");
        ShadowWebView shadow = shadowOf(web.wv);
        WebViewClient client = shadow.getWebViewClient();
        // A script of the page's own host is loaded as a resource, and pull to refresh stays
        // enabled.
        client.onLoadResource(web.wv, "https://shop.h5.mall.example/js/app.js");
        assertTrue(web.swipeLayout.isEnabled());

        // Pull to refresh reloads the page, not the last resource, and no resource reloads it.
        WebPageTest.refresh(web.swipeLayout);
        // After the refresh, a resource from another host does not become the loaded url: the last
        // load is still the cart page, and it was sent with headers.
        client.onLoadResource(web.wv, "https://img.example/user-avatar.png");
        assertEquals("https://shop.h5.mall.example/cart?hideTabbar=1", shadow.getLastLoadedUrl());
        assertNotNull(shadow.getLastAdditionalHttpHeaders());
        assertTrue(web.swipeLayout.isEnabled());
    }
}
