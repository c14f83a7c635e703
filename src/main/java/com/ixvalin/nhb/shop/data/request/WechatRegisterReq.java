package com.ixvalin.nhb.shop.data.request;

/**
 * Body for wechatRegister: the WeChat code, the password, the app type (MOBILE_APP) and the key
 * that usersBind returned.
 */
public class WechatRegisterReq {
    private String code;
    private String password;
    private String type;
    private String key;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
