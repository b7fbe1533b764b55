/*
 * Backend stand-in, plain pages: GET /privacy and /terms (the privacy policy and terms of service
 * that the app's config, Modules/PrivacyPolicyURL and TermsOfServiceURL, points at, as HTML) and
 * GET /avatar.png (the placeholder picture each user's profile names as its head image).
 */
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Pages {
    private static final String PRIVACY = "<h1>隐私政策</h1><p>走路赚钱在这部手机上统计你的步数，把步数换成金币。"
            + "为了运行你的账户，我们会在服务器上保存你的微信昵称、头像、邀请码、金币和提现记录。</p>"
            + "<p>我们不会出售你的数据。你可以随时在设置里退出登录。</p>";
    private static final String TERMS = "<h1>用户协议</h1><p>金币通过走路和应用里的任务获得，"
            + "每人限一个账户。提现会打到你登录用的微信账户。</p>"
            + "<p>作弊获得的金币将被收回。</p>";
    /** A 96 x 96 blue square. */
    private static final byte[] AVATAR = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAIAAABt+uBvAAAAjklEQVR42u3QMQ0AAAgDsGnDG44RgANOriZV0FQPhygQJEiQIEGCBAlCkCBBggQJEiQIQYIECRIkSJAgBAkSJEiQIEGCBCFIkCBBggQJEoQgQYIECRIkSBCCBAkSJEiQIEGCECRIkCBBggQJQpAgQYIECRIkCEGCBAkSJEiQIEEIEiRIkCBBggQhSJCgPwt6LU+j1ygxAAAAAABJRU5ErkJggg==");
    private static String avatarUrl = "";

    private Pages() {
    }

    static void register(HttpServer server) {
        avatarUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";
        server.createContext("/privacy", e -> send(e, "text/html; charset=utf-8", page(PRIVACY)));
        server.createContext("/terms", e -> send(e, "text/html; charset=utf-8", page(TERMS)));
        server.createContext("/avatar.png", e -> send(e, "image/png", AVATAR));
    }

    static String avatarUrl() {
        return avatarUrl;
    }

    private static byte[] page(String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
