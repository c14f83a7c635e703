/*
 * Holds the JSON body for the login endpoint, with one object covering password, registration-key,
 * code, openid and QQ token logins; only the fields the chosen grant_type needs are set, and the
 * rest stay null. BindTelActivity fills reg_id, grant_type "reg_id", domain and clientType after a
 * phone bind succeeds.
 */
package com.ixvalin.nhb.shop.data.request;

public class LoginReq {
    /*
    {
    "reg_id":"sdsfdsf",
    "grant_type":"reg_id",
    "domain":"shop",
    "clientType":"ANDROID"
    }
     */
    private String reg_id;
    /**
     * grant_type tells the server which credential fields to read; the sample above pairs
     * grant_type reg_id with the reg_id field. The field names match the sample's keys,
     * underscores included, so renaming one changes the request that is built.
     */
    private String grant_type;
    private String domain;
    private String clientType;
    private String password;
    private String username;

    private String code;
    private String openid;
    private String qqAccessToken;

    private String weChatAppType;

    public String getClientType() {
        return clientType;
    }

    public String getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPassword() {
        return password;
    }

    public String getQqAccessToken() {
        return qqAccessToken;
    }

    public String getReg_id() {
        return reg_id;
    }

    public String getUsername() {
        return username;
    }

    public String getWeChatAppType() {
        return weChatAppType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQqAccessToken(String qqAccessToken) {
        this.qqAccessToken = qqAccessToken;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeChatAppType(String weChatAppType) {
        this.weChatAppType = weChatAppType;
    }
}
