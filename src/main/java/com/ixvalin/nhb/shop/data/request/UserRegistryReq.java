package com.ixvalin.nhb.shop.data.request;

/**
 * Body for register: the phone, the SMS code sent by registerCodeSend, the password and the
 * optional invitation code.
 */
public class UserRegistryReq {
    private String mobile;
    private String mobileCode;
    private String password;
    private String invitationCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
