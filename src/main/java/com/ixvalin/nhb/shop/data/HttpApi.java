/*
 * Declares the Retrofit endpoints for version checks, phone verification codes, registration,
 * login, logout, push-device registration, password change and QQ or WeChat binding. Each method
 * returns an RxJava Single of DataResponse, so nothing is sent until the Single is subscribed, and
 * each subscription issues its own request. Relative paths resolve against the base URL of the
 * Retrofit instance that creates this interface. The three set-pwd endpoints split a password
 * change into sending a code, verifying it and setting the new password.
 */
package com.ixvalin.nhb.shop.data;

import io.reactivex.Single;

import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ixvalin.nhb.shop.data.request.QQRegisterReq;
import com.ixvalin.nhb.shop.data.request.SetPwdCodeVerifyReq;
import com.ixvalin.nhb.shop.data.request.SetPwdReq;
import com.ixvalin.nhb.shop.data.request.UserBindReq;
import com.ixvalin.nhb.shop.data.request.UserRegistryReq;
import com.ixvalin.nhb.shop.data.request.WechatRegisterReq;
import com.ixvalin.nhb.shop.data.response.VersionResponse;
import com.ralnoria.common.data.entity.DataResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpApi {
    //检查版本
    @GET("api/v1/version/check")
    Single<DataResponse<VersionResponse>> versionCheck(@Query("platform")String platform,
                                                  @Query("version_code")int versionCode);

    /**
     * Sends a code for binding a phone number; BindTelActivity shows the returned message and then
     * starts its resend countdown.
     */
    @GET("services/uaa/api/users/bind-code")
    Single<DataResponse<Object>> bindCode(@Query("phone")String phone,
                                     @Query("domain")String domain);
    //用户注册
    @POST("services/shop/api/internal/user/registry")
    Single<DataResponse<Object>> register(@Body UserRegistryReq req);
    //获取注册验证码
    @GET("services/uaa/api/users/registry-code/send")
    Single<DataResponse<Object>> registerCodeSend(@Query("phone")String phone,
                                             @Query("domain")String domain);
    //密码登录
    @POST("auth/login")
    Single<DataResponse<Object>> login(@Body LoginReq req);
    //退出登录
    @DELETE("/services/uaa/api/account/logout")
    Single<DataResponse<Object>> accountLogout(@Header("Content-Type") String contentType,
                                          @Header("RegistrationId")String registrationId);
    //注册推送的registrationId和设备client type
    @POST("services/uaa/api/account/devices")
    Single<DataResponse<Object>> devices(@Header("Content-Type") String contentType,
                                    @Header("RegistrationId")String registrationId,
                                    @Header("ClientType")String ClientType);
    //修改密码，验证手机号
    @GET("services/uaa/api/users/set-pwd-code/send")
    Single<DataResponse<Object>> setPwdCodeSend(@Query("phone")String phone,
                                           @Query("domain")String domain);
    //修改密码，验证验证码
    @POST("services/uaa/api/users/set-pwd-code/verify")
    Single<DataResponse<Object>> setPwdCodeSendVerify(@Body SetPwdCodeVerifyReq req);
    //修改密码，修改密码
    @POST("services/uaa/api/users/set-pwd")
    Single<DataResponse<Object>> setPwd(@Body SetPwdReq req);
    //使用refresh token 刷新token
    @POST("auth/token-refresh")
    Single<DataResponse<Object>> tokenRefresh(@Header("Content-Type") String contentType,
                                         @Header("Refresh-Token") String token);
    //qq解除绑定
    @DELETE("services/uaa/api/auth/qq/unbind")
    Single<DataResponse<Object>> qqUnbind();
    //qq注册
    @POST("services/shop/api/internal/user/qq/registry")
    Single<DataResponse<Object>> qqRegister(@Body QQRegisterReq req,
                                       @Query("mobile")String mobile,
                                       @Query("invitationCode")String code);

    //微信注册
    @POST("services/shop/api/internal/user/wx/registry")
    Single<DataResponse<Object>> wechatRegister(@Body WechatRegisterReq req,
                                           @Query("mobile")String mobile,
                                           @Query("invitationCode")String code);
    //微信解除绑定
    @DELETE("services/uaa/api/auth/wechat/unbind")
    Single<DataResponse<Object>> wechatUnbind();


    //用户绑定
    @POST("services/uaa/api/users/bind")
    Single<DataResponse<Object>> usersBind(@Body UserBindReq req) ;
}
