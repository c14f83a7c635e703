/*
 * Fragment counterpart of the base activity: it inflates and binds its layout in onCreateView, can
 * register on the EventBus, and runs Single tasks through the same io-to-main transformer. The
 * dialog and the default error handling are forwarded to the host activity cast to BaseActivity,
 * so the fragment must be attached to one. Views and bus registration end in onDestroyView, while
 * tasks are disposed only in onDestroy.
 */
package com.ralnoria.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralnoria.common.util.RxUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * desc : Fragment基类, 加载框和默认错误处理用所在BaseActivity的
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    protected abstract int getLayoutResID();

    protected abstract void initView(View view);

    /**
     * true: 注册EventBus (一次), onDestroyView时注销
     */
    protected void setNeedOnBus(boolean needOnBus) {
        if (needOnBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Casts getActivity() to BaseActivity; a detached fragment gives null here and a host of
     * another type fails the cast.
     */
    public void showRunningDialog() {
        ((BaseActivity) getActivity()).showRunningDialog();
    }

    public void dismissRunningDialog() {
        ((BaseActivity) getActivity()).dismissRunningDialog();
    }

    public <T> void startTask(Single<T> single, Consumer<T> onSuccess) {
        startTask(single, onSuccess, this::defOnError);
    }

    public <T> void startTask(Single<T> single, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        mCompositeDisposable.add(single.compose(RxUtils.ioToMainTreadSingle()).subscribe(onSuccess, onError));
    }

    public void defOnError(Throwable throwable) {
        ((BaseActivity) getActivity()).defOnError(throwable);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // Unregistering together with the view unbind means subscribers stop before their views go
        // away; setNeedOnBus can register again when the view is recreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // After this dispose, any later startTask call disposes its new subscription at once.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
