/*
 * Holds the JSON body for the user-bind call that attaches a phone number to a WeChat or QQ
 * identity. BindTelActivity sets mobile and mobileCode on every request, then either thirdType
 * WECHAT with code or thirdType QQ with openid.
 */
package com.ixvalin.nhb.shop.data.request;

public class UserBindReq {


    /**
     * code : 123456
     * domain : shop
     * mobileCode : 123456
     * openid : sdsdsd
     * thirdType : WECHAT
     */

    private String code;
    private String domain;
    private String mobile;
    private String mobileCode;
    private String openid;
    /**
     * thirdType decides which of code or openid identifies the third-party account; the values set
     * by BindTelActivity are WECHAT and QQ.
     */
    private String thirdType;

    public String getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getOpenid() {
        return openid;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }
}
