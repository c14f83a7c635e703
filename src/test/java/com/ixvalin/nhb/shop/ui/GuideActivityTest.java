/*
 * Builds the guide screen and checks that it has three pages and three indicator dots, and that
 * selecting each page marks only its matching dot. It also checks that the start button stores
 * isFirstGuide as "false", starts the main screen and finishes the guide.
 */
package com.ixvalin.nhb.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.widget.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 2: three pages with an indicator; the last page's button stores isFirstGuide and opens main. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void pagesTurnAndStartOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, guide.vpGuide.getAdapter().getCount());
        assertEquals(3, guide.guideIndicator.getChildCount());
        for (int page = 0; page < 3; page++) {
            guide.vpGuide.setCurrentItem(page);
            // Idles the main looper so any indicator update queued by the page change has run
            // before the dots are read.
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 3; i++) {
                // For page 1, for example, dots 0 and 2 must be unselected and dot 1 selected.
                assertEquals(i == page, guide.guideIndicator.getChildAt(i).isSelected());
            }
        }
        guide.findViewById(R.id.tv_start).performClick();
        assertEquals("false", PreferencesHelper.getInstance().getString(app, "isFirstGuide"));
        // This start is read from the application's shadow, not from the guide activity's.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
