/*
 * Event object holding the APK file to install, stored in a public field.
 */
package com.ralnoria.common.data.event;

import java.io.File;

/**
  *    desc   : 自动安装 Apk 事件
  */
public class AutoInstallEvent {

    public File mApkFile;

    public AutoInstallEvent(File apkFile) {
        mApkFile = apkFile;
    }
}
