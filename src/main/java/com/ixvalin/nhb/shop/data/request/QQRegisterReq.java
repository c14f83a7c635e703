package com.ixvalin.nhb.shop.data.request;

/**
 * Body for qqRegister: the key that usersBind returned, the password and the QQ open id.
 */
public class QQRegisterReq {
    private String key;
    private String password;
    private String openid;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
