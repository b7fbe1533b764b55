/*
 * Backend stand-in, the analytics upload server (the app's Application/BytePower/DataAnalytics/Server):
 * POST /analytics takes one upload, AES/CBC with a zero IV and the config's DataAnalytics/SecretKey in
 * Base64, as the app's EventCrypto makes it, of {"events": [...], app, device, user and channel
 * info}. It keeps every event it received and answers 200; a body it can't read gets 400.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.weldeza.sports.ads.DefaultConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Analytics {
    private static final List<JsonObject> received = new ArrayList<>();

    private Analytics() {
    }

    static synchronized void reset() {
        received.clear();
    }

    /** The events received so far, oldest first. */
    public static synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    static void serve(HttpExchange exchange) throws IOException {
        int status = 400;
        try {
            String body = new String(BackendServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String key = DefaultConfig.getString("Application", "BytePower", "DataAnalytics", "SecretKey");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(new byte[cipher.getBlockSize()]));
            String text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
            JsonArray events = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("events");
            synchronized (Analytics.class) {
                for (JsonElement event : events) {
                    received.add(event.getAsJsonObject());
                }
            }
            status = 200;
        } catch (Exception e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
