/*
 * Event object holding a download progress value, stored unchanged in a public field.
 */
package com.ralnoria.common.data.event;

/**
  *    desc   : App 下载进度
  */
public class DownloadEvent {
    public int mProgress;

    public DownloadEvent(int progress) {
        this.mProgress = progress;
    }
}
