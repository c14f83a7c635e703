/*
 * Runs the app's update check and starts the APK download. doUpdateCheckRequest asks the server
 * for version data and parses it. When an update is offered it shows a dialog whose update button
 * passes the URL to UpdateService through intent extras keyed by ApkUpdateConstants. One shared
 * instance holds a busy flag so a second check is refused while one is pending; the flag is set
 * before the request and cleared when the response or error arrives.
 */
package com.ixvalin.nhb.shop.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.data.response.VersionResponse;
import com.google.gson.Gson;
import com.ralnoria.common.util.RxUtils;
import com.ralnoria.common.widget.MyAlertDialog;
import com.ralnoria.common.widget.ToastHelper;

public class UpdateHelper implements ApkUpdateConstants {

    private static UpdateHelper mUpdateHelper = null;

    private boolean isInRequesting;
    /**
     * Static and set by the constructor, so every download started here reports to the same
     * logging callback.
     */
    private static UpdateServiceFinishCallback sUpdateServiceFinishCallback;

    private UpdateHelper() {
        sUpdateServiceFinishCallback = new UpdateFinishCallback();
    }

    /**
     * Starts UpdateService with the URL, the auto-install choice and the callback as extras, which
     * the service reads back under the same keys.
     */
    private void downloadApkWithNotification(Context context, String downloadUrl, boolean immediatelyInstalled, UpdateServiceFinishCallback updateServiceFinishCallback) {
        Intent intent = new Intent(context.getApplicationContext(), UpdateService.class);
        intent.putExtra(BUNDLE_KEY_APK_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(BUNDLE_KEY_INSTALLED_AUTOMATICLLY, immediatelyInstalled);
        intent.putExtra(BUNDLE_KEY_FINISH_CALLBACK, updateServiceFinishCallback);
        context.startService(intent);
    }

    public static UpdateHelper getInstance() {
        if (mUpdateHelper == null) {
            synchronized (UpdateHelper.class) {
                if (mUpdateHelper == null) {
                    mUpdateHelper = new UpdateHelper();
                }
            }
        }
        return mUpdateHelper;
    }

    @SuppressLint("CheckResult")
    public void doUpdateCheckRequest(Context context, boolean needToastRet) {
        // A call made while a check is pending returns at once, telling the user only when
        // needToastRet is set.
        if (isInRequesting()) {
            if (needToastRet) {
                ToastHelper.show(context, R.string.update_in_updating);
            }
            return;
        }
        setInRequesting(true);
        CommonBiz.getInstance().versionCheck(context).compose(RxUtils.ioToMainTreadSingle()).compose(RxUtils.ioToMainTreadSingle())
                .subscribe(response -> {
                    // Only a code beginning with "2" counts as success, and then the message field
                    // carries the version data as JSON. Other codes show nothing and only clear
                    // the busy flag.
                    if (response.code.startsWith("2")) {
                        VersionResponse versionResponse = new Gson().fromJson(response.message, VersionResponse.class);
                        if (1 == versionResponse.getUpdate()) {
                            MyAlertDialog myAlertDialog = new MyAlertDialog(context).builder()
                                    .setTitle(versionResponse.getTitle())
                                    .setMsg(versionResponse.getContent())
                                    .setCanceledOnTouchOutside(false)
                                    .setCancelable(false)
                                    .setPositiveButton(context.getString(R.string.update), view -> downloadApkWithNotification(context, versionResponse.getUrl(), true, sUpdateServiceFinishCallback));
                            // With isForce 0 a cancel button is added. Any other value leaves only
                            // the update button, and since the dialog can't be dismissed by
                            // touching outside it or by back, the user has to update.
                            if (versionResponse.getIsForce() == 0) {
                                myAlertDialog.setNegativeButton("取消", null);
                            }
                            myAlertDialog.show();
                        } else {
                            if (needToastRet) {
                                ToastHelper.show(context, response.message);
                            }
                        }
                    }
                    setInRequesting(false);
                }, e -> {
                    e.printStackTrace();
                    setInRequesting(false);
                });
    }

    public boolean isInRequesting() {
        return isInRequesting;
    }

    public void setInRequesting(boolean inRequesting) {
        isInRequesting = inRequesting;
    }
}
