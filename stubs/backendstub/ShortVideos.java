/*
 * Backend stand-in, the short-video content service (the app's
 * Application/Modules/ShortVideo/TTVideo/ServiceUrl, the SDK's CommentUrls): token registration,
 * settings, feed stream pages and an author's videos, like/unlike, video models, reports, and each
 * video's comment page. The videos are those listed in short_videos.json beside this file. Requests
 * are form posts signed with the app's SecureKey (SHA-1 of nonce, key, timestamp and, on
 * registration, uuid, in sorted order); replies are plain JSON with "ret" 0 on success. Each user's
 * likes and reports and the feed's page cursor are kept in memory. The play URLs name this server's
 * /video/ route, which has no media files (none can be made here): on a device the player reports
 * an error, under Robolectric its MediaPlayer plays without bytes.
 */
package backendstub;

import com.bytedance.sdk.dp.utils.SecurityUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.weldeza.sports.ads.DefaultConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ShortVideos {
    static final int OK = 0, BAD_TOKEN = 1, BAD_SIGNATURE = 2, NOT_FOUND = 3, BAD_REQUEST = 4;
    static final int PAGE_SIZE = 3;
    /** A token lives thirty days (in seconds). */
    static final long EXPIRES_IN = 30L * 24 * 3600;

    static final class User {
        final String id, token;
        final Set<Long> likes = new HashSet<>();
        final List<JsonObject> reports = new ArrayList<>();
        int cursor;

        User(String id) {
            this.id = id;
            this.token = UUID.randomUUID().toString();
        }
    }

    private static final Map<String, User> usersByUuid = new HashMap<>();
    private static final Map<String, User> usersByToken = new HashMap<>();
    private static List<JsonObject> videos = new ArrayList<>();

    private ShortVideos() {
    }

    static synchronized void reset() {
        usersByUuid.clear();
        usersByToken.clear();
        try {
            videos = new ArrayList<>();
            for (JsonElement video : JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get("stubs/backendstub/short_videos.json")), StandardCharsets.UTF_8)).getAsJsonArray()) {
                videos.add(video.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("short_videos.json not found (run from the project root)", e);
        }
    }

    public static synchronized Set<Long> likesOf(String token) {
        User user = usersByToken.get(token);
        return user == null ? null : new HashSet<>(user.likes);
    }

    public static synchronized List<String> reportsOf(String token) {
        User user = usersByToken.get(token);
        List<String> reports = new ArrayList<>();
        if (user != null) {
            for (JsonObject report : user.reports) {
                reports.add(report.toString());
            }
        }
        return reports;
    }

    /** Answers the exchange when the path is this service's; returns whether it was. */
    static boolean serve(HttpExchange exchange, String path) throws IOException {
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        String reply;
        String type = "application/json; charset=utf-8";
        if (path.matches("/a\\d+/comment")) {
            reply = commentPage(Long.parseLong(path.substring(2, path.indexOf("/comment"))));
            type = "text/html; charset=utf-8";
        } else if (path.equals("/access_token/register/wap/v4") || path.equals("/config/stream/v1")
                || path.equals("/data/stream/v3") || path.equals("/data/stream/item_action/v1")
                || path.equals("/data/video/model/v1") || path.equals("/feedback/report/commit")) {
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(BackendServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            JsonObject json;
            synchronized (ShortVideos.class) {
                json = handle(path, params, base);
            }
            json.addProperty("req_id", UUID.randomUUID().toString());
            reply = json.toString();
        } else {
            return false;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
        exchange.close();
        return true;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
        return params;
    }

    private static JsonObject fail(int ret, String msg) {
        return BackendServer.json("ret", ret, "msg", msg);
    }

    private static JsonObject handle(String path, Map<String, String> params, String base) {
        String key = DefaultConfig.getString("", new String[]{"Application", "Modules", "ShortVideo", "TTVideo", "SecureKey"});
        String nonce = params.get("nonce"), timestamp = params.get("timestamp");
        boolean register = path.startsWith("/access_token");
        String expected = register ? SecurityUtils.signWithUuid(nonce, key, timestamp, params.get("uuid"))
                : SecurityUtils.sign(nonce, key, timestamp);
        if (nonce == null || timestamp == null || !expected.equals(params.get("signature"))) {
            return fail(BAD_SIGNATURE, "signature invalid");
        }
        if (register) {
            String uuid = params.get("uuid");
            if (uuid == null || uuid.isEmpty()) {
                return fail(BAD_REQUEST, "uuid missing");
            }
            User user = usersByUuid.get(uuid);
            if (user == null) {
                user = new User("dp" + (usersByUuid.size() + 1));
                usersByUuid.put(uuid, user);
                usersByToken.put(user.token, user);
            }
            return BackendServer.json("ret", OK, "msg", "success", "data", BackendServer.json(
                    "access_token", user.token, "expires_in", EXPIRES_IN, "user_id", user.id, "user_type", 1));
        }
        User user = usersByToken.get(params.get("access_token"));
        if (user == null) {
            return fail(BAD_TOKEN, "access token invalid");
        }
        switch (path) {
            case "/config/stream/v1":
                JsonObject positions = BackendServer.json("first_ad_pos", 4, "follow_sep", 5, "follow_ad_pos", 5);
                return BackendServer.json("ret", OK, "msg", "success", "data", BackendServer.json(
                        "update_time", 1L, "commerce", BackendServer.json("ad_sort", BackendServer.json(
                                "feed_image_mode", positions, "suduku", positions)),
                        "video", BackendServer.json("hard_encode", 0)));
            case "/data/stream/v3": {
                JsonArray page = new JsonArray();
                String author = params.get("author_id");
                for (int i = 0; author == null && i < PAGE_SIZE; i++) {
                    page.add(feedItem(videos.get(user.cursor++ % videos.size()), user, base));
                }
                // the author page's stream: all of the author's videos
                for (int i = 0; author != null && i < videos.size(); i++) {
                    if (videos.get(i).getAsJsonObject("user").get("user_id").getAsString().equals(author)) {
                        page.add(feedItem(videos.get(i), user, base));
                    }
                }
                return BackendServer.json("ret", OK, "msg", "success", "data", page);
            }
            case "/data/stream/item_action/v1": {
                JsonObject video = byGroup(params.get("group_id"));
                String action = params.get("action");
                if (video == null) {
                    return fail(NOT_FOUND, "no such video");
                }
                long group = video.get("group_id").getAsLong();
                boolean existed;
                if ("digg".equals(action)) {
                    existed = !user.likes.add(group);
                } else if ("undigg".equals(action)) {
                    existed = !user.likes.remove(group);
                } else {
                    return fail(BAD_REQUEST, "unknown action");
                }
                return BackendServer.json("ret", OK, "msg", "success", "action_exist", existed ? 1 : 0,
                        "digg_count", likeCount(video), "bury_count", 0);
            }
            case "/data/video/model/v1": {
                JsonObject video = null;
                for (JsonObject candidate : videos) {
                    if (candidate.get("video_id").getAsString().equals(params.get("video_id"))) {
                        video = candidate;
                    }
                }
                if (video == null) {
                    return fail(NOT_FOUND, "no such video");
                }
                JsonObject model = new JsonObject();
                JsonArray list = new JsonArray();
                list.add(BackendServer.json("definition", "720p", "main_url", playUrl(video, base)));
                model.add("video_list", list);
                return BackendServer.json("ret", OK, "msg", "success", "data", BackendServer.json(
                        "video_id", video.get("video_id"), "video_duration", video.get("duration"),
                        "video_model", model.toString()));
            }
            default: {
                JsonObject video = byGroup(params.get("group_id"));
                String reason = params.get("report_type");
                if (video == null) {
                    return fail(NOT_FOUND, "no such video");
                }
                if (reason == null || !reason.matches("3\\d\\d")) {
                    return fail(BAD_REQUEST, "report type invalid");
                }
                user.reports.add(BackendServer.json("group_id", video.get("group_id"), "report_type", Integer.parseInt(reason),
                        "desc", params.get("desc"), "evidence_urls", params.get("evidence_urls")));
                return BackendServer.json("ret", OK, "msg", "success");
            }
        }
    }

    private static JsonObject byGroup(String groupId) {
        for (JsonObject video : videos) {
            if (video.get("group_id").getAsString().equals(groupId)) {
                return video;
            }
        }
        return null;
    }

    /** The listed count plus this server's users who like the video. */
    private static int likeCount(JsonObject video) {
        long group = video.get("group_id").getAsLong();
        int count = video.get("digg_count").getAsInt();
        for (User user : usersByToken.values()) {
            count += user.likes.contains(group) ? 1 : 0;
        }
        return count;
    }

    private static String playUrl(JsonObject video, String base) {
        return base + "/video/" + video.get("video_id").getAsString() + ".mp4";
    }

    private static JsonObject feedItem(JsonObject video, User user, String base) {
        JsonObject author = video.getAsJsonObject("user");
        long group = video.get("group_id").getAsLong();
        return BackendServer.json("video_id", video.get("video_id"), "group_id", group, "item_id", video.get("item_id"),
                "group_source", "dpsdk", "title", video.get("title"), "share_url", base + "/a" + group + "/comment/",
                "digg_count", likeCount(video), "comment_count", video.getAsJsonArray("comments").size(),
                "user_digg", user.likes.contains(group), "video_duration", video.get("duration"),
                "user_info", BackendServer.json("user_id", author.get("user_id"), "name", author.get("name")),
                "video", BackendServer.json("main_url", playUrl(video, base), "file_hash",
                        SecurityUtils.hash(video.get("video_id").getAsString()), "width", video.get("width"),
                        "height", video.get("height")));
    }

    private static String commentPage(long group) {
        JsonObject video = byGroup(String.valueOf(group));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
        if (video == null) {
            html.append("<p>没有这个视频。</p>");
        } else {
            html.append("<h3>").append(escape(video.get("title").getAsString())).append("</h3>");
            for (JsonElement comment : video.getAsJsonArray("comments")) {
                JsonObject c = comment.getAsJsonObject();
                html.append("<p><b>").append(escape(c.get("name").getAsString())).append("</b> ")
                        .append(escape(c.get("text").getAsString())).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
