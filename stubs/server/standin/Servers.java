/*
 * Stand-in for the sync server (https://research.example) and the update server (https://updates.example),
 * for the tests and the start: a JDK HttpServer on 127.0.0.1, which the app's https requests for those
 * hosts reach through a URL handler set once for the JVM.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Servers {

    /** By code: account, token and name. */
    public static final Map<String, JSONObject> DEVICES = new ConcurrentHashMap<>();
    /** What post.php kept, with the account. */
    public static final List<JSONObject> POSTS = new CopyOnWriteArrayList<>();
    private static volatile int version;
    private static int port;

    /** Starts the servers once; later calls make them forget what they hold. */
    public static synchronized void start(int newestVersion) throws IOException {
        version = newestVersion;
        DEVICES.clear();
        POSTS.clear();
        if (port != 0) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", Servers::handle);
        server.start();
        port = server.getAddress().getPort();
        URL standard = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return url.getHost().matches("research\\.example|updates\\.example")
                        ? new URL("http", "127.0.0.1", port, url.getFile()).openConnection()
                        : new URL(standard, url.toString()).openConnection();
            }
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), new JSONObject(body.isEmpty() ? "{}" : body)).toString();
        } catch (JSONException e) {
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String path, JSONObject request) throws JSONException {
        String code = request.optString("code");
        JSONObject device = DEVICES.get(code);
        String action = request.optString("action");
        if (path.endsWith("/version.json")) {
            return new JSONObject().put("version", version);
        } else if (action.equals("register")) {
            code = UUID.randomUUID().toString();
            DEVICES.put(code, new JSONObject().put("account", request.getString("account"))
                    .put("token", request.getString("token")).put("name", request.optString("name")));
            return new JSONObject().put("code", code);
        } else if (device == null) {
            return new JSONObject().put("status", "unknown");
        } else if (path.endsWith("/post.php")) {
            POSTS.add(request.put("account", device.getString("account")));
        } else if (action.equals("update")) {
            device.put("token", request.optString("token")).put("name", request.optString("name"));
        } else if (action.equals("signout")) {
            DEVICES.remove(code);
        } else if (action.equals("devices")) {
            JSONArray names = new JSONArray();
            for (JSONObject other : DEVICES.values()) {
                if (other.getString("account").equals(device.getString("account"))) {
                    names.put(other.getString("name"));
                }
            }
            return new JSONObject().put("devices", names);
        }
        return new JSONObject().put("status", "ok");
    }
}
