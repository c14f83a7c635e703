// Stand-in for the shop's REST gateway (https://gateway.example/, the paths of the app's HttpApi),
// which cannot be had here. JDK HTTP server + Gson, all state in memory, bound to 127.0.0.1.
// SMS codes are printed on this console instead of being sent. Success replies the app reads carry
// a content type; refusals are RFC 7807 JSON {"status","detail"}, as ResponseInterceptor reads them.
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

/**
 * One synchronized handler routes each request by method and path over the in-memory maps, and
 * answers with plain text or JSON, or with a problem reply built from a thrown Refused or any
 * runtime error. Sign-up runs in order: a code is sent, then checked and used up, and the new
 * account gets a one-time reg id that a reg_id login trades for tokens. A third-party bind either
 * attaches the WeChat or QQ identity to an existing phone or leaves a key that the matching
 * registry route consumes. Each login issues an access and refresh pair, and a refresh spends both
 * old tokens.
 */
public class GatewayServer {

    /** A refusal: HTTP status and the Chinese text the app shows. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    static class Account {
        String password;
        String wechatCode;
        String qqOpenid;
        String registrationId;
    }

    /** What a users/bind registration key remembers. */
    static class Pending {
        String phone;
        String thirdType;
        String identity;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();        // phone -> account
    private final Map<String, String> codes = new HashMap<>();            // purpose:phone -> code
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>(); // phone -> last code
    private final Map<String, String> regIds = new HashMap<>();           // one-time reg id -> phone
    private final Map<String, Pending> regKeys = new HashMap<>();         // bind key -> pending
    private final Map<String, String> resetKeys = new HashMap<>();        // reset key -> phone
    private final Map<String, String> accessTokens = new HashMap<>();     // access token -> phone
    private final Map<String, String> refreshTokens = new HashMap<>();    // refresh token -> access token

    private GatewayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/oauth2.0/", new QqGraph()::handle);
        server.start();
    }

