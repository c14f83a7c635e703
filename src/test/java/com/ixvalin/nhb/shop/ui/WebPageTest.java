/*
 * Tests the WebView tab pages inside MainActivity through Robolectric shadows: the WebViewClient
 * callbacks, pull to refresh, tab switching and back-button rules, a login event, the file-chooser
 * sheet and the page's JavaScript interface. main builds the activity and drains the main looper,
 * tab picks a HomeFragment by its ViewPager position, refresh fires SwipeRefreshLayout's private
 * listener by reflection, and sheet finds the chooser's buttons by their texts. Every value the
 * ValueCallback page receives is appended to answers, so a test reads the answer to its n-th
 * chooser call at index n-1.
 */
package com.ixvalin.nhb.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvalin.nhb.shop.TestGateway;
import com.ixvalin.nhb.shop.widget.webview.MyWebView;
import com.ralnoria.common.data.event.LoginEvent;
import com.ralnoria.common.widget.PreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 4: the tab pages' WebView as MainActivity and HomeFragment join it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The product tab's page; tab 0 is expected to reload exactly this URL after a refresh or
     * after being reset by a store link.
     */
    private static final String PRODUCT = "https://shop.h5.mall.example/product?hideTabbar=1";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in call order by page: the first chooser answer at index 0, the second at 1 and so
     * on, with null meaning cancelled or refused.
     */
    private final List<Object> answers = new ArrayList<>();
    private final ValueCallback<Uri[]> page = answers::add;

    @Before
    public void setUp() {
        TestGateway.start();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever setup queued on the main looper so the tabs and their first loads are in
        // place before the test asserts.
        idle();
        return main;
    }

    private static HomeFragment tab(MainActivity main, int position) {
        // Positions as the tests use them: 0 is the product tab, 1 the store tab, 2 the cart tab.
        return (HomeFragment) main.mFragments.get(position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshBackButtonAndLoginEvent() throws Exception {
        MainActivity main = main();
        HomeFragment product = tab(main, 0);
        ShadowWebView web = shadowOf(product.wv);
        // Stored after main is built, so only loads made from here on, such as the refresh below,
        // can carry this token.
        PreferencesHelper.getInstance().setString(app, "token", "t-1");

        // The page's script and an image named for another tab leave the tab and page as they are.
        WebViewClient client = web.getWebViewClient();
        // Kept so assertSame can prove by identity that no new load happened; a fresh load with
        // equal headers would still replace the map.
        Map<String, String> loaded = web.getLastAdditionalHttpHeaders();
        client.onLoadResource(product.wv, "https://shop.h5.mall.example/js/app.js");
        client.onLoadResource(product.wv, "https://img.example/cart-icon.png");
        assertSame(loaded, web.getLastAdditionalHttpHeaders());
        assertEquals(0, main.vp.getCurrentItem());

        // Pull to refresh reloads the page, now with the token; a finished page stops the spinner.
        refresh(product.swipeLayout);
        assertEquals(PRODUCT, web.getLastLoadedUrl());
        assertEquals("t-1", web.getLastAdditionalHttpHeaders().get("token"));
        // The shadow WebView runs no real load, so the spinner is set by hand and onPageFinished
        // must be what clears it.
        product.swipeLayout.setRefreshing(true);
        client.onPageFinished(product.wv, PRODUCT);
        assertFalse(product.swipeLayout.isRefreshing());

        // A link to the store's root page switches to the store tab and resets this one.
        product.wv.loadUrl("https://shop.h5.mall.example/store");
        // The switch and reset are driven by onLoadResource while the page sits on /store; here
        // the resource is a stylesheet, unlike the script and image above, which changed nothing.
        client.onLoadResource(product.wv, "https://shop.h5.mall.example/css/store.css");
        assertEquals(1, main.vp.getCurrentItem());
        assertEquals(PRODUCT, web.getLastLoadedUrl());

        // Off the shop host the back button shows and the tab bar hides; back on it, the reverse.
        product.wv.loadUrl("https://news.example/a");
        // The URL passed here equals the loaded page; the visibility changes follow from the
        // page's host, off the shop host versus back on it.
        client.onLoadResource(product.wv, "https://news.example/a");
        assertEquals(View.VISIBLE, product.ivBack.getVisibility());
        assertEquals(View.GONE, main.tab.getVisibility());
        product.wv.loadUrl(PRODUCT);
        client.onLoadResource(product.wv, PRODUCT);
        assertEquals(View.GONE, product.ivBack.getVisibility());
        assertEquals(View.VISIBLE, main.tab.getVisibility());

        // After a login the cart page, empty until then, loads with the token.
        assertNull(shadowOf(tab(main, 2).wv).getLastLoadedUrl());
        // Delivery reaches the fragments through the main looper, hence the idle before checking
        // the cart tab.
        EventBus.getDefault().post(new LoginEvent());
        idle();
        assertEquals("https://shop.h5.mall.example/cart?hideTabbar=1", shadowOf(tab(main, 2).wv).getLastLoadedUrl());
        assertEquals("t-1", shadowOf(tab(main, 2).wv).getLastAdditionalHttpHeaders().get("token"));
    }

    /** Pulls the layout down to refresh. */
    static void refresh(SwipeRefreshLayout layout) throws Exception {
        // mListener is SwipeRefreshLayout's private field holding the listener the fragment
        // registered; calling it acts like a user pull without a touch gesture, and would break if
        // the library renamed the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void fileChooserSheetAnswersThePage() {
        MainActivity main = main();
        MyWebView wv = tab(main, 0).wv;
        ShadowActivity shadow = shadowOf(main);

        // Cancel answers null.
        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, page, null));
        // Three buttons: camera, album and cancel, in that order as sheet asserts.
        assertEquals(3, sheet(main).size());
        // Index 2 is the last button, cancel.
        sheet(main).get(2).performClick();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // No matching buttons remain under the content view, so the sheet has been dismissed.
        assertTrue(sheet(main).isEmpty());

        // Album with storage granted: the picked image goes to the page.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, page, null);
        sheet(main).get(1).performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The started Intent wraps the ACTION_PICK Intent in EXTRA_INTENT, so the pick action is
        // read from the inner one.
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri image = Uri.parse("content://media/external/images/media/5");
        // The image Uri comes back as the result's data and reaches the page as a one-element
        // array at index 1.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, ((Uri[]) answers.get(1))[0]);

        // Camera refused: the settings offer, declined, answers null with a toast.
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, page, null);
        sheet(main).get(0).performClick();
        // Lets the permission request queued by the camera button run before it is read.
        idle();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Denying CAMERA makes the activity offer the settings dialog checked next; declining that
        // dialog produces the null answer and the toast.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("去设置", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Index 2 because this is the test's third chooser call.
        assertNull(answers.get(2));
        assertEquals("未获得权限", ShadowToast.getTextOfLatestToast());
    }

    /** The sheet's buttons from top to bottom. */
    private static List<TextView> sheet(Activity activity) {
        List<TextView> found = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), found);
        List<String> texts = new ArrayList<>();
        for (TextView view : found) texts.add(view.getText().toString());
        // Only checked when buttons were found, so an empty list can stand for a dismissed sheet;
        // the order is the depth-first order of the view tree.
        if (!found.isEmpty()) assertEquals(List.of("拍照", "从相册选择", "取消"), texts);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        // A TextView with one of the three texts is collected; any other view is searched only if
        // it is a ViewGroup, so other text views and leaves are skipped.
        if (view instanceof TextView && List.of("拍照", "从相册选择", "取消").contains(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void pageAsksToShareAndToLogOut() throws Exception {
        // Signing in first gives logout a stored token to clear.
        TestGateway.signIn("13900000704", "secret704");
        MainActivity main = main();
        // The page's script reaches the app through the interface registered under the name
        // android.
        MyWebView.JsInterface js = (MyWebView.JsInterface) shadowOf(tab(main, 0).wv).getJavascriptInterface("android");

        js.share("{\"title\":\"好物推荐\",\"share_url\":\"https://shop.h5.mall.example/goods/7\",\"desc\":\"d\",\"image_url\":\"https://img.example/7.png\"}");
        idle();
        assertTrue(main.bottomSheetDialog.isShowing());
        // title is declared on ThirdShareActivity but read from main, which works only because
        // MainActivity is an instance of that class.
        Field title = ThirdShareActivity.class.getDeclaredField("title");
        title.setAccessible(true);
        assertEquals("好物推荐", title.get(main));

        js.logout();
        // Logout clears the token after a reply arrives, so the test waits until the stored token
        // reads as empty.
        TestGateway.waitFor(() -> PreferencesHelper.getInstance().getString(app, "token").isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
