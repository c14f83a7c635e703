/*
 * Drives CommonBiz requests against the GatewayServer that TestGateway starts, blocking on each
 * Single and expecting either a 200 DataResponse or an AppException with a given status. The
 * helpers chain as the app's screens do: login fills a LoginReq for one grant type, signIn stores
 * the token and user that later Context-taking calls such as devices and tokenRefresh rely on, and
 * bind sends a bind code before submitting it. Each test uses its own phone numbers, because
 * accounts persist in the single server shared by every test in the JVM.
 */
package com.ixvalin.nhb.shop.biz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvalin.nhb.shop.TestGateway;
import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ixvalin.nhb.shop.data.request.QQRegisterReq;
import com.ixvalin.nhb.shop.data.request.UserBindReq;
import com.ixvalin.nhb.shop.data.request.WechatRegisterReq;
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.ixvalin.nhb.shop.data.response.UsersBindResponse;
import com.ixvalin.nhb.shop.data.response.VersionResponse;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.widget.PreferencesHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Every CommonBiz call, through ApiClient as the app sets it up, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonBizGatewayTest {

    /**
     * A fresh folder per test holds the version file and APK that versionCheck serves.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CommonBiz biz = CommonBiz.getInstance();
    private final Gson gson = new Gson();
    private Context app;

    @Before
    public void setUp() {
        // start reuses the running server after the first test and re-initialises ApiClient each
        // time.
        TestGateway.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Requires business code "200"; the message carries the payload, such as a reg id, a key or
     * JSON to parse.
     */
    private static String ok(Single<? extends DataResponse<?>> call) {
        DataResponse<?> response = call.blockingGet();
        assertEquals("200", response.code);
        return response.message;
    }

    /**
     * Passes only when blockingGet throws AppException with the given code; any other exception
     * propagates and a success fails the test. The status can even be "200", as the setPwd test
     * shows.
     */
    private static AppException refused(Single<?> call, String status) {
        try {
            call.blockingGet();
        } catch (AppException e) {
            assertEquals(status, e.getCode());
            return e;
        }
        throw new AssertionError("not refused");
    }

    private static LoginReq login(String grant, String name, String value) {
        LoginReq req = new LoginReq();
        req.setGrant_type(grant);
        req.setClientType("ANDROID");
        req.setDomain("shop");
        // value lands in reg_id, openid or code by grant; a null or any other grant falls to
        // username and password, which is how phone logins here pass null.
        if ("reg_id".equals(grant)) req.setReg_id(value);
        else if ("qq".equals(grant)) req.setOpenid(value);
        else if ("wechat_code".equals(grant)) req.setCode(value);
        else {
            req.setUsername(name);
            req.setPassword(value);
        }
        return req;
    }

    /** Logs in and keeps the token and user as the screens do. */
    private UserResponse signIn(LoginReq req) {
        UserResponse user = gson.fromJson(ok(biz.login(req)), UserResponse.class);
        PreferencesHelper.getInstance().setString(app, "token", user.getAccess_token());
        UserManager.getInstance().saveUserResponse(app, user);
        return user;
    }

    /**
     * The bind code is sent first so TestGateway.code returns this phone's code; WECHAT puts the
     * identity in code, any other type in openid.
     */
    private UsersBindResponse bind(String phone, String thirdType, String identity) {
        ok(biz.bindCode(phone));
        UserBindReq req = new UserBindReq();
        req.setMobile(phone);
        req.setMobileCode(TestGateway.code(phone));
        req.setThirdType(thirdType);
        if ("WECHAT".equals(thirdType)) req.setCode(identity);
        else req.setOpenid(identity);
        return gson.fromJson(ok(biz.usersBind(req)), UsersBindResponse.class);
    }

    @Test
    public void registrationThenLoginDevicesRefreshAndLogout() {
        String phone = "13900000001";
        assertEquals("验证码已发送", ok(biz.registerCodeSend(phone)));
        assertTrue(TestGateway.code(phone).matches("\\d{6}"));
        String regId = ok(biz.register(phone, TestGateway.code(phone), "abc123", ""));
        signIn(login("reg_id", null, regId));
        // Logging in with a reg id consumes it, so the same id is then refused with 400.
        refused(biz.login(login("reg_id", null, regId)), "400"); // a reg id serves once

        UserResponse first = signIn(login(null, phone, "abc123"));
        ok(biz.devices(app));
        // StartActivity after a restart: the refresh token comes from the saved user
        UserResponse second = gson.fromJson(ok(biz.tokenRefresh(app)), UserResponse.class);
        // Refresh must issue a new access token, which is then stored exactly as signIn stores it.
        assertNotEquals(first.getAccess_token(), second.getAccess_token());
        PreferencesHelper.getInstance().setString(app, "token", second.getAccess_token());
        UserManager.getInstance().saveUserResponse(app, second);
        ok(biz.devices(app));

        ok(biz.accountLogout(app));
        // After logout the refresh is refused, and even restoring the old access token into
        // preferences gets 401, so the logout took effect on the server and not only locally.
        refused(biz.tokenRefresh(app), "401");
        PreferencesHelper.getInstance().setString(app, "token", second.getAccess_token());
        refused(biz.devices(app), "401");
    }

    @Test
    public void passwordResetAnswersEmpty200AndChangesThePassword() {
        String phone = "13900000002";
        // Reset codes are refused for a phone that has no account yet.
        assertEquals("该手机号未注册", refused(biz.setPwdCodeSend(phone), "400").getMsg());
        TestGateway.account(phone, "old123");
        ok(biz.setPwdCodeSend(phone));
        // Verifying the code yields a key that setPwd takes in place of the SMS code.
        String key = ok(biz.setPwdCodeSendVerify(phone, TestGateway.code(phone)));

        // The gateway answers setPwd with an empty 200 body, which reaches the client as an
        // AppException with status "200" and an empty message; the logins below show the password
        // really changed.
        assertEquals("", refused(biz.setPwd(key, "new456"), "200").getMsg());
        refused(biz.login(login(null, phone, "old123")), "400");
        ok(biz.login(login(null, phone, "new456")));
    }

    @Test
    public void bindingAPhoneWithAnAccountBindsTheWechatIdentity() {
        String phone = "13900000003";
        TestGateway.account(phone, "abc123");
        // For a phone that already has an account the result is BINDED, and the key works as a
        // one-time reg id.
        UsersBindResponse bound = bind(phone, "WECHAT", "wx-code-3");
        assertEquals("BINDED", bound.getResult());
        signIn(login("reg_id", null, bound.getKey()));
        // After binding, the same WeChat code logs in directly.
        ok(biz.login(login("wechat_code", null, "wx-code-3")));
    }

    @Test
    public void bindingANewPhoneGivesAKeyForWechatOrQqRegistry() {
        // The unbound identity is refused first, so the later successful login comes from the
        // registration.
        refused(biz.login(login("wechat_code", null, "wx-code-4")), "400");
        UsersBindResponse wx = bind("13900000004", "WECHAT", "wx-code-4");
        // A phone without an account is not BINDED; its key feeds WechatRegisterReq instead.
        assertNotEquals("BINDED", wx.getResult());
        WechatRegisterReq wxReq = new WechatRegisterReq();
        wxReq.setCode("wx-code-4");
        wxReq.setPassword("abc123");
        wxReq.setType("MOBILE_APP");
        wxReq.setKey(wx.getKey());
        // The registration message is a reg id, exchanged for a token at once through signIn.
        signIn(login("reg_id", null, ok(biz.wechatRegister(wxReq, "13900000004", ""))));
        ok(biz.login(login("wechat_code", null, "wx-code-4")));

        refused(biz.login(login("qq", null, "qq-open-5")), "400");
        UsersBindResponse qq = bind("13900000005", "QQ", "qq-open-5");
        QQRegisterReq qqReq = new QQRegisterReq();
        qqReq.setKey(qq.getKey());
        qqReq.setPassword("abc123");
        qqReq.setOpenid("qq-open-5");
        // QQ registry follows the same path with a non-empty last argument; afterwards both the
        // openid and the phone with its password log in.
        signIn(login("reg_id", null, ok(biz.qqRegister(qqReq, "13900000005", "INVITE1"))));
        ok(biz.login(login("qq", null, "qq-open-5")));
        ok(biz.login(login(null, "13900000005", "abc123")));
    }

    @Test
    public void refusalsArriveAsAppExceptionWithStatusAndDetail() {
        String phone = "13900000006";
        ok(biz.registerCodeSend(phone));
        // Adding 1 modulo 1000000 and padding to six digits always gives a different code: 000123
        // becomes 000124, 999999 wraps to 000000.
        String wrong = String.format("%06d", (Integer.parseInt(TestGateway.code(phone)) + 1) % 1000000);
        assertEquals("验证码错误", refused(biz.register(phone, wrong, "abc123", ""), "400").getMsg());

        // Once the account exists, a second registration code is refused, and a password one
        // character off gets the generic credentials error.
        TestGateway.account(phone, "abc123");
        assertEquals("该手机号已注册", refused(biz.registerCodeSend(phone), "400").getMsg());
        assertEquals("用户名或密码错误", refused(biz.login(login(null, phone, "abc124")), "400").getMsg());
    }

    @Test
    public void versionCheckOffersTheApkOnlyWhenNewer() throws Exception {
        // The file content is 9 bytes, which the Content-Length check below relies on.
        File apk = tmp.newFile("new.apk");
        Files.write(apk.toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));
        File settings = tmp.newFile("version.properties");
        // The finally block clears this property, so the next TestGateway.start writes its default
        // version file again.
        System.setProperty("gateway.version", settings.getPath());
        try {
            // version_code 12 is above the app's own code, so update is 1 and the URL is the base
            // URL plus download/ and the apk name.
            Files.write(settings.toPath(), "version=1.2.0\nversion_code=12\ntitle=新版本\ncontent=修复问题\nisForce=1\napk=new.apk\n"
                    .getBytes(StandardCharsets.UTF_8));
            VersionResponse newer = gson.fromJson(ok(biz.versionCheck(app)), VersionResponse.class);
            assertEquals(1, newer.getUpdate());
            assertEquals(1, newer.getIsForce());
            assertEquals("新版本", newer.getTitle());
            assertEquals(TestGateway.start().baseUrl() + "download/new.apk", newer.getUrl());
            // Setting Accept-Encoding to identity stops OkHttp from requesting gzip, so
            // Content-Length stays the raw file size.
            try (Response download = new OkHttpClient().newCall(new Request.Builder().url(newer.getUrl())
                    .header("Accept-Encoding", "identity").build()).execute()) {
                assertEquals("9", download.header("Content-Length"));
                assertArrayEquals(Files.readAllBytes(apk.toPath()), download.body().bytes());
            }

            // the app's own version code (1) is not below 1
            Files.write(settings.toPath(), "version=1.0\nversion_code=1\ntitle=t\ncontent=c\nisForce=0\napk=new.apk\n"
                    .getBytes(StandardCharsets.UTF_8));
            // Equal version codes give update 0: an offer needs a strictly higher code.
            assertEquals(0, gson.fromJson(ok(biz.versionCheck(app)), VersionResponse.class).getUpdate());
        } finally {
            System.clearProperty("gateway.version");
        }
    }
}
