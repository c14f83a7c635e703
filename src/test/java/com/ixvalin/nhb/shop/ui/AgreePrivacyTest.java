/*
 * Builds the agreement screen and then the privacy screen, and runs one shared check on each: the
 * title text, a visible back arrow, and that tapping the arrow finishes the screen.
 */
package com.ixvalin.nhb.shop.ui;

import static com.ixvalin.nhb.shop.ui.AccountScreens.click;
import static com.ixvalin.nhb.shop.ui.AccountScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixvalin.nhb.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the agreement and privacy screens show their titles; the back arrow closes them. */
@RunWith(RobolectricTestRunner.class)
public class AgreePrivacyTest {

    @Test
    public void titlesAndBackArrows() {
        check(Robolectric.buildActivity(AgreeActivity.class).setup().get(), "用户使用协议");
        check(Robolectric.buildActivity(PrivacyActivity.class).setup().get(), "隐私保护协议");
    }

    /**
     * The click helper idles the main looper after the tap, so any click handling it posted has
     * run before isFinishing is read.
     */
    private static void check(Activity screen, String title) {
        assertEquals(title, text(screen, R.id.tv_title_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_back).getVisibility());
        click(screen, R.id.iv_back);
        assertTrue(screen.isFinishing());
    }
}
