/*
 * Intent extra keys that UpdateHelper writes and UpdateService reads when it starts and runs a
 * download.
 */
package com.ixvalin.nhb.shop.update;

public interface ApkUpdateConstants {
    String BUNDLE_KEY_APK_DOWNLOAD_URL = "bundle_key_apk_download_url";
    String BUNDLE_KEY_INSTALLED_AUTOMATICLLY = "bundle_key_installed_automaticlly";
    String BUNDLE_KEY_FINISH_CALLBACK = "bundle_key_finish_callback";
}
