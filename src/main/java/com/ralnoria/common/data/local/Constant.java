/*
 * Shared constants for client identity, content and share-target type strings, paging and photo
 * limits, network timeouts and share redirect settings. All are compile-time strings or ints
 * except the three timeouts, which are boxed Long values that ApiClient reads as seconds.
 */
package com.ralnoria.common.data.local;

/**
  *    desc   : Constant
  */

public class Constant {
    public static final String CLIENT_TYPE = "ANDROID";
    public static final String WECHAT_APP_TYPE = "MOBILE_APP";

    public static final String DOMAIN = "shop";

    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_STORE = "store";
    public static final String TYPE_USER = "user";
    public static final String TYPE_CART = "cart";


    public static final String TYPE_WX = "wx";
    public static final String TYPE_WX_CIRCLE = "wx_circle";
    public static final String TYPE_SINA = "weibo";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_QZONE = "qzone";

    public static final int MAX_PHOTO_NUMS = 3;

    public static final int COUNT_DOWN = 60;
    public static final int PAGE_SIZE = 10;

    //超时时间(s)
    public static final Long CONNECT_TIME_OUT = 100L;
    /**
     * Read and write timeouts reuse the connect timeout, so changing CONNECT_TIME_OUT changes all
     * three; as written each is 100 seconds.
     */
    public static final Long READ_TIME_OUT = CONNECT_TIME_OUT;
    public static final Long WRITE_TIME_OUT = READ_TIME_OUT;

    /**新浪*/
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "";
}
