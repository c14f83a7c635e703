package com.ixvalin.nhb.shop;

import com.google.gson.Gson;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.biz.UserManager;
import com.ixvalin.nhb.shop.data.request.LoginReq;
import com.ixvalin.nhb.shop.data.response.UserResponse;
import com.ralnoria.common.data.remote.ApiClient;
import com.ralnoria.common.widget.PreferencesHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Shared test helper: the gateway and QQ stand-ins, started once per JVM, with the app pointed at them. */
public final class TestGateway {

    private static GatewayServer server;

    private TestGateway() {}

    /**
     * Starts the stand-in (once), with QQ's beside it, sets gateway.url and qq.graph.url and re-initialises
     * ApiClient for this test's application.
     * Main checks for an update when it opens: unless a test offers one, the stand-in offers this version.
     */
    public static synchronized GatewayServer start() {
        if (server == null) {
            server = GatewayServer.start(0);
        }
        if (System.getProperty("gateway.version") == null) {
            try {
                File current = File.createTempFile("version", ".properties");
                current.deleteOnExit();
                Files.write(current.toPath(), "version_code=1\n".getBytes(StandardCharsets.UTF_8));
                System.setProperty("gateway.version", current.getPath());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        System.setProperty("gateway.url", server.baseUrl());
        System.setProperty("qq.graph.url", server.baseUrl());
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Idles the main looper until done is true; fails after ~10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the gateway call");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last SMS code the stand-in printed for this phone. */
    public static String code(String phone) {
        return server.lastCode(phone);
    }

    /** Creates an account through the stand-in's HTTP API: registry code, then registry. */
    public static void account(String phone, String password) {
        String base = start().baseUrl();
        call(new Request.Builder().url(base + "services/uaa/api/users/registry-code/send?domain=shop&phone=" + phone).build());
        String body = "{\"mobile\":\"" + phone + "\",\"mobileCode\":\"" + code(phone) + "\",\"password\":\"" + password + "\"}";
        call(new Request.Builder().url(base + "services/shop/api/internal/user/registry")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build());
    }

    /** An account signed in as the login screens do: the token and the user saved; gives the token. */
    public static String signIn(String phone, String password) {
        account(phone, password);
        LoginReq req = new LoginReq();
        req.setUsername(phone);
        req.setPassword(password);
        req.setClientType("ANDROID");
        req.setDomain("shop");
        UserResponse user = new Gson().fromJson(CommonBiz.getInstance().login(req).blockingGet().message, UserResponse.class);
        PreferencesHelper.getInstance().setString(RuntimeEnvironment.getApplication(), "token", user.getAccess_token());
        UserManager.getInstance().saveUserResponse(RuntimeEnvironment.getApplication(), user);
        return user.getAccess_token();
    }

    private static void call(Request request) {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new AssertionError(request.url() + ": " + response.code() + " " + response.body().string());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
