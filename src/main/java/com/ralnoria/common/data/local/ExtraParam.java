/*
 * String keys for values passed as extras between screens, kept in one place so the sender and the
 * receiver use the same text. Each key's text is its constant name in lower case, and numbered
 * variants such as OBJECT2, TYPE2 and ID2 are separate keys, so two values of one kind can travel
 * together.
 */
package com.ralnoria.common.data.local;

/**
 * desc : extra的Key
 */

public class ExtraParam {

    public static final String OPEN = "open";
    public static final String LIST = "list";
    public static final String OBJECT = "object";
    public static final String OBJECT2 = "object2";
    public static final String POSITION = "position";
    public static final String TYPE = "type";
    public static final String TYPE2 = "type2";
    public static final String IS = "is";

    public static final String TITLE = "title";
    public static final String MOBILE = "mobile";
    public static final String CONTENT = "content";
    public static final String KEY = "key";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String PHONE = "phone";
    public static final String ID = "id";
    public static final String ID2 = "id2";
    public static final String CODE = "code";
    public static final String JSON = "json";
    public static final String ACCESS_TOKEN = "access_token";
}
