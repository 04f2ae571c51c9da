/*
 * Stand-in for the servers this project talks to and that can't be had here: the SDK's server
 * (channel config, login verification, order check) and the other SDK framework's order server.
 * It runs on 127.0.0.1 at the port set in standin.properties. See README, "Stand-ins".
 */
package standin;

import com.dallazo.common.utils.EncryptUtils;
import com.dallazo.libs.SecurityUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    private final Properties settings = new Properties();
    private final HttpServer server;
    private final Map<String, String> userIds = new ConcurrentHashMap<String, String>();
    private final AtomicLong sequence = new AtomicLong(100000);

    public static void main(String[] args) throws IOException {
        StandInServer s = start();
        System.out.println("stand-in server on http://127.0.0.1:" + s.server.getAddress().getPort());
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin.properties")) {
            settings.load(in);
        }
        int port = Integer.parseInt(settings.getProperty("server.port"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdk/getGameChannelByCode", handler(this::channels));
        server.createContext("/sdk/auth", handler(this::auth));
        server.createContext("/sdk/checkOrder", handler(this::checkOrder));
        server.createContext("/huanyou/getExtraInfo", handler(this::extraInfo));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Names the login and pay channel: the first plugin of type "channel" the request lists, else
     * the first "def_channel" one.
     */
    JSONObject channels(Map<String, String> q) throws JSONException {
        String appKey = settings.getProperty("server.app." + q.get("u_appid"));
        if (appKey == null || !appKey.equals(q.get("u_appkey"))) {
            return new JSONObject().put("state", 404).put("msg", "unknown app");
        }
        String channel = null;
        String defChannel = null;
        for (Map<String, String> plugin : plugins(q.get("plugins"))) {
            if (channel == null && "channel".equals(plugin.get("type"))) {
                channel = plugin.get("name");
            } else if (defChannel == null && "def_channel".equals(plugin.get("type"))) {
                defChannel = plugin.get("name");
            }
        }
        String name = channel != null ? channel : defChannel;
        if (name == null) {
            return new JSONObject().put("state", 201).put("msg", "no channel plugin");
        }
        JSONObject sdk = new JSONObject().put("sdkName", name);
        return new JSONObject().put("state", 200)
                .put("content", new JSONObject().put("loginChannel", sdk).put("payChannel", sdk));
    }

    /**
     * The plugin list as the SDK sends it: "[{name=a, type=b, version=c}, ...]".
     */
    private static List<Map<String, String>> plugins(String text) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Matcher m = Pattern.compile("\\{([^}]*)\\}").matcher(text == null ? "" : text);
        while (m.find()) {
            Map<String, String> plugin = new HashMap<String, String>();
            for (String pair : m.group(1).split(", ")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    plugin.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            list.add(plugin);
        }
        return list;
    }

    /**
     * Verifies a channel login signed with the app key and answers the SDK's account for it: the
     * same userID each time the same channel account signs in.
     */
    JSONObject auth(Map<String, String> q) throws JSONException {
        String appId = q.get("appID");
        String appKey = settings.getProperty("server.app." + appId);
        String extension = q.get("extension");
        if (appKey == null) {
            return refuse("unknown app");
        }
        String sign = EncryptUtils.md5("appID=" + appId + "channelID=" + q.get("channelID") + "extension="
                + extension + appKey);
        if (!sign.equalsIgnoreCase(q.get("sign"))) {
            return refuse("sign error");
        }
        JSONObject login;
        try {
            login = new JSONObject(extension);
        } catch (JSONException e) {
            return refuse("login result is not JSON");
        }
        String uid = login.optString("uid");
        String channelToken = login.optString("token");
        if (uid.isEmpty() || channelToken.isEmpty()) {
            return refuse("login result lacks uid or token");
        }
        String userID = userIds.computeIfAbsent(appId + "/" + q.get("channelID") + "/" + uid,
                account -> String.valueOf(sequence.incrementAndGet()));
        JSONObject data = new JSONObject()
                .put("userID", userID)
                .put("username", "zmyx" + userID)
                .put("sdkUserID", uid)
                .put("sdkUsername", login.optString("account"))
                .put("token", EncryptUtils.md5(userID + channelToken + appKey + System.nanoTime()).toLowerCase());
        return new JSONObject().put("state", 1).put("data", data);
    }

    private static JSONObject refuse(String msg) throws JSONException {
        return new JSONObject().put("state", 0).put("msg", msg);
    }

    /**
     * Decodes the order, checks its sign against the apps' keys: data.state 1 for a sound order,
     * 0 otherwise.
     */
    JSONObject checkOrder(Map<String, String> q) throws Exception {
        int state = 0;
        String orderID = "";
        try {
            String text = SecurityUtils.securityDecodeStr(URLDecoder.decode(q.get("data"), "UTF-8"),
                    settings.getProperty("server.data_key"));
            JSONObject order = new JSONObject(text);
            orderID = order.optString("orderID");
            String signed = "orderID=" + field(order, "orderID") + "money=" + field(order, "money")
                    + "roleID=" + field(order, "roleID") + "serverID=" + field(order, "serverID")
                    + "extension=" + field(order, "extension");
            for (String name : settings.stringPropertyNames()) {
                if (name.startsWith("server.app.") && !orderID.isEmpty()
                        && EncryptUtils.md5(signed + settings.getProperty(name)).equalsIgnoreCase(q.get("sign"))) {
                    state = 1;
                }
            }
        } catch (Exception e) {
            state = 0;
        }
        return new JSONObject().put("data", new JSONObject().put("state", state).put("orderID", orderID));
    }

    /**
     * A field as the SDK wrote it into the signed text: a missing one reads "null".
     */
    private static String field(JSONObject json, String name) {
        return json.isNull(name) ? "null" : json.optString(name);
    }

    /**
     * The other framework's order: checks the game's order number and the sign made with the game's
     * pay_sign, and answers ret 1 with a new orderID, or ret 0.
     */
    JSONObject extraInfo(Map<String, String> f) throws JSONException {
        String paySign = settings.getProperty("server.game." + f.get("game_id"));
        String signed = "channel_id=" + f.get("channel_id") + "&game_channel_id=" + f.get("game_channel_id")
                + "&game_id=" + f.get("game_id") + "&order_sn=" + f.get("order_sn") + "&pay_sign=" + paySign
                + "&time=" + f.get("time");
        if (paySign == null || !EncryptUtils.md5(signed).equalsIgnoreCase(f.get("sign"))) {
            return new JSONObject().put("ret", 0).put("msg", "sign error");
        }
        if (f.get("order_sn") == null || f.get("order_sn").isEmpty()) {
            return new JSONObject().put("ret", 0).put("msg", "no order_sn");
        }
        String orderID = "HY" + f.get("time") + sequence.incrementAndGet();
        return new JSONObject().put("ret", 1).put("content", new JSONObject().put("orderID", orderID));
    }

    private interface Answer {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    /**
     * Reads the query (GET) or the form body (POST) and writes the answer as JSON.
     */
    private static HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String text = exchange.getRequestURI().getRawQuery();
                if ("POST".equals(exchange.getRequestMethod())) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = exchange.getRequestBody();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        body.write(buf, 0, n);
                    }
                    text = body.toString("UTF-8");
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String pair : (text == null ? "" : text).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                int status = 200;
                String reply;
                try {
                    reply = answer.answer(params).toString();
                } catch (Exception e) {
                    status = 500;
                    reply = "{\"msg\":\"" + e + "\"}";
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        };
    }
}
