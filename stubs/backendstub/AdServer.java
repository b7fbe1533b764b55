/*
 * Backend stand-in, AdCaffe's ad server (the app's app.json service_urls/ad_server): POST /adcaffe/sapi
 * takes the SDK's bid request (JSON: imp[0] names the placement as tagid and its kind as adtype) and
 * answers one plain placeholder ad for it in the SDK's response format (ad_resp with the ad, and a
 * strategy that keeps the app's own waterfall, flag 1). The ad is the server's own (buyertype 3,
 * buyerid 1): its image is GET /adcaffe/ad.png (a solid colour), its landing page GET
 * /adcaffe/landing, its click and reward trackers GET /adcaffe/track?event=... ; a rewarded ad is a
 * page (adm) that shows that image and tells the SDK's page interface of its reward after five
 * seconds. The server keeps the bids it made and the events it was told of; a request it can't read
 * gets 400.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class AdServer {
    public static final String TITLE = "广告服务器的占位广告";
    private static final List<String> bids = new ArrayList<>();
    private static final List<String> events = new ArrayList<>();

    private AdServer() {
    }

    static synchronized void reset() {
        bids.clear();
        events.clear();
    }

    /** The placements bid on so far, oldest first. */
    public static synchronized List<String> bids() {
        return new ArrayList<>(bids);
    }

    /** The tracked events so far (click, reward), oldest first. */
    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** The SDK's adformat for a placement kind: 1 express, 2 interstitial, 3 native, 4 splash, 5 rewarded. */
    private static int format(String adType) {
        switch (adType) {
            case "SPLASH":
                return 4;
            case "INTERSTITIAL":
                return 2;
            case "REWARDEDVIDEO":
                return 5;
            case "NATIVE":
                return 3;
            default:
                return 1;
        }
    }

    static void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/adcaffe/";
        byte[] body;
        String type = "application/json";
        int status = 200;
        if (path.equals("/adcaffe/sapi")) {
            try {
                JsonObject request = JsonParser.parseString(new String(BackendServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject imp = request.getAsJsonArray("imp").get(0).getAsJsonObject();
                body = bid(imp.get("tagid").getAsString(), imp.get("adtype").getAsString(), base).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                body = new byte[0];
            }
        } else if (path.equals("/adcaffe/ad.png")) {
            body = image();
            type = "image/png";
        } else if (path.equals("/adcaffe/landing")) {
            body = ("<html><head><meta charset=\"utf-8\"><title>" + TITLE + "</title></head><body><h1>" + TITLE
                    + "</h1><p>这是广告打开的页面。</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.equals("/adcaffe/track")) {
            String query = uri.getQuery() == null ? "" : uri.getQuery();
            synchronized (AdServer.class) {
                events.add(query.replace("event=", ""));
            }
            body = new byte[0];
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static JsonObject bid(String placement, String adType, String base) {
        synchronized (AdServer.class) {
            bids.add(placement);
        }
        JsonObject content = new JsonObject();
        content.addProperty("title", TITLE);
        content.addProperty("description", "一条来自广告服务器的普通占位广告");
        content.addProperty("ctaname", "查看");
        content.addProperty("ctaurl", base + "landing");
        JsonArray image = new JsonArray();
        image.add(base + "ad.png");
        content.add("urls", image);
        content.add("iconurls", image);
        JsonObject ad = new JsonObject();
        ad.addProperty("adformat", format(adType));
        ad.addProperty("price", 0.5);
        ad.addProperty("buyertype", 3);
        ad.addProperty("buyerid", 1);
        ad.addProperty("ctatype", 1);
        ad.addProperty("redirect", 1);
        if (format(adType) == 5) {
            // A rewarded ad is a video page (adm): it "plays" for a few seconds, then tells the SDK's page interface of its reward.
            ad.addProperty("isadm", 1);
            ad.addProperty("admtype", 1);
            ad.addProperty("adm", "<html><body style=\"margin:0;background:#BF6F2F\"><img src=\"" + base + "ad.png\" style=\"width:100%\">"
                    + "<script>setTimeout(function () { adcaffejava.onReward(); }, 5000);</script></body></html>");
        }
        JsonArray clicks = new JsonArray();
        clicks.add(base + "track?event=click");
        ad.add("clickurls", clicks);
        ad.add("ad", content);
        JsonObject tracers = new JsonObject();
        JsonArray reward = new JsonArray();
        reward.add(base + "track?event=reward");
        tracers.add("rewardtracer", reward);
        ad.add("videotracers", tracers);
        JsonArray ads = new JsonArray();
        ads.add(ad);
        JsonObject placementAds = new JsonObject();
        placementAds.addProperty("placementid", placement);
        placementAds.add("ads", ads);
        JsonArray imps = new JsonArray();
        imps.add(placementAds);
        JsonObject adResponse = new JsonObject();
        adResponse.addProperty("id", UUID.randomUUID().toString());
        adResponse.add("imp", imps);
        JsonObject strategy = new JsonObject();
        strategy.addProperty("flag", 1);
        strategy.addProperty("strategy_id", 0);
        strategy.addProperty("strategy_ts", 0);
        strategy.addProperty("waterfall", "");
        JsonObject answer = new JsonObject();
        answer.add("ad_resp", adResponse);
        answer.add("strategy", strategy);
        answer.addProperty("waterfall_ts", 0);
        answer.addProperty("refresh_config", 0);
        return answer;
    }

    /** The ad's image: a solid colour (the JDK here has no font to draw its Chinese title). */
    private static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xBF, 0x6F, 0x2F));
        g.fillRect(0, 0, 640, 360);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
