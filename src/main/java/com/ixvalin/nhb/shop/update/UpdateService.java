/*
 * Downloads an APK on the IntentService worker thread, shows progress in notifications, then hands
 * the file on for installing. UpdateHelper starts it with extras that initData reads.
 * onHandleIntent sets up the notification builder, streams the response into a file in the cache
 * directory, and posts DownloadEvent each time the percentage changes. On success it either posts
 * AutoInstallEvent or shows a notification that opens the installer. The outcome is kept in
 * mIsUpdateFinished and passed to the finish callback when the service is destroyed.
 */
package com.ixvalin.nhb.shop.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.ixvalin.nhb.shop.R;
import com.ralnoria.common.data.event.AutoInstallEvent;
import com.ralnoria.common.data.event.DownloadEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends IntentService implements ApkUpdateConstants {

    private static final String TAG = "DownloadService";

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static final int BUFFER_SIZE = 10240; // 10k

    private NotificationManager mNotifyManager;
    private Notification mNotification;
    private NotificationChannel mNotificationChannel;
    private Notification.Builder mBuilder;

    private String mFileUrl;
    private boolean mIsInstalledAutomaticlly;
    /**
     * Set true only after the file is fully written and the install step begins; onDestroy reports
     * it.
     */
    private boolean mIsUpdateFinished;
    private File mApkFile;
    private UpdateServiceFinishCallback mServiceFinishCallback;

    public UpdateService() {
        super(TAG);
    }

    /**
     * Prefers the external app cache when storage is mounted and the write permission is granted,
     * and otherwise falls back to the internal cache. The result can still be null, which is only
     * logged.
     */
    private File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (appCacheDir == null) {
            Log.w(TAG, "Can't define system cache directory! The app should be re-installed.");
        }
        return appCacheDir;
    }

    /**
     * Builds Android/data/<package>/cache under external storage. The .nomedia marker is created
     * only along with a new directory, and a failed mkdirs returns null so the caller falls back.
     */
    private File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");

                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    private boolean hasExternalStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With a null intent the fields keep their earlier values. Auto-install defaults to true when
     * the extra is absent.
     */
    private void initData(Intent intent) {
        if (intent == null) {
            Log.e(TAG, "intent is null");
            return;
        }
        mFileUrl = intent.getStringExtra(BUNDLE_KEY_APK_DOWNLOAD_URL);
        mIsInstalledAutomaticlly = intent.getBooleanExtra(BUNDLE_KEY_INSTALLED_AUTOMATICLLY, true);
        mServiceFinishCallback = (UpdateServiceFinishCallback) intent.getSerializableExtra(BUNDLE_KEY_FINISH_CALLBACK);
    }

    /**
     * Does nothing before Android 8. On later versions it creates the channel once and keeps it in
     * mNotificationChannel, then posts under id 4660, apart from the id 0 notification that
     * updateProgress uses. A progress of 1 to 100 shows a bar; 0 or any value outside that range
     * gives a zero-max bar.
     */
    private void notifyUser(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationChannel == null) {
                mNotificationChannel = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_HIGH);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.setLightColor(Color.GREEN);
                mNotificationChannel.setShowBadge(true);
                mNotifyManager.createNotificationChannel(mNotificationChannel);
            }
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), mNotificationChannel.getId());
            builder.setOnlyAlertOnce(true);
            builder.setSmallIcon(R.mipmap.ic_launcher).setContentText(getString(R.string.downloading_new_version))
                    .setAutoCancel(true);
            if (progress > 0 && progress <= 100) {
                builder.setProgress(100, progress, false);
            } else {
                builder.setProgress(0, 0, false);
            }

            Intent nullIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            mNotifyManager.notify(4660, notification);
        }
    }

    /**
     * Refreshes the id 0 notification with the percentage in its text and bar, and posts a
     * DownloadEvent so other components can follow the download.
     */
    private void updateProgress(int progress) {
        mBuilder.setContentText(getString(R.string.update_download_progress, progress))
                .setProgress(100, progress, false);
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(intent);
        mNotifyManager.notify(0, mBuilder.build());
        EventBus.getDefault().post(new DownloadEvent(progress));
    }

    /**
     * Reports success or failure to the callback taken from the intent, if one was passed.
     */
    @Override
    public void onDestroy() {
        if (mServiceFinishCallback != null) {
            mServiceFinishCallback.isDownloadApkSuccessful(mIsUpdateFinished);
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        String name = getString(getApplicationInfo().labelRes);
        mBuilder.setContentTitle(name).setSmallIcon(R.mipmap.ic_logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 drops a notification with no channel; notifyUser makes the channel.
            notifyUser(0);
            mBuilder.setChannelId(mNotificationChannel.getId());
        }
        // Runs after the notification setup, so a missing URL only shows up when new URL throws
        // below, which ends in the catch as a failed download.
        initData(intent);
        URL url = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            url = new URL(mFileUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // A hand-set gzip here would switch off the connection's own unzipping and save
            // compressed bytes, so the APK is asked for as it is.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            long bytetotal = connection.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            int progress = 0;

            is = connection.getInputStream();
            File cacheApkDir = getCacheDirectory(this);
            // The file name is whatever follows the last slash, so a URL ending in /files/shop.apk
            // is saved as shop.apk, and a query string stays part of the name.
            String apkName = mFileUrl.substring(mFileUrl.lastIndexOf("/") + 1, mFileUrl.length());
            mApkFile = new File(cacheApkDir, apkName);
            fos = new FileOutputStream(mApkFile);

            byte[] buffer = new byte[BUFFER_SIZE];
            while ((byteread = is.read(buffer)) != -1) {
                bytesum += byteread;
                fos.write(buffer, 0, byteread);
                // With no content length (-1) the progress stays at 0.
                int p = bytetotal > 0 ? (int) (bytesum * 100L / bytetotal) : 0;

                // Example: 512000 of 2048000 bytes gives 25. The event and the id 0 notification
                // are refreshed only when the whole percentage changes, while notifyUser runs
                // after every read.
                if (p != progress) {
                    updateProgress(p);
                    progress = p;
                }
                Log.e("dev_user", "progress:" + progress);
                notifyUser(progress);
            }
            // Changes only the builder; the builder is shown only when the manual-install branch
            // below posts it.
            mBuilder.setContentText("下载成功").setProgress(0, 0, false);


            Intent intentInstall = new Intent(Intent.ACTION_VIEW);
            // 755: user gets rwx, group and other get r-x permissions
            ProcessBuilder processBuilder = new ProcessBuilder("chmod", "755", mApkFile.toString());
            // Makes the cached file readable by other processes such as the package installer; the
            // chmod runs in a child process that isn't waited for.
            processBuilder.start();
            mIsUpdateFinished = true;
            // In auto mode the file goes out in an AutoInstallEvent and no install notification is
            // posted. Otherwise the id 0 notification is replaced by one that opens the installer
            // on the file and is dismissed when tapped.
            if (mIsInstalledAutomaticlly) {
                EventBus.getDefault().post(new AutoInstallEvent(mApkFile));
            } else {
                intentInstall.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
                PendingIntent intentInstallPending = PendingIntent.getActivity(this, 0, intentInstall, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(intentInstallPending);
                Notification notification = mBuilder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotifyManager.notify(0, notification);
            }
        } catch (Exception e) {
            // Any failure, including a bad URL or an I/O error, marks the download failed, and a
            // partly written file stays in place.
            Log.e(TAG, "download apk file error", e);
            mIsUpdateFinished = false;
        } finally {
            // Closes the file and the response stream on every path; close errors are only
            // printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
