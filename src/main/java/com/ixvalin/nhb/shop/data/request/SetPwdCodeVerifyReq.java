package com.ixvalin.nhb.shop.data.request;

/**
 * Body for setPwdCodeSendVerify: the phone and the SMS code sent by setPwdCodeSend. The reply is
 * the key that SetPwdReq carries.
 */
public class SetPwdCodeVerifyReq {
    private String mobile;
    private String mobileCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }
}
