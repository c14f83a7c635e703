/*
 * Holds one process-wide Retrofit instance built on an OkHttp client. init assembles that client:
 * request logging whose detail depends on whether the build is debuggable, a Stetho network
 * interceptor, RequestInterceptor for connectivity and headers, ResponseInterceptor for wrapping
 * bodies and turning errors into AppException, and the timeouts from Constant. getRetrofit returns
 * null until init has run, so init must come first, and each later init replaces the instance.
 */
package com.ralnoria.common.data.remote;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.interceptor.RequestInterceptor;
import com.ralnoria.common.data.remote.interceptor.ResponseInterceptor;
import com.ralnoria.common.util.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * desc : api client
 */

public class ApiClient {

    /**
     * Created eagerly when the class loads; with the constructor private, getInstance is the only
     * way to reach it.
     */
    private static final ApiClient ourInstance = new ApiClient();

    /**
     * retrofit构造器
     */
    private Retrofit mRetrofit;

    public static ApiClient getInstance() {
        return ourInstance;
    }

    private ApiClient() {}

    /**
     * @return 获取retrofit构造器
     */
    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * 初始化ApiClient
     */
    public void init(Context context) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        //拦截器 -> 控制台看请求信息
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Debuggable builds log full bodies, others log nothing.
        logging.setLevel(CommonUtils.isDebug(context)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added, so the logger sees the request before
        // RequestInterceptor adds its headers and logs the response after ResponseInterceptor has
        // replaced its body.
        httpBuilder.addInterceptor(logging);

        //拦截器 -> Stetho 网络监控
        httpBuilder.addNetworkInterceptor(new StethoInterceptor());

        //拦截器 -> RequestInterceptor
        httpBuilder.addInterceptor(new RequestInterceptor(context));

        //拦截器 -> ResponseInterceptor
        httpBuilder.addInterceptor(new ResponseInterceptor(context));

        //超时时间
        httpBuilder.connectTimeout(Constant.CONNECT_TIME_OUT, TimeUnit.SECONDS);
        httpBuilder.readTimeout(Constant.READ_TIME_OUT, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(Constant.WRITE_TIME_OUT, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = httpBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // Service paths resolve against this base URL, which must end with "/". The system
        // property gateway.url points it at another gateway, such as the stand-in on this machine.
        builder.baseUrl(System.getProperty("gateway.url", "https://gateway.example/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        // create() gives the synchronous call adapter, so each subscription executes the call on
        // the subscribing thread, and an AppException thrown by an interceptor reaches the
        // subscriber through onError.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(okHttpClient);
        mRetrofit = builder.build();

    }

}
