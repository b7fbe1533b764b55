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
    private static final String PRIVACY = "<h1>Privacy Policy</h1><p>Walk counts your steps on this phone to turn them into coins."
            + " It keeps your WeChat nickname, picture, invite code, coins and cash-out records on our server to run your account.</p>"
            + "<p>We do not sell your data. You can log out in Settings at any time.</p>";
    private static final String TERMS = "<h1>Terms of Service</h1><p>Coins are earned by walking and by the tasks in the app,"
            + " one account per person. Cash-outs go to the WeChat account you log in with.</p>"
            + "<p>Coins gained by cheating are taken back.</p>";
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
