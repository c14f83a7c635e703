/*
 * Checks the update flow MainActivity starts when it opens: the check made through UpdateHelper,
 * the dialog built from the version.properties file named by the system property gateway.version,
 * the download by UpdateService, and the install handshake around the install-packages permission.
 * offer writes random APK bytes and those settings into a temporary folder, and openMain rebuilds
 * MainActivity and waits for the dialog that has a title view. UpdateHelper is a singleton whose
 * in-requesting flag outlives a test, so setUp clears it, and tearDown destroys the activity and
 * clears the property.
 */
package com.ixvalin.nhb.shop.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.TestGateway;
import com.ixvalin.nhb.shop.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

/** Job 13: main opens and checks for an update: dialog, download by UpdateService, install on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled in offer from a fixed seed so the bytes repeat; the downloaded file must match them
     * byte for byte.
     */
    private final byte[] apk = new byte[30000];
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestGateway.start();
        // A flag left set by an earlier, still running check would make this test's check toast
        // instead of requesting, as the last test shows.
        UpdateHelper.getInstance().setInRequesting(false);
    }

    @After
    public void tearDown() {
        // Every test assigns main, through openMain or directly, before this runs.
        main.destroy();
        System.clearProperty("gateway.version");
    }

    /** The stand-in's settings: the offered version code, forced or not, and the APK served beside them. */
    private void offer(int versionCode, int isForce) throws IOException {
        // Seed 13 gives the same 30000 bytes on each call, so the two offers in the loop test
        // serve identical files.
        new Random(13).nextBytes(apk);
        Files.write(new File(tmp.getRoot(), "shop-update.apk").toPath(), apk);
        File settings = new File(tmp.getRoot(), "version.properties");
        // For offer(2, 0) the file holds version_code=2 and isForce=0; the tests expect code 2 to
        // show the dialog and code 1 to show none.
        Files.write(settings.toPath(), ("version=2.0\nversion_code=" + versionCode + "\ntitle=发现新版本2.0\n"
                + "content=修复已知问题\nisForce=" + isForce + "\napk=shop-update.apk\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.version", settings.getPath());
    }

    /** Opens main, which checks for an update, and gives the update dialog that it shows. */
    private Dialog openMain() {
        // Destroys the previous instance so that within the loop the latest dialog belongs to the
        // new activity.
        if (main != null) main.destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // A loading dialog shows first, so the wait lasts until the latest dialog is the one
        // holding tv_alert_title.
        TestGateway.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsDialogWithCancelOnlyWhenNotForced() throws IOException {
        // Runs forced (1) then unforced (0); the negative button is expected visible only when
        // force is 0.
        for (int force = 1; force >= 0; force--) {
            offer(2, force);
            Dialog dialog = openMain();
            assertEquals("发现新版本2.0", ((TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());
            assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
            assertEquals(force == 0, dialog.findViewById(R.id.btn_alert_neg).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void updateButtonDownloadsWithProgressThenInstallsAfterPermission() throws IOException {
        offer(2, 0);
        openMain().findViewById(R.id.btn_alert_pos).performClick();
        Intent service = shadowOf(main.get()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The expected URL is the gateway's base URL plus download/ and the apk name written in
        // the settings file.
        assertEquals(TestGateway.start().baseUrl() + "download/shop-update.apk",
                service.getStringExtra(ApkUpdateConstants.BUNDLE_KEY_APK_DOWNLOAD_URL));
        // MainActivity is on top and may not install packages yet.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = main.get().getComponentName();
        shadowOf((ActivityManager) main.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // Refusing install permission here sends the flow through the permission request, refusal
        // and settings page checked below.
        shadowOf(main.get().getPackageManager()).setCanRequestPackageInstalls(false);

        // Runs the service's work on the test thread, so the saved file and the progress dialog
        // are in their final state when it returns.
        Robolectric.buildIntentService(UpdateService.class, service).create().handleIntent();

        // The stand-in gzips the file for a client that accepts gzip; the saved file is the APK.
        File file = new File(main.get().getCacheDir(), "shop-update.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The download reached 100 and its progress dialog is dismissed.
        assertEquals(100, progress.getProgress());
        assertEquals(false, progress.isShowing());
        // AutoInstallEvent: permission asked, refused, settings page, allowed there, install.
        ShadowActivity.PermissionsRequest ask = shadowOf(main.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, ask.requestedPermissions);
        // A denied result leads to the unknown-sources settings page and the
        // open_install_unknown_app toast.
        main.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(main.get().getString(R.string.open_install_unknown_app), ShadowToast.getTextOfLatestToast());
        shadowOf(main.get().getPackageManager()).setCanRequestPackageInstalls(true);
        // The install still follows a RESULT_CANCELED result, once the package manager reports
        // installs allowed.
        shadowOf(main.get()).receiveResult(settings, MainActivity.RESULT_CANCELED, null);
        Intent install = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content Uri under the app's fileprovider authority and its
        // cache path.
        assertEquals("content://com.ixvalin.nhb.shop.fileprovider/cache/shop-update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noNewerVersionNoDialogAndSecondCheckWhileRunningToasts() throws IOException {
        // Version code 1 is not newer, so no update dialog is expected.
        offer(1, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Right after setup the latest dialog is the loading one; assertSame later proves no
        // update dialog replaced it.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestGateway.waitFor(() -> !UpdateHelper.getInstance().isInRequesting());
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        UpdateHelper.getInstance().doUpdateCheckRequest(main.get(), false);
        // The first call sets the in-requesting flag, so this second call, made while it is set,
        // only shows the update_in_updating toast.
        UpdateHelper.getInstance().doUpdateCheckRequest(main.get(), true);
        assertEquals(main.get().getString(R.string.update_in_updating), ShadowToast.getTextOfLatestToast());
        TestGateway.waitFor(() -> !UpdateHelper.getInstance().isInRequesting());
        assertSame(loading, ShadowDialog.getLatestDialog());
    }
}
