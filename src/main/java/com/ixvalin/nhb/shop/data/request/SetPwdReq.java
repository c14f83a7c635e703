package com.ixvalin.nhb.shop.data.request;

/**
 * Body for setPwd: the key from the code verification and the new password.
 */
public class SetPwdReq {
    private String key;
    private String password;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
