/*
 * Gson model for response JSON: "status" and "detail" fill code and message, while type, title and
 * data keep their own names.
 */
package com.ralnoria.common.data.entity;

import com.google.gson.annotations.SerializedName;

public class DataResponse<T> {

    @SerializedName("status")
    public String code;

    @SerializedName("detail")
    public String message;


    /**  RFC 7807 标准*/
    public String type;
    public String title;


    @Deprecated
    public T data;


}
