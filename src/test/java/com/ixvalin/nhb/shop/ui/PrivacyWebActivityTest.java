package com.ixvalin.nhb.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;
import com.ralnoria.common.data.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11 (and 4): PrivacyWebActivity loads its url extra, shows its title, reloads on login, closes. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWebActivityTest {
    private static final String URL = "https://shop.h5.example/privacy";

    private static PrivacyWebActivity open() {
        TestGateway.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyWebActivity.class)
                .putExtra(PrivacyWebActivity.PARAM_URL, URL).putExtra(PrivacyWebActivity.PARAM_TITLE, "隐私政策");
        return Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlShowsTitleAndCloses() {
        PrivacyWebActivity web = open();
        assertEquals(URL, shadowOf(web.wv).getLastLoadedUrl());
        assertEquals("隐私政策", web.titleView.getText().toString());

        web.wv.loadUrl("about:blank");
        EventBus.getDefault().post(new LoginEvent());
        assertEquals(URL, shadowOf(web.wv).getLastLoadedUrl());

        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
        PrivacyWebActivity other = open();
        other.findViewById(R.id.backBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }
}
