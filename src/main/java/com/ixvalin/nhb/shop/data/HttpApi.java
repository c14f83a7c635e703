package com.ixvalin.nhb.shop.data;

import c.a.p;

import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ixvalin.nhb.shop.data.request.QQRegisterReq;
import com.ixvalin.nhb.shop.data.request.SetPwdCodeVerifyReq;
import com.ixvalin.nhb.shop.data.request.SetPwdReq;
import com.ixvalin.nhb.shop.data.request.UserBindReq;
import com.ixvalin.nhb.shop.data.request.UserRegistryReq;
import com.ixvalin.nhb.shop.data.request.WechatRegisterReq;
import com.ixvalin.nhb.shop.data.response.VersionResponse;
import com.ralnoria.common.data.entity.DataResponse;

import h.s.a_2;
import h.s.b_2;
import h.s.e_2;
import h.s.h_2;
import h.s.l;
import h.s.q;

/**
 * Each method maps to one server path. Only versionCheck declares a typed payload. Every other
 * call returns DataResponse<Object>, so the caller parses the content itself. BindTelActivity, for
 * example, reads JSON from the message field with Gson. Nothing here checks phone, domain or token
 * values; callers validate them first.
 */
public interface HttpApi {
    //检查版本
    @e_2("api/v1/version/check")
    p<DataResponse<VersionResponse>> versionCheck(@q("platform")String platform,
                                                  @q("version_code")int versionCode);

    /**
     * Requests the SMS code for binding a phone to a third-party account. The user then enters
     * that code, and usersBind sends it as mobileCode. BindTelActivity only calls this after the
     * phone passes VerifyUtil.isMobileNO.
     */
    @e_2("services/uaa/api/users/bind-code")
    p<DataResponse<Object>> bindCode(@q("phone")String phone,
                                     @q("domain")String domain);
    //用户注册
    @l("services/shop/api/internal/user/registry")
    p<DataResponse<Object>> register(@a_2 UserRegistryReq req);
    //获取注册验证码
    @e_2("services/uaa/api/users/registry-code/send")
    p<DataResponse<Object>> registerCodeSend(@q("phone")String phone,
                                             @q("domain")String domain);
    //密码登录
    @l("auth/login")
    p<DataResponse<Object>> login(@a_2 LoginReq req);
    //退出登录
    @b_2("/services/uaa/api/account/logout")
    p<DataResponse<Object>> accountLogout(@h_2("Content-Type") String contentType,
                                          @h_2("RegistrationId")String registrationId);
    //注册推送的registrationId和设备client type
    @l("services/uaa/api/account/devices")
    p<DataResponse<Object>> devices(@h_2("Content-Type") String contentType,
                                    @h_2("RegistrationId")String registrationId,
                                    @h_2("ClientType")String ClientType);
    //修改密码，验证手机号
    @e_2("services/uaa/api/users/set-pwd-code/send")
    p<DataResponse<Object>> setPwdCodeSend(@q("phone")String phone,
                                           @q("domain")String domain);
    //修改密码，验证验证码
    @l("services/uaa/api/users/set-pwd-code/verify")
    p<DataResponse<Object>> setPwdCodeSendVerify(@a_2 SetPwdCodeVerifyReq req);
    //修改密码，修改密码
    @l("services/uaa/api/users/set-pwd")
    p<DataResponse<Object>> setPwd(@a_2 SetPwdReq req);
    //使用refresh token 刷新token
    @l("auth/token-refresh")
    p<DataResponse<Object>> tokenRefresh(@h_2("Content-Type") String contentType,
                                         @h_2("Refresh-Token") String token);
    //qq解除绑定
    @b_2("services/uaa/api/auth/qq/unbind")
    p<DataResponse<Object>> qqUnbind();
    //qq注册
    @l("services/shop/api/internal/user/qq/registry")
    p<DataResponse<Object>> qqRegister(@a_2 QQRegisterReq req,
                                       @q("mobile")String mobile,
                                       @q("invitationCode")String code);

    //微信注册
    @l("services/shop/api/internal/user/wx/registry")
    p<DataResponse<Object>> wechatRegister(@a_2 WechatRegisterReq req,
                                           @q("mobile")String mobile,
                                           @q("invitationCode")String code);
    //微信解除绑定
    @b_2("services/uaa/api/auth/wechat/unbind")
    p<DataResponse<Object>> wechatUnbind();


    //用户绑定
    @l("services/uaa/api/users/bind")
    p<DataResponse<Object>> usersBind(@a_2 UserBindReq req) ;
}
