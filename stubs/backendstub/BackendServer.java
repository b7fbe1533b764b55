/*
 * Stand-in for the app's coin backend (the Application/BytePower/GoldCoin/ServiceUrl setting): a
 * small HTTP server on 127.0.0.1 that keeps each user's state in memory and answers the routes the
 * app's agencies call. Bodies both ways are AES/ECB/PKCS5 text in Base64, as the app's Encryptor
 * makes them with GoldCryptoUtils.getSecretKey(). The routes live in one class per area.
 */
package backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weldeza.sports.ads.GoldCryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    /** Reply codes the app's SignInErrorCodes pass through. */
    static final int BAD_TOKEN = 40000, ALREADY_DONE = 50303, NOT_FOUND = 50304, NOT_READY = 50305,
            NO_BALANCE = 50701;

    static Clock clock = Clock.systemDefaultZone();
    static final Random random = new Random();
    private static HttpServer server;
    private static String secretKey;

    /** One area of routes; answers null for a path that is not its own. */
    interface Area {
        JsonObject handle(Call call) throws Refusal;
    }

    private static final Area[] AREAS = {
            Accounts::handle, Milestones::handle, Tasks::handle, CheckIn::handle, ClockBonus::handle,
            RedEnvelope::handle, Rewards::handle, Invites::handle, PrizeWheel::handle, Wallet::handle,
            Steps::handle, Challenges::handle, Quiz::handle};

    /** A request the server turns down with a code. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: method, path with its slashes collapsed, the caller's token and the body. */
    static final class Call {
        final String method, path, token;
        final JsonObject body;

        Call(String method, String path, String token, JsonObject body) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.body = body;
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && this.path.equals(path);
        }

        /** The signed-in user named by the X-User-Token header. */
        Accounts.User user() throws Refusal {
            Accounts.User user = Accounts.byToken(token);
            if (user == null) {
                throw new Refusal(BAD_TOKEN, "invalid user token");
            }
            return user;
        }

        int bodyInt(String key) throws Refusal {
            if (!body.has(key) || !body.get(key).isJsonPrimitive()) {
                throw new Refusal(BAD_TOKEN, "missing " + key);
            }
            return body.get(key).getAsInt();
        }
    }

    private BackendServer() {
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) with fresh state; returns the port. */
    public static synchronized int start(int port, String key) throws IOException {
        stop();
        secretKey = key;
        Accounts.reset();
        Challenges.reset();
        Quiz.reset();
        News.reset();
        Analytics.reset();
        RemoteConfigs.reset();
        GameCenter.reset();
        ShortVideos.reset();
        server = bind(port);
        server.createContext("/", BackendServer::serve);
        server.createContext("/news/", News::serve);
        Pages.register(server);
        server.createContext("/analytics", Analytics::serve);
        server.createContext("/autopilot/", RemoteConfigs::serve);
        server.createContext("/goldeneye/", RemoteConfigs::serveAdConfig);
        server.start();
        return server.getAddress().getPort();
    }

    /** Another server on this machine (another build's tests) may hold the port for a while: wait up to a minute. */
    private static HttpServer bind(int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    /** With the key the app itself encrypts with (its config), unless backendstub.secretKey names one. */
    public static int start(int port) throws IOException {
        String key = System.getProperty("backendstub.secretKey");
        return start(port, key != null ? key : GoldCryptoUtils.getSecretKey());
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        // The app joins a base URL ending in "/" with routes starting with "/", so "//tasks" is read as "/tasks".
        String raw = exchange.getRequestURI().toString();
        int query = raw.indexOf('?');
        String path = (query < 0 ? raw : raw.substring(0, query)).replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // The game server's and the short-video service's routes share this server, with plain JSON bodies.
        if (GameCenter.serve(exchange, path) || ShortVideos.serve(exchange, path)) {
            return;
        }
        // The quiz server's routes share this server, with their own header and body encoding.
        boolean quiz = path.startsWith("/quiz/");
        JsonObject reply = null;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject json = new JsonObject();
            if (!body.isEmpty()) {
                try {
                    json = JsonParser.parseString(quiz ? Quiz.crypt(Cipher.DECRYPT_MODE, body) : crypt(Cipher.DECRYPT_MODE, body)).getAsJsonObject();
                } catch (Exception e) {
                    throw new Refusal(BAD_TOKEN, "unreadable body");
                }
            }
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestHeaders().getFirst(quiz ? "X-Dog-Token" : "X-User-Token"), json);
            // Not the class lock: stop() holds that while it waits for the requests in flight.
            synchronized (AREAS) {
                for (Area area : AREAS) {
                    if ((reply = area.handle(call)) != null) {
                        break;
                    }
                }
            }
        } catch (Refusal refusal) {
            reply = json("code", refusal.code, "message", refusal.getMessage());
        }
        String text = reply == null ? "" : quiz ? Quiz.crypt(Cipher.ENCRYPT_MODE, reply.toString()) : crypt(Cipher.ENCRYPT_MODE, reply.toString());
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        }
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The body encoding of the coin service: AES/ECB/PKCS5 with the shared key, Base64 text. */
    static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject ok(JsonElement data) {
        return json("code", 0, "message", "ok", "data", data);
    }

    /** A JSON object from key, value pairs. */
    static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            JsonElement element = value == null ? JsonNull.INSTANCE
                    : value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                    : new JsonPrimitive(value.toString());
            object.add((String) pairs[i], element);
        }
        return object;
    }

    static LocalDate today() {
        return LocalDate.now(clock);
    }

    static String now() {
        return LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
