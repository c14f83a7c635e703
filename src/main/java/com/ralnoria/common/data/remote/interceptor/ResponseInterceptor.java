/*
 * Reads each response body fully and reshapes it before Retrofit sees it. A 2xx body is wrapped as
 * a JSON object whose "status" is the HTTP code and whose "detail" is the original body text; any
 * other status becomes an AppException, built from the body when it parses as problem JSON. A 401
 * also clears the stored token, so RequestInterceptor stops sending Authorization.
 */
package com.ralnoria.common.data.remote.interceptor;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralnoria.common.R;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.PreferencesHelper;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * desc : 返回拦截器
 */

public class ResponseInterceptor implements Interceptor {

    private Context mContext;

    public ResponseInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            throw new AppException(AppException.CODE_REQUEST_UNKNOWN_ERROR,
                    mContext.getString(R.string.request_exception));
        }

        //原始Response
        Response originalResponse = chain.proceed(chain.request());

        int code = originalResponse.code();
        String content = null;
        MediaType mediaType = null;

        // A missing body or content type ends the call with the HTTP status as the code and an
        // empty message; a present body is closed first so its connection is released.
        if (originalResponse.body() == null
                || originalResponse.body().contentType() == null) {
            Log.e("Ok", "code:" + code);
            if (originalResponse.body() != null) originalResponse.body().close();
            throw new AppException(String.valueOf(code), "");
        } else {
            mediaType = originalResponse.body().contentType();
            // string() consumes the body, so it can be read only once; everything below works on
            // content and mediaType.
            content = originalResponse.body().string();

            // The body text is logged only for debuggable builds.
            Log.e("Ok", "code:" + code + (CommonUtils.isDebug(mContext) ? ",content:" + content : ""));
        }

        if (code >= 200 && code < 300) {
            //200成功,正常解析

            DataResponse response = new DataResponse();
            response.code = String.valueOf(code);
            response.message = content;

            // Gson leaves out the null type, title and data, so a 200 with body {"a":1} becomes
            // {"status":"200","detail":"{\"a\":1}"}, sent with the original content type.
            String json = new Gson().toJson(response);

            ResponseBody responseBody = ResponseBody.create(mediaType, json);

            Response.Builder builder = originalResponse.newBuilder();
            builder.body(responseBody);

            return builder.build();
        } else  {
            // Cleared before parsing, so the token is gone even when the body is not problem JSON.
            if (code == 401) {
                //清除Token
                PreferencesHelper.getInstance().remove(mContext, "token");
            }

            //解析错误结果
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            TypeAdapter<DataResponse> adapter = gson.getAdapter(TypeToken.get(DataResponse.class));

            // Error bodies are read as RFC 7807 problem JSON; "status" and "detail" become the
            // exception's code and message. A body that isn't such JSON throws the HTTP status.
            DataResponse result = null;
            try {
                // Gson reads a numeric "status" into the String code, so
                // {"status":404,"detail":"x"} ends as AppException("404", "x").
                result = adapter.fromJson(content);
            } catch (IOException | RuntimeException e) {
                // not JSON: result stays null
            }
            if (result == null) throw new AppException(String.valueOf(code), "");

            //服务端返回的错误信息
            throw new AppException(result.code, result.message);
        }

    }

}
