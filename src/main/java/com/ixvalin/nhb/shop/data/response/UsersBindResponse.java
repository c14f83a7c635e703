package com.ixvalin.nhb.shop.data.response;

/**
 * Reply of usersBind. result BINDED: the phone already had an account, key is a reg id to log in
 * with. Otherwise key goes on to the WeChat or QQ registry.
 */
public class UsersBindResponse {
    private String result;
    private String key;

    public String getResult() {
        return result;
    }

    public String getKey() {
        return key;
    }
}
