/*
 * Backend stand-in, the news feed service that the Baidu feed SDK stand-in (stubs/.../ads/
 * BaiduFeedManager) asks, at the app's Application/BaiduFeed/ServiceUrl: GET /news/feed?category=C&page=P
 * answers {"items": [...]} in the fields BaiduFeedBean reads, from the news listed in news.json beside
 * this file. Page 0 starts a category from its first news; each following page goes on from where the
 * last one ended, round the list. GET /news/item/C/N is a news item's page, /news/cover.png its cover.
 * Bodies are plain JSON and HTML.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class News {
    private static final int PAGE_SIZE = 3;
    /** Where the next page of each category starts. */
    private static final Map<String, Integer> cursors = new HashMap<>();
    private static JsonObject data;

    private News() {
    }

    static synchronized void reset() {
        cursors.clear();
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            try (InputStream in = News.class.getResourceAsStream("news.json")) {
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        return data;
    }

    static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/news/";
        String[] parts = path.split("/");
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (path.equals("/news/feed")) {
            JsonArray items = page(query.get("category"), "0".equals(query.get("page")), base);
            if (items != null) {
                JsonObject reply = new JsonObject();
                reply.add("items", items);
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } else if (path.equals("/news/cover.png")) {
            try (InputStream in = News.class.getResourceAsStream("news_cover.png")) {
                body = BackendServer.readAll(in);
                type = "image/png";
            }
        } else if (parts.length == 5 && parts[2].equals("item")) {
            JsonObject item = item(parts[3], parts[4]);
            if (item != null) {
                String title = item.get("title").getAsString();
                body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>" + item.get("source").getAsString() + "</p><p>" + item.get("text").getAsString()
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The next page of a category, or null for a category the data does not hold. */
    private static synchronized JsonArray page(String category, boolean first, String base) throws IOException {
        JsonArray all = category == null ? null : data().getAsJsonArray(category);
        if (all == null || all.size() == 0) {
            return null;
        }
        int start = first ? 0 : cursors.getOrDefault(category, 0);
        JsonArray items = new JsonArray();
        for (int i = 0; i < PAGE_SIZE; i++) {
            int index = (start + i) % all.size();
            JsonObject item = all.get(index).getAsJsonObject().deepCopy();
            item.remove("text");
            item.addProperty("url", base + "item/" + category + "/" + index);
            JsonArray images = new JsonArray();
            // A single or large image news has one cover, the others three.
            int covers = item.get("type").getAsInt() == 0 || item.get("type").getAsInt() == 1 ? 1 : 3;
            for (int c = 0; c < covers; c++) {
                images.add(base + "cover.png");
            }
            item.add("images", images);
            items.add(item);
        }
        cursors.put(category, (start + PAGE_SIZE) % all.size());
        return items;
    }

    private static JsonObject item(String category, String index) throws IOException {
        JsonArray all = data().getAsJsonArray(category);
        try {
            JsonElement item = all == null ? null : all.get(Integer.parseInt(index));
            return item == null ? null : item.getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return query;
    }
}