    public static GatewayServer start(int port) {
        try {
            return new GatewayServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("gateway stand-in cannot bind port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last SMS code printed for this phone, or null. */
    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        GatewayServer gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("gateway stand-in at " + gateway.baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            switch (route) {
                case "GET /services/uaa/api/users/registry-code/send":
                    if (accounts.containsKey(query.get("phone"))) throw new Refused(400, "该手机号已注册");
                    text(ex, sendCode("registry", query.get("phone")));
                    break;
                case "GET /services/uaa/api/users/bind-code":
                    text(ex, sendCode("bind", query.get("phone")));
                    break;
                case "GET /services/uaa/api/users/set-pwd-code/send":
                    if (!accounts.containsKey(query.get("phone"))) throw new Refused(400, "该手机号未注册");
                    text(ex, sendCode("reset", query.get("phone")));
                    break;
                case "POST /services/shop/api/internal/user/registry": {
                    JsonObject req = body(ex);
                    String phone = str(req, "mobile");
                    checkCode("registry", phone, str(req, "mobileCode"));
                    text(ex, newRegId(createAccount(phone, str(req, "password"), null, null)));
                    break;
                }
                case "POST /services/shop/api/internal/user/wx/registry":
                case "POST /services/shop/api/internal/user/qq/registry": {
                    JsonObject req = body(ex);
                    boolean wechat = route.contains("/wx/");
                    Pending pending = regKeys.get(str(req, "key"));
                    String identity = str(req, wechat ? "code" : "openid");
                    if (pending == null || !pending.thirdType.equals(wechat ? "WECHAT" : "QQ")
                            || !pending.identity.equals(identity) || !pending.phone.equals(query.get("mobile"))) {
                        throw new Refused(400, "注册信息无效，请重新绑定手机号");
                    }
                    createAccount(pending.phone, str(req, "password"), wechat ? identity : null, wechat ? null : identity);
                    regKeys.remove(str(req, "key"));
                    text(ex, newRegId(pending.phone));
                    break;
                }
                case "POST /auth/login":
                    json(ex, tokens(login(body(ex))));
                    break;
                case "POST /auth/token-refresh": {
                    String access = refreshTokens.remove(String.valueOf(ex.getRequestHeaders().getFirst("Refresh-Token")));
                    String phone = access == null ? null : accessTokens.remove(access);
                    if (phone == null) throw new Refused(401, "登录已过期，请重新登录");
                    json(ex, tokens(phone));
                    break;
                }
                case "POST /services/uaa/api/users/bind": {
                    JsonObject req = body(ex);
                    String phone = str(req, "mobile");
                    checkCode("bind", phone, str(req, "mobileCode"));
                    Pending pending = new Pending();
                    pending.phone = phone;
                    pending.thirdType = str(req, "thirdType");
                    pending.identity = str(req, "WECHAT".equals(pending.thirdType) ? "code" : "openid");
                    if (pending.identity == null || !("WECHAT".equals(pending.thirdType) || "QQ".equals(pending.thirdType))) {
                        throw new Refused(400, "缺少第三方账号信息");
                    }
                    Map<String, String> reply = new LinkedHashMap<>();
                    Account account = accounts.get(phone);
                    if (account != null) {
                        if ("WECHAT".equals(pending.thirdType)) account.wechatCode = pending.identity;
                        else account.qqOpenid = pending.identity;
                        reply.put("result", "BINDED");
                        reply.put("key", newRegId(phone));
                    } else {
                        String key = newSecret();
                        regKeys.put(key, pending);
                        reply.put("result", "UNREGISTERED");
                        reply.put("key", key);
                    }
                    json(ex, reply);
                    break;
                }
                case "POST /services/uaa/api/users/set-pwd-code/verify": {
                    JsonObject req = body(ex);
                    checkCode("reset", str(req, "mobile"), str(req, "mobileCode"));
                    String key = newSecret();
                    resetKeys.put(key, str(req, "mobile"));
                    text(ex, key);
                    break;
                }
                case "POST /services/uaa/api/users/set-pwd": {
                    JsonObject req = body(ex);
                    String phone = resetKeys.remove(str(req, "key"));
                    if (phone == null) throw new Refused(400, "重置已失效，请重新获取验证码");
                    if (str(req, "password") == null) throw new Refused(400, "请输入密码");
                    accounts.get(phone).password = str(req, "password");
                    ex.sendResponseHeaders(200, -1); // no body: the app reads this as success
                    break;
                }
                case "POST /services/uaa/api/account/devices": {
                    Account account = bearer(ex);
                    String registrationId = ex.getRequestHeaders().getFirst("RegistrationId");
                    if (registrationId == null || registrationId.isEmpty()) throw new Refused(400, "缺少设备推送标识");
                    account.registrationId = registrationId;
                    text(ex, "设备已登记");
                    break;
                }
                case "DELETE /services/uaa/api/account/logout": {
                    Account account = bearer(ex);
                    if (account.registrationId != null
                            && account.registrationId.equals(ex.getRequestHeaders().getFirst("RegistrationId"))) {
                        account.registrationId = null;
                    }
                    accessTokens.remove(accessToken(ex));
                    text(ex, "已退出登录");
                    break;
                }
                case "GET /api/v1/version/check":
                    json(ex, versionCheck(query));
                    break;
                default:
                    if (route.startsWith("GET /download/")) {
                        download(ex, route.substring("GET /download/".length()));
                    } else {
                        throw new Refused(404, "接口不存在：" + route);
                    }
            }
        } catch (Refused r) {
            problem(ex, r.status, r.getMessage());
        } catch (RuntimeException e) {
            problem(ex, 500, "服务器错误：" + e);
        } finally {
            ex.close();
        }
    }

    private String sendCode(String purpose, String phone) throws Refused {
        if (phone == null || !phone.matches("\\d{11}")) throw new Refused(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " " + purpose + " code: " + code);
        return "验证码已发送";
    }

    /** A right code is used up; a wrong one is refused. */
    private void checkCode(String purpose, String phone, String code) throws Refused {
        if (code == null || !code.equals(codes.get(purpose + ":" + phone))) throw new Refused(400, "验证码错误");
        codes.remove(purpose + ":" + phone);
    }

    private String createAccount(String phone, String password, String wechatCode, String qqOpenid) throws Refused {
        if (accounts.containsKey(phone)) throw new Refused(400, "该手机号已注册");
        if (password == null || password.isEmpty()) throw new Refused(400, "请输入密码");
        Account account = new Account();
        account.password = password;
        account.wechatCode = wechatCode;
        account.qqOpenid = qqOpenid;
        accounts.put(phone, account);
        return phone;
    }

    private String newRegId(String phone) {
        String regId = newSecret();
        regIds.put(regId, phone);
        return regId;
    }

    private String newSecret() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    /** The phone whose identity the login request proves. */
    private String login(JsonObject req) throws Refused {
        String grant = str(req, "grant_type");
        if (grant == null || "password".equals(grant)) {
            Account account = accounts.get(str(req, "username"));
            if (account == null || !account.password.equals(str(req, "password"))) throw new Refused(400, "用户名或密码错误");
            return str(req, "username");
        }
        switch (grant) {
            case "reg_id": {
                String phone = regIds.remove(String.valueOf(str(req, "reg_id")));
                if (phone == null) throw new Refused(400, "登录凭证无效");
                return phone;
            }
            case "qq":
            case "wechat_code": {
                String identity = str(req, "qq".equals(grant) ? "openid" : "code");
                for (Map.Entry<String, Account> e : accounts.entrySet()) {
                    String bound = "qq".equals(grant) ? e.getValue().qqOpenid : e.getValue().wechatCode;
                    if (bound != null && bound.equals(identity)) return e.getKey();
                }
                throw new Refused(400, "qq".equals(grant) ? "该QQ未绑定手机号" : "该微信未绑定手机号");
            }
            default:
                throw new Refused(400, "不支持的登录方式：" + grant);
        }
    }

    private Map<String, Object> tokens(String phone) {
        String access = newSecret();
        String refresh = newSecret();
        accessTokens.put(access, phone);
        refreshTokens.put(refresh, access);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", access);
        reply.put("token_type", "bearer");
        reply.put("refresh_token", refresh);
        reply.put("expires_in", 7200);
        return reply;
    }

    private String accessToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    private Account bearer(HttpExchange ex) throws Refused {
        String phone = accessTokens.get(accessToken(ex));
        if (phone == null) throw new Refused(401, "请先登录");
        return accounts.get(phone);
    }

    /** The settings file, read on each request: System property gateway.version or the default. */
    private File settingsFile() {
        return new File(System.getProperty("gateway.version", "stubs/gateway/version.properties"));
    }

    private Properties settings() throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(Files.newInputStream(settingsFile().toPath()), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    private Map<String, Object> versionCheck(Map<String, String> query) throws IOException, Refused {
        Properties s = settings();
        int latest = Integer.parseInt(s.getProperty("version_code").trim());
        int caller;
        try {
            caller = Integer.parseInt(query.get("version_code"));
        } catch (NumberFormatException e) {
            throw new Refused(400, "版本号无效");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("content", s.getProperty("content"));
        reply.put("isForce", Integer.parseInt(s.getProperty("isForce", "0").trim()));
        reply.put("title", s.getProperty("title"));
        reply.put("update", latest > caller ? 1 : 0);
        reply.put("url", baseUrl() + "download/" + s.getProperty("apk"));
        reply.put("version", s.getProperty("version"));
        reply.put("version_code", latest);
        return reply;
    }

    /** Serves only the APK that the settings name, from beside the settings file. */
    private void download(HttpExchange ex, String name) throws IOException, Refused {
        Properties s = settings();
        File apk = new File(settingsFile().getAbsoluteFile().getParentFile(), s.getProperty("apk", ""));
        if (!name.equals(s.getProperty("apk")) || !apk.isFile()) throw new Refused(404, "文件不存在");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // Like a web server with compression on, it gzips the file for a client that accepts it.
        String accepts = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepts != null && accepts.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(ex, 200, "application/vnd.android.package-archive", bytes);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private JsonObject body(HttpExchange ex) throws IOException, Refused {
        String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject o = s.isEmpty() ? null : gson.fromJson(s, JsonObject.class);
        if (o == null) throw new Refused(400, "请求内容为空");
        return o;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private void text(HttpExchange ex, String s) throws IOException {
        send(ex, 200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A refusal as RFC 7807 JSON: status and detail. */
    private static void problem(HttpExchange ex, int status, String detail) throws IOException {
        JsonObject problem = new JsonObject();
        problem.addProperty("status", String.valueOf(status));
        problem.addProperty("detail", detail);
        send(ex, status, "application/problem+json; charset=UTF-8", problem.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
