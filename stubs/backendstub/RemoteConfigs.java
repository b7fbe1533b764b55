/*
 * Backend stand-in, the Autopilot config console (the app's libCommons/Autopilot/ConsoleUrl, same port), plain JSON:
 * POST /autopilot/get takes the app's request ({"capacity": [topic ids it asks for], "scene": {topic id: case id
 * it has}, ...}) and answers {"meta": {"code": 200}, "data": {"topics": {...}}} with the case the console runs for
 * each asked topic: its topic_id, case_id and variations, which the app merges into its shipped topic config.
 * POST /autopilot/events keeps the events the app uploads and answers {"meta": {"code": 200}}.
 * The console runs no case until runCase sets one.
 * Beside it, the ad config server of libCommons/GoldenEye/ConfigUrl, which the app's RemoteConfigFetcher asks with
 * GET /goldeneye/config?...: the ad config that setAdConfig published, with its ETag, or 304 (not modified) while
 * none is published or the app already holds it (If-None-Match).
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class RemoteConfigs {
    private static final JsonObject cases = new JsonObject();
    private static final List<JsonObject> events = new ArrayList<>();
    private static String adConfig;
    private static int adConfigVersion;

    private RemoteConfigs() {
    }

    static synchronized void reset() {
        cases.entrySet().clear();
        events.clear();
        adConfig = null;
    }

    /** Publishes a new ad config (the JSON text the app keeps as its config file). */
    public static synchronized void setAdConfig(String json) {
        adConfig = json;
        adConfigVersion++;
    }

    /** From now on the console runs this case of the topic, with these variation values. */
    public static synchronized void runCase(String topicId, String caseId, JsonObject variations) {
        cases.add(topicId, BackendServer.json("topic_id", topicId, "case_id", caseId, "variations", variations));
    }

    /** The events the app uploaded so far, oldest first. */
    public static synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    static void serveAdConfig(HttpExchange exchange) throws IOException {
        String body;
        String eTag;
        synchronized (RemoteConfigs.class) {
            body = adConfig;
            eTag = "\"ad-config-" + adConfigVersion + "\"";
        }
        if (body == null || eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
        } else {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("ETag", eTag);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        }
        exchange.close();
    }

    static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = BackendServer.json("meta", BackendServer.json("code", 200));
        int status = 200;
        try {
            JsonObject request = JsonParser.parseString(new String(BackendServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (RemoteConfigs.class) {
                if (path.endsWith("/get")) {
                    JsonObject topics = new JsonObject();
                    JsonArray asked = request.has("capacity") ? request.getAsJsonArray("capacity") : new JsonArray();
                    for (JsonElement topicId : asked) {
                        if (cases.has(topicId.getAsString())) {
                            topics.add(topicId.getAsString(), cases.get(topicId.getAsString()).deepCopy());
                        }
                    }
                    reply.add("data", BackendServer.json("topics", topics));
                } else if (path.endsWith("/events")) {
                    for (JsonElement event : request.getAsJsonArray("events")) {
                        events.add(event.getAsJsonObject());
                    }
                } else {
                    status = 404;
                }
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
        exchange.close();
    }
}
