/*
 * Posts a ShareEvent with a JSON payload to a running main screen and checks that its bottom sheet
 * opens. With no share apps installed, each target closes the sheet and shows its not-installed
 * toast. After a weibo package is registered, that target starts an ACTION_SEND intent aimed at
 * it, with the title, description and link joined into the text. Cancel closes the sheet.
 */
package com.ixvalin.nhb.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;
import com.ralnoria.common.data.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the share sheet a page's share request opens. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    @Before
    public void setUp() {
        TestGateway.start();
    }

    @Test
    public void sheetSendsToEachTargetOrSaysNotInstalledAndCancelCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The sheet reads title, desc and share_url from this payload; the sent text below shows
        // them joined as title:desc。url.
        EventBus.getDefault().post(new ShareEvent("{\"title\":\"好物\",\"share_url\":\"https://shop.example/p/1\",\"desc\":\"限时\",\"image_url\":\"\"}"));
        assertTrue(main.bottomSheetDialog.isShowing());

        tap(main, R.id.tv_wx, "您的设备未安装微信客户端");
        tap(main, R.id.tv_wx_circle, "您的设备未安装微信客户端");
        tap(main, R.id.tv_sina, "您的设备未安装新浪微博客户端");
        tap(main, R.id.tv_qq, "onError: 未安装手机QQ");

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Once the weibo package is registered with the shadow package manager, the same tap sends
        // instead of showing the toast.
        shadowOf(main.getPackageManager()).installPackage(weibo);
        main.bottomSheetDialog.findViewById(R.id.tv_sina).performClick();
        // The send intent starts only after a wait, so the test polls for it.
        TestGateway.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals("好物:限时。https://shop.example/p/1", sent.getStringExtra(Intent.EXTRA_TEXT));

        main.bottomSheetDialog.show();
        main.bottomSheetDialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(main.bottomSheetDialog.isShowing());
        controller.destroy();
    }

    /**
     * Reopens the sheet before each tap because every tap closes it, and idles the looper so the
     * toast exists before it is read.
     */
    private static void tap(MainActivity main, int target, String toast) {
        main.bottomSheetDialog.show();
        main.bottomSheetDialog.findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.bottomSheetDialog.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
