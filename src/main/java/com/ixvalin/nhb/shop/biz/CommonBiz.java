/*
 * Wraps each HttpApi endpoint in a method that adds what callers don't supply: the platform name
 * and version code, the saved refresh token, the push registration id, the client type and the
 * domain constant. The single instance keeps no state of its own. Every call asks ApiClient for
 * its Retrofit again, so it relies on ShopApplication having initialised ApiClient.
 */
package com.ixvalin.nhb.shop.biz;

import android.content.Context;

import io.reactivex.Single;

import com.ixvalin.nhb.shop.data.HttpApi;
import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ixvalin.nhb.shop.data.request.QQRegisterReq;
import com.ixvalin.nhb.shop.data.request.SetPwdCodeVerifyReq;
import com.ixvalin.nhb.shop.data.request.SetPwdReq;
import com.ixvalin.nhb.shop.data.request.UserBindReq;
import com.ixvalin.nhb.shop.data.request.UserRegistryReq;
import com.ixvalin.nhb.shop.data.request.WechatRegisterReq;
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.ixvalin.nhb.shop.data.response.VersionResponse;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.ApiClient;
import com.ralnoria.common.util.CommonUtils;

/**
 * The app's server calls: each method fills in what the call needs and returns the Single of
 * HttpApi, built on the Retrofit that ApiClient.init made. Nothing runs until the caller subscribes
 * (startTask).
 */
public class CommonBiz {

    /**
     * Passed as a plain argument to the three calls that take it: tokenRefresh, devices and
     * accountLogout.
     */
    private static final String CONTENT_TYPE_JSON = "application/json";

    private static final CommonBiz ourInstance = new CommonBiz();

    public static CommonBiz getInstance() {
        return ourInstance;
    }

    private CommonBiz() {}

    /**
     * Creates a new HttpApi proxy from ApiClient's current Retrofit on each call; nothing is
     * cached here.
     */
    private HttpApi api() {
        return ApiClient.getInstance().getRetrofit().create(HttpApi.class);
    }

    //检查版本
    public Single<DataResponse<VersionResponse>> versionCheck(Context context) {
        // Sends the fixed platform string "android" with the installed version code read through
        // CommonUtils.
        return api().versionCheck("android", CommonUtils.getVersionCode(context));
    }

    //使用保存的refresh token刷新token
    public Single<DataResponse<Object>> tokenRefresh(Context context) {
        // With no saved user the request is still built, with null in place of the refresh token,
        // rather than failing here.
        UserResponse user = UserManager.getInstance().getUserResponse(context);
        return api().tokenRefresh(CONTENT_TYPE_JSON, user == null ? null : user.getRefresh_token());
    }

    public Single<DataResponse<Object>> login(LoginReq req) {
        return api().login(req);
    }

    //注册推送的registrationId和设备client type
    public Single<DataResponse<Object>> devices(Context context) {
        // The registration id is read from JPush at call time and sent with the fixed client type.
        return api().devices(CONTENT_TYPE_JSON, UserManager.getInstance().getRegistrationID(context), Constant.CLIENT_TYPE);
    }

    public Single<DataResponse<Object>> accountLogout(Context context) {
        return api().accountLogout(CONTENT_TYPE_JSON, UserManager.getInstance().getRegistrationID(context));
    }

    public Single<DataResponse<Object>> registerCodeSend(String tel) {
        // The three code-sending calls differ only in endpoint; each sends the phone number with
        // Constant.DOMAIN.
        return api().registerCodeSend(tel, Constant.DOMAIN);
    }

    public Single<DataResponse<Object>> bindCode(String tel) {
        return api().bindCode(tel, Constant.DOMAIN);
    }

    public Single<DataResponse<Object>> setPwdCodeSend(String tel) {
        return api().setPwdCodeSend(tel, Constant.DOMAIN);
    }

    public Single<DataResponse<Object>> register(String tel, String code, String pwd, String invite) {
        // invite is copied into the body as given, so an empty or null invitation code goes to the
        // server unchanged.
        UserRegistryReq req = new UserRegistryReq();
        req.setMobile(tel);
        req.setMobileCode(code);
        req.setPassword(pwd);
        req.setInvitationCode(invite);
        return api().register(req);
    }

    public Single<DataResponse<Object>> setPwdCodeSendVerify(String tel, String code) {
        SetPwdCodeVerifyReq req = new SetPwdCodeVerifyReq();
        req.setMobile(tel);
        req.setMobileCode(code);
        return api().setPwdCodeSendVerify(req);
    }

    public Single<DataResponse<Object>> setPwd(String key, String pwd) {
        SetPwdReq req = new SetPwdReq();
        req.setKey(key);
        req.setPassword(pwd);
        return api().setPwd(req);
    }

    public Single<DataResponse<Object>> usersBind(UserBindReq req) {
        return api().usersBind(req);
    }

    public Single<DataResponse<Object>> wechatRegister(WechatRegisterReq req, String mobile, String invite) {
        // mobile and invite travel beside the body as separate HttpApi arguments, not inside it;
        // qqRegister does the same.
        return api().wechatRegister(req, mobile, invite);
    }

    public Single<DataResponse<Object>> qqRegister(QQRegisterReq req, String mobile, String invite) {
        return api().qqRegister(req, mobile, invite);
    }
}
