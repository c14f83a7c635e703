// Stand-in for the Weibo share SDK's (com.sina.weibo.sdk) share handler: hands the message to the
// Weibo app (package com.sina.weibo) as an ACTION_SEND; its answer, if it sends one, comes back
// through the activity's onActivityResult to doResultIntent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** Extra of the Weibo app's answer: 0 shared, 1 cancelled, anything else failed. */
    public static final String RESP_ERRCODE = "_weibo_resp_errcode";
    private static final int REQUEST_SHARE = 765;
    private final Activity activity;
    private int progressColor;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Nothing to register with here: an ACTION_SEND to the Weibo app needs no app key. */
    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public boolean isWbAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain");
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (message.imageObject != null && message.imageObject.bitmap != null) {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), message.imageObject.bitmap, null, null);
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)).setType("image/*");
            }
        }
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    /** Results that carry no Weibo answer are not for this handler and are left alone. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (data == null || !data.hasExtra(RESP_ERRCODE)) {
            return;
        }
        int errCode = data.getIntExtra(RESP_ERRCODE, -1);
        if (errCode == 0) {
            callback.onWbShareSuccess();
        } else if (errCode == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
