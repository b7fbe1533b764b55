/*
 * Backend stand-in, the mini-game SDK's game server (the app's GameBooster/TTGameCenter/Host): the
 * game centre's layout and games, guest sign-in and tokens, recommendations and search, pop-ups,
 * membership, ad config and the play-time reports. Bodies are plain JSON both ways. The games,
 * layout, recommendations and pop-ups come from gamecenter.json beside this file; each game's icon
 * is a plain placeholder image (gamecenter/ID.png) and its game is a plain local page served here.
 * Users (uid, token) and their play time live in memory.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class GameCenter {
    private static final String[] PREFIXES = {"/xyx_sdk/", "/operate/", "/xyx-personalize/", "/vip/", "/xyxjili/",
            "/gamesdk/", "/v1/thirdgame/", "/cmgame/"};
    private static JsonObject data;
    /** uid by token, and each user's seconds of play by game id. */
    static final Map<String, Long> users = new HashMap<>();
    static final Map<Long, Map<String, Integer>> playSeconds = new HashMap<>();
    private static long nextUid = 1000;

    private GameCenter() {
    }

    static synchronized void reset() {
        users.clear();
        playSeconds.clear();
        nextUid = 1000;
    }

    /** Answers a request of the game server; false when the path is not the game server's. */
    static boolean serve(HttpExchange exchange, String path) throws IOException {
        boolean ours = false;
        for (String prefix : PREFIXES) {
            ours |= path.startsWith(prefix);
        }
        if (!ours) {
            return false;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/cmgame/")) {
            serveFile(exchange, path.substring("/cmgame/".length()));
            return true;
        }
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        JsonElement reply;
        synchronized (GameCenter.class) {
            reply = answer(path, body, base);
        }
        send(exchange, reply == null ? 404 : 200, "application/json",
                reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static JsonElement answer(String path, JsonObject body, String base) {
        JsonObject data = data();
        switch (path) {
            case "/operate/layout/config":
            case "/operate/layout/config/part": {
                JsonArray cards = data.getAsJsonArray("layout");
                if (path.endsWith("/part")) {
                    String id = body.getAsJsonArray("views").get(0).getAsJsonObject().get("id").getAsString();
                    cards = new JsonArray();
                    for (JsonElement card : data.getAsJsonArray("layout")) {
                        if (card.getAsJsonObject().get("id").getAsString().equals(id)) {
                            cards.add(card);
                        }
                    }
                }
                JsonObject reply = ok();
                // the cards' own links to this server's files ("/cmgame/...") get its address
                reply.add("layout_info_list", JsonParser.parseString(cards.toString().replace("\"/cmgame/", "\"" + base + "/cmgame/")));
                reply.add("game_info_list", wrappedGames(null, base));
                reply.addProperty("order_version", 1);
                return reply;
            }
            case "/operate/layout/games": {
                JsonObject reply = ok();
                reply.add("game_info_list", wrappedGames(body.getAsJsonArray("game_ids"), base));
                reply.addProperty("order_version", 1);
                return reply;
            }
            case "/xyx_sdk/user/tourist_login":
            case "/xyx_sdk/user/auth_login": {
                long uid = nextUid++;
                String token = UUID.randomUUID().toString();
                users.put(token, uid);
                JsonObject reply = ok();
                reply.add("user_info", BackendServer.json("uid", uid, "token", token, "restore_payload", "uid:" + uid));
                return reply;
            }
            case "/xyx_sdk/user/refresh_token": {
                String token = UUID.randomUUID().toString();
                users.put(token, uid(body));
                JsonObject reply = ok();
                reply.addProperty("refresh_token", token);
                return reply;
            }
            case "/v1/thirdgame/getToken": {
                Long uid = users.get(body.has("token") ? body.get("token").getAsString() : "");
                if (uid == null) {
                    return BackendServer.json("code", 1, "msg", "invalid token");
                }
                JsonObject tokens = new JsonObject();
                tokens.add("cmcp", BackendServer.json("game_token", "game-" + uid + "-" + UUID.randomUUID(),
                        "expire_time", System.currentTimeMillis() / 1000 + 24 * 3600));
                return BackendServer.json("code", 0, "msg", "ok", "data", tokens);
            }
            case "/xyx_sdk/config/support": {
                JsonObject reply = ok();
                reply.addProperty("pay_url", "");
                return reply;
            }
            case "/xyx-personalize/recommend/related_games": {
                JsonObject reply = ok();
                reply.add("related_games", related(body));
                return reply;
            }
            case "/vip/base/info": {
                JsonObject reply = ok();
                reply.addProperty("is_vip", false);
                reply.addProperty("is_first", true);
                reply.add("base", BackendServer.json("level", 0, "deadline", 0));
                return reply;
            }
            case "/operate/yunying/popups/list": {
                JsonObject popups = data.getAsJsonObject("popups").deepCopy();
                for (JsonElement item : popups.getAsJsonArray("list")) {
                    JsonObject popup = item.getAsJsonObject();
                    popup.addProperty("picture_url", base + popup.get("picture_url").getAsString());
                }
                return popups;
            }
            case "/xyxjili/gametime_report": {
                long uid = body.getAsJsonObject("common").get("uid").getAsLong();
                playSeconds.computeIfAbsent(uid, key -> new HashMap<>())
                        .merge(body.get("gameid").getAsString(), body.get("gametime").getAsInt(), Integer::sum);
                return ok();
            }
            case "/xyxjili/gamedata/report":
                return ok();
            default:
                if (path.startsWith("/gamesdk/") && path.endsWith("/cmgamesdk_ad_config.json")) {
                    return BackendServer.json("ad_config", data.get("ad_config"));
                }
                return null;
        }
    }

    /** Recommendations of a scene, or, for any other scene, the games whose name holds it (the search). */
    private static JsonArray related(JsonObject body) {
        String scene = body.has("scene") ? body.get("scene").getAsString() : "";
        JsonArray ids = new JsonArray();
        JsonObject related = data().getAsJsonObject("related");
        if (related.has(scene)) {
            ids = related.getAsJsonArray(scene);
        } else {
            for (JsonElement game : data().getAsJsonArray("games")) {
                String name = game.getAsJsonObject().get("name").getAsString();
                if (!scene.isEmpty() && name.toLowerCase(Locale.ROOT).contains(scene.toLowerCase(Locale.ROOT))) {
                    ids.add(game.getAsJsonObject().get("game_id"));
                }
            }
        }
        JsonArray games = new JsonArray();
        for (JsonElement id : ids) {
            games.add(BackendServer.json("game_id", id.getAsString()));
        }
        return games;
    }

    /** The games (all, or those of the ids) as the layout answers wrap them, with their icon and page. */
    private static JsonArray wrappedGames(JsonArray ids, String base) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject().deepCopy();
            String id = game.get("game_id").getAsString();
            if (ids != null && !ids.contains(game.get("game_id"))) {
                continue;
            }
            game.addProperty("icon_url_square", base + "/cmgame/" + id + ".png");
            game.addProperty("game_url", base + "/cmgame/game/" + id + ".html");
            game.addProperty("type", 0);
            list.add(BackendServer.json("game_info", game));
        }
        return list;
    }

    private static long uid(JsonObject body) {
        JsonObject common = body.getAsJsonObject("common");
        return common != null && common.has("uid") ? common.get("uid").getAsLong() : 0;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.add("resp_common", BackendServer.json("ret", 0, "msg", "ok", "payload", ""));
        return reply;
    }

    /**
     * A game's page (game/ID.html: its name, a plain tap counter, buttons that ask the app for its
     * in-game ads, and the reward video's result when the app hands it on) or an image of gamecenter/.
     */
    private static void serveFile(HttpExchange exchange, String name) throws IOException {
        if (name.startsWith("game/") && name.endsWith(".html")) {
            String id = name.substring(5, name.length() - 5);
            for (JsonElement game : data().getAsJsonArray("games")) {
                if (game.getAsJsonObject().get("game_id").getAsString().equals(id)) {
                    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + game.getAsJsonObject().get("name").getAsString()
                            + "</title></head><body><h1>" + game.getAsJsonObject().get("name").getAsString()
                            + "</h1><p>点了<span id=\"n\">0</span>下</p><button onclick=\"n.textContent=++t\">点一下</button>"
                            + "<button onclick=\"RewardVideo.startRewardVideo()\">看视频</button>"
                            + "<button onclick=\"GameJs.showInteractionAd()\">下一局</button><p id=\"r\"></p>"
                            + "<script>var t=0,n=document.getElementById('n');function onRewardVideoResult(ok){"
                            + "document.getElementById('r').textContent=ok?'视频看完了，奖励已到账':'视频没看完，没有奖励';}</script></body></html>";
                    send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        } else if (name.matches("[a-z0-9_]+\\.png")) {
            try (InputStream in = GameCenter.class.getResourceAsStream("gamecenter/" + name)) {
                if (in != null) {
                    send(exchange, 200, "image/png", readAll(in));
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private static JsonObject data() {
        if (data == null) {
            try (InputStream in = GameCenter.class.getResourceAsStream("gamecenter.json")) {
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
