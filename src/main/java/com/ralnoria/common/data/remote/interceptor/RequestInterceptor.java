/*
 * Prepares every outgoing request: it refuses to proceed without a network connection, adds
 * content-type, platform and locale headers, and attaches the stored token as a bearer credential
 * except on token-refresh calls. Failures surface as AppException with a localized message.
 */
package com.ralnoria.common.data.remote.interceptor;

import android.content.Context;
import android.util.Log;

import com.ralnoria.common.R;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.NetUtil;
import com.ralnoria.common.widget.PreferencesHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

/**
 * desc : 请求拦截器
 */

public class RequestInterceptor implements Interceptor {

    private Context mContext;

    public RequestInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //**************** 网络判断 ****************
        if (!NetUtil.isConnected(mContext)) {
            // Checked before anything else, so with no connection nothing is sent and callers get
            // CODE_NONE_NETWORK.
            throw new AppException(AppException.CODE_NONE_NETWORK,
                    mContext.getString(R.string.please_check_your_network_connection));
        }

        if (chain == null) {
            throw new AppException(AppException.CODE_REQUEST_UNKNOWN_ERROR, mContext.getString(R.string.request_exception));
        }

        Request request = chain.request();

        //**************** Init Request Builder ****************
        Request.Builder requestBuilder = request.newBuilder();
        // addHeader appends rather than replaces, so these sit alongside any headers the request
        // already carries.
        requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
        requestBuilder.addHeader("platform", "android");

        String url = request.url().toString();

        //**************** Init Token ****************
        if (CommonUtils.isHaveToken(mContext) && !url.contains("auth/token-refresh")) {
            // Runs only when a non-empty "token" preference exists, e.g. a stored "abc" yields
            // "Bearer abc"; the refresh endpoint is excluded by a substring match on the full URL.
            String accessToken = "Bearer " +  PreferencesHelper.getInstance().getString(mContext, "token");
            requestBuilder.addHeader("Authorization", accessToken);
        }

        //**************** 添加 Headers ****************
        request = requestBuilder
                .method(request.method(), request.body())
                .build();

        //**************** 更改语言 ****************
        String locale = Locale.getDefault().toString();
        Log.e("intercept", "locale:" + locale);

        // Locale.getDefault().toString() joins language and country with "_", such as "zh_CN"; it
        // goes on the same builder, so this second build keeps every earlier header as well.
        requestBuilder.addHeader("locale", locale);
        request = requestBuilder.build();

        return chain.proceed(request);
    }
}
