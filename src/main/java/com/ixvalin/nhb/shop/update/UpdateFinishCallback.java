/*
 * A finish callback that only logs a fixed message, whatever the download outcome.
 */
package com.ixvalin.nhb.shop.update;

import android.util.Log;

public class UpdateFinishCallback implements UpdateServiceFinishCallback {

    @Override
    public void isDownloadApkSuccessful(boolean isSuccessful) {
        Log.i("update", "isDownloadApkSuccessful");
    }
}
