/*
 * Base screen that inflates the subclass's layout, binds ButterKnife views before initView, can
 * register on the default EventBus, shows one shared non-cancelable progress dialog, and runs
 * RxJava Single tasks whose subscriptions all go into one CompositeDisposable. onDestroy tears
 * these down together: it disposes pending tasks, unbinds views, unregisters from the bus and
 * closes the dialog. defOnError is the shared failure path that startTask falls back to when no
 * error callback is given.
 */
package com.ralnoria.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoria.common.R;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.RxUtils;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * desc : Activity基类: 布局、ButterKnife绑定、EventBus、加载框、网络任务
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    /**
     * Holds every startTask subscription; once disposed in onDestroy, any later add disposes the
     * new subscription immediately.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Created lazily on the first showRunningDialog and reused afterwards.
     */
    private ProgressDialog mRunningDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        unbinder = ButterKnife.bind(this);
        // initView runs after bind, so bound fields are ready inside it.
        initView(savedInstanceState);
    }

    protected abstract int getLayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * true: 注册EventBus (一次), onDestroy时注销
     */
    protected void setNeedOnBus(boolean needOnBus) {
        // The isRegistered check makes repeated true calls harmless; passing false does nothing
        // and does not unregister.
        if (needOnBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showRunningDialog() {
        if (mRunningDialog == null) {
            mRunningDialog = new ProgressDialog(this);
            mRunningDialog.setMessage("加载中...");
            mRunningDialog.setCancelable(false);
        }
        if (!mRunningDialog.isShowing()) {
            mRunningDialog.show();
        }
    }

    public void dismissRunningDialog() {
        if (mRunningDialog != null && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
    }

    /**
     * io线程执行, 主线程回调, 页面销毁时取消; 失败时走defOnError
     */
    public <T> void startTask(Single<T> single, Consumer<T> onSuccess) {
        startTask(single, onSuccess, this::defOnError);
    }

    public <T> void startTask(Single<T> single, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        // Both callbacks run on the main thread, and a failure reaches onError instead of being
        // thrown.
        mCompositeDisposable.add(single.compose(RxUtils.ioToMainTreadSingle()).subscribe(onSuccess, onError));
    }

    /**
     * 默认错误处理: 关闭加载框, 提示AppException的信息或"请求异常"
     */
    public void defOnError(Throwable throwable) {
        dismissRunningDialog();
        String msg = throwable instanceof AppException ? throwable.getMessage() : null;
        ToastHelper.show(this, TextUtils.isEmpty(msg) ? getString(R.string.request_exception) : msg);
    }

    @Override
    protected void onDestroy() {
        // Disposing first keeps pending tasks from calling back into views that are unbound on the
        // next line.
        mCompositeDisposable.dispose();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissRunningDialog();
        super.onDestroy();
    }
}
