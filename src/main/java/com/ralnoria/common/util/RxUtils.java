/*
 * Supplies a reusable SingleTransformer, applied with compose, that subscribes upstream on the io
 * scheduler and delivers both results and errors on Android's main thread.
 */
package com.ralnoria.common.util;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * desc : Rx线程切换
 */
public class RxUtils {

    /**
     * io线程订阅, 主线程回调
     */
    public static <T> SingleTransformer<T, T> ioToMainTreadSingle() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
