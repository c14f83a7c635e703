/*
 * The download result callback; it is Serializable so it can travel as an intent extra.
 */
package com.ixvalin.nhb.shop.update;

import java.io.Serializable;

public interface UpdateServiceFinishCallback extends Serializable {
    void isDownloadApkSuccessful(boolean isSuccessful);
}
