/*
 * Stand-in for the app's server, on this machine. It takes the body that the app posts
 * ({app_id, timestamp, method, sid?, data}) and answers {code, message, result} for the three
 * methods that the app calls; it serves the three policy pages itself. A code asked for is printed
 * here, standing in for the SMS.
 * Run: WallpaperServer [port], 8080 by default.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WallpaperServer {
    private static final Map<String, String> PAGES = Map.of("fwxy", "服务协议", "yszc", "隐私政策", "sqs", "个性化推荐授权书");
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public WallpaperServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer server = new WallpaperServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String page = PAGES.get(exchange.getRequestURI().getPath().substring(1));
        String type = "text/html; charset=utf-8";
        String reply = "<html><body><h1>" + page + "</h1></body></html>";
        if (page == null) {
            type = "application/json; charset=utf-8";
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String root = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            try {
                reply = answer(new JSONObject(body), root).toString();
            } catch (JSONException e) {
                reply = "{\"code\":400,\"message\":\"请求格式错误\"}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(JSONObject request, String root) throws JSONException {
        JSONObject data = request.optJSONObject("data");
        data = data == null ? new JSONObject() : data;
        JSONObject result = new JSONObject();
        switch (request.optString("method")) {
            case "app.file.get":
                for (String name : PAGES.keySet()) {
                    result.put(name, root + name);
                }
                return reply(200, "成功", result);
            case "user.get.captcha":
                String mobile = data.optString("mobile");
                if (!mobile.matches("\\d{11}")) {
                    return reply(400, "手机号格式错误", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("验证码 " + mobile + ": " + code);
                return reply(200, "成功", null);
            case "sggj.user.login":
                String account = data.optString("account");
                if (!data.optString("mobileCode").equals(codes.get(account))) {
                    return reply(400, "验证码错误", null);
                }
                result.put("mobile", account);
                result.put("sid", UUID.randomUUID().toString());
                result.put("user", new JSONObject().put("avatar", ""));
                return reply(200, "成功", result);
            default:
                return reply(404, "未知的方法", null);
        }
    }

    private static JSONObject reply(int code, String message, JSONObject result) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).putOpt("result", result);
    }
}
