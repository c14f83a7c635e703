/*
 * Sends HttpApi calls, built by ApiClient's Retrofit, to a local MockWebServer to check the
 * request and response interceptors: no network fails before any request is sent, headers and the
 * bearer token are added, a non-JSON reply is wrapped as code and message, and error or empty
 * replies become AppException. setUp points the system property gateway.url at the server before
 * ApiClient.init, and tearDown restores or clears the earlier value.
 */
package com.ralnoria.common.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvalin.nhb.shop.data.HttpApi;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.Locale;

import io.reactivex.Single;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 14: the HTTP rules of RequestInterceptor and ResponseInterceptor as ApiClient joins them. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    private final MockWebServer server = new MockWebServer();
    private final Context app = RuntimeEnvironment.getApplication();
    private String oldUrl;
    private HttpApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // setProperty returns the previous value, kept so tearDown can put it back or, if there
        // was none, clear the property.
        oldUrl = System.setProperty("gateway.url", server.url("/").toString());
        ApiClient.getInstance().init(app);
        api = ApiClient.getInstance().getRetrofit().create(HttpApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        if (oldUrl == null) {
            System.clearProperty("gateway.url");
        } else {
            System.setProperty("gateway.url", oldUrl);
        }
    }

    /**
     * blockingGet rethrows the AppException from the chain and it is returned for assertions; if
     * the call succeeds, fail throws, so the return after it is never reached.
     */
    private static AppException fails(Single<?> call) {
        try {
            call.blockingGet();
        } catch (AppException e) {
            return e;
        }
        fail("no AppException");
        return null;
    }

    @Test
    public void noNetworkFailsBeforeSending() {
        // A disconnected active network must stop the call before sending, which the zero request
        // count below confirms.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.DISCONNECTED));
        AppException e = fails(api.bindCode("13800000000", "shop"));
        assertEquals(AppException.CODE_NONE_NETWORK, e.getCode());
        assertEquals("网络连接失败，请检查您的网络", e.getMessage());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void headersTokenAndWrappedReply() throws Exception {
        PreferencesHelper.getInstance().setString(app, "token", "tk1");
        // A 201 plain-text reply comes back wrapped: code "201" and the raw body as message.
        server.enqueue(new MockResponse().setResponseCode(201).setHeader("Content-Type", "text/plain").setBody("{\"key\":\"k1\"}"));
        DataResponse<Object> reply = api.bindCode("13800000000", "shop").blockingGet();
        assertEquals("201", reply.code);
        assertEquals("{\"key\":\"k1\"}", reply.message);
        RecordedRequest request = server.takeRequest();
        assertEquals("application/json; charset=UTF-8", request.getHeader("Content-Type"));
        assertEquals("android", request.getHeader("platform"));
        assertEquals(Locale.getDefault().toString(), request.getHeader("locale"));
        assertEquals("Bearer tk1", request.getHeader("Authorization"));

        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{}"));
        api.tokenRefresh("application/json", "r1").blockingGet();
        // Even with a token stored, tokenRefresh goes out without an Authorization header.
        assertNull(server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void errorRepliesThrow() throws Exception {
        PreferencesHelper.getInstance().setString(app, "token", "tk1");
        // A problem+json 401 yields its status as the code and its detail as the message, and
        // clears the stored token.
        server.enqueue(new MockResponse().setResponseCode(401).setHeader("Content-Type", "application/problem+json")
                .setBody("{\"type\":\"about:blank\",\"title\":\"Unauthorized\",\"status\":\"401\",\"detail\":\"请先登录\"}"));
        AppException e = fails(api.qqUnbind());
        assertEquals("401", e.getCode());
        assertEquals("请先登录", e.getMessage());
        assertEquals(false, CommonUtils.isHaveToken(app));

        // The gateway's 200 with no body (password reset) arrives as AppException("200").
        server.enqueue(new MockResponse().setResponseCode(200));
        assertEquals("200", fails(api.wechatUnbind()).getCode());
        // The first request taken is qqUnbind; the second, wechatUnbind, has no Authorization
        // because the 401 cleared the token.
        server.takeRequest();
        assertNull(server.takeRequest().getHeader("Authorization"));
    }
}
