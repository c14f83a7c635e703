/*
 * Adds update-download progress and APK installation to every activity that extends it. EventBus
 * delivers DownloadEvent, which drives a horizontal progress dialog, and AutoInstallEvent, which
 * stores the APK in mApkFile and starts the install. On Android 8.0 and later the app first needs
 * permission to install packages: if that is missing it requests it, and if the request is denied
 * it opens the unknown-sources settings screen and retries when that screen returns. mApkFile is
 * the state shared by all these steps, so an AutoInstallEvent has to arrive before any of them
 * runs.
 */
package com.ixvalin.nhb.shop.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.data.event.AutoInstallEvent;
import com.ralnoria.common.data.event.DownloadEvent;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ToastHelper;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseCheckVersionActivity extends ThirdShareActivity {
    private static final int INSTALL_APK_REQUESTCODE = 101;
    private static final int GET_UNKNOWN_APP_SOURCES = 102;
    private File mApkFile;
    private ProgressDialog mDownloadPd;

    private void autoInstall(File file) {

        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0以上
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }

    private void autoInstallEvent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android8.0以上
            // canRequestPackageInstalls stays false until the user lets this app install unknown
            // apps; the answer to the request arrives in onRequestPermissionsResult under
            // INSTALL_APK_REQUESTCODE.
            if (!getPackageManager().canRequestPackageInstalls()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_APK_REQUESTCODE);
            } else {
                autoInstall(mApkFile);
            }
        } else {//Android8.0以下
            autoInstall(mApkFile);
        }
    }

    private void showDownloadPd(int progress) {
        if (mDownloadPd == null) {
            mDownloadPd = new ProgressDialog(this);
            mDownloadPd.setTitle("正在下载...");
            mDownloadPd.setCanceledOnTouchOutside(true);
            mDownloadPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDownloadPd.setMax(100);
        }
        mDownloadPd.setProgress(progress);
        // Progress is measured against setMax(100): a value of 42 shows the dialog at 42 percent,
        // and 100 dismisses it. The same dialog object is kept and reused for later downloads.
        if (progress < 100) {
            mDownloadPd.show();
        } else {
            mDownloadPd.dismiss();
        }
    }

    protected void silentCheckUpdate() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_UNKNOWN_APP_SOURCES://获取未知应用权限返回

                // When the user returns from the unknown-sources settings screen the check runs
                // again, so a user who still has not allowed installs gets asked again.
                autoInstallEvent();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoInstallEvent(AutoInstallEvent event) {
        this.mApkFile = event.mApkFile;
        autoInstallEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        Intent intent = new Intent(this, getClass());
        // getClass() names the concrete subclass, so the dialog is updated only when
        // CommonUtils.isTop reports this activity's own class for the intent.
        if (CommonUtils.isTop(this, intent)) {
            showDownloadPd(event.mProgress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_APK_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    autoInstall(mApkFile);
                } else {//权限被拒绝，
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                    ToastHelper.show(this, R.string.open_install_unknown_app);
                }
                break;
            case GET_UNKNOWN_APP_SOURCES:

                autoInstallEvent();
                break;
        }
    }

}
