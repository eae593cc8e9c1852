/*
 * Stand-in for the forum's server (JDK only): `java stubs/server/ForumServer.java` serves localhost:8080,
 * keeps collected threads and reports in memory, and signs in any non-empty name and password.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForumServer {

    public final Set<String> collected = ConcurrentHashMap.newKeySet();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new ForumServer().start(8080);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = (pair + "=").split("=", -1);
            form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        boolean ok;
        String text;
        switch (exchange.getRequestURI().getPath()) {
            case "/forum/collect":
                boolean collect = "1".equals(form.get("is_collect"));
                ok = collect ? collected.add(form.get("tid")) : collected.remove(form.get("tid"));
                text = collect ? (ok ? "收藏成功" : "已经收藏过该帖子") : (ok ? "取消收藏成功" : "没有收藏该帖子");
                break;
            case "/user/login":
                ok = !form.get("username").isEmpty() && !form.get("password").isEmpty();
                text = ok ? "登录成功" : "用户名或密码错误";
                break;
            default: // "/report"
                ok = !form.get("reason").isBlank();
                text = ok ? "举报成功" : "请填写举报理由";
                if (ok) {
                    reports.add(form);
                }
        }
        byte[] json = ("{\"ret\":" + (ok ? 0 : 1) + ",\"text\":\"" + text + "\"}").getBytes(UTF_8);
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }
}
