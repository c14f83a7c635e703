/*
 * Chains a background Runnable and a UI Runnable through a Completable; uiTask runs only if ioTask
 * completes without throwing, and the subscription is not returned, so callers cannot cancel it.
 */
package com.ralnoria.common.util;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * desc : 线程工具
 */
public class ThreadUtils {

    /**
     * 先在io线程执行ioTask, 完成后在主线程执行uiTask
     */
    public static void doOnIOThread(Runnable ioTask, Runnable uiTask) {
        Completable.fromRunnable(ioTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uiTask::run);
    }
}
