// Stand-in for QQ's sign-in service (https://graph.qq.com/, the app's setting qq.graph.url), which
// cannot be had here. It runs beside the gateway stand-in, on its server under /oauth2.0/.
// oauth2.0/token hands the QQ SDK stand-in an access token for an app (client_id) and a QQ user
// (openid); oauth2.0/me answers a token it handed out in QQ's JSONP form with the union id kept for
// that user, and any other token with QQ's error form.
package gateway;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class QqGraph {
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>(); // access token -> client_id, openid
    private final Map<String, String> unionIds = new ConcurrentHashMap<>(); // openid -> union id

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = GatewayServer.query(ex.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        try {
            if (ex.getRequestURI().getPath().equals("/oauth2.0/token")) {
                String token = newId();
                tokens.put(token, new String[]{query.get("client_id"), query.get("openid")});
                reply.addProperty("access_token", token);
                send(ex, reply.toString());
                return;
            }
            String[] owner = tokens.get(String.valueOf(query.get("access_token")));
            if (owner == null) {
                reply.addProperty("error", 100016);
                reply.addProperty("error_description", "access token check failed");
            } else {
                reply.addProperty("client_id", owner[0]);
                reply.addProperty("openid", owner[1]);
                reply.addProperty("unionid", unionIds.computeIfAbsent(owner[1], openId -> "UID_" + newId()));
            }
            send(ex, "callback( " + reply + " );\n");
        } finally {
            ex.close();
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        GatewayServer.send(ex, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
