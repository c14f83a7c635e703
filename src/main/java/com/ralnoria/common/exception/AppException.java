/*
 * Unchecked exception carrying a string error code beside its message, which lets interceptors
 * throw it from intercept, a method that declares only IOException. The message also goes to
 * RuntimeException, so getMessage and getMsg return the same text.
 */
package com.ralnoria.common.exception;

/**
 * desc : 异常处理
 */

public class AppException extends RuntimeException {

    /**
     * 无网络
     */
    public static final String CODE_NONE_NETWORK = "88001";

    /**
     * API调用未知错误
     */
    public static final String CODE_REQUEST_UNKNOWN_ERROR = "88002";

    /**
     * API访问未知错误
     */
    public static final String CODE_RESPONSE_RESULT_ERROR = "88003";


    /**
     * 退出登录 (自定义)
     */
    public static final String CODE_LOGOUT = "000002";

    private String mCode;
    private String msg;

    public AppException(String code, String msg) {
        super(msg);

        this.mCode = code;
        this.msg = msg;
    }

    public String getCode() {
        return mCode;
    }

    public String getMsg() {
        return msg;
    }

}
