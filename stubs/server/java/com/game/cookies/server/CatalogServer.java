package com.game.cookies.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the catalog HTTP API, which can't be had. It serves the app's calls (see
 * api.CookieNetRequest) from the data file /catalog.json on the class path (categories, games,
 * floors, hot keys, the newest app version) and computes each answer from the request: floors
 * from their game ids or their category, game/other by category and by a case-insensitive name
 * match, 20 from the 1-based offset start, with the count of all matches. It listens on
 * 127.0.0.1 and a free port. Plain Java and Gson, so it also runs outside Robolectric.
 */
public class CatalogServer {
    private static final int PAGE_SIZE = 20;

    private final HttpServer mServer;
    private final JsonObject mCatalog;
    private volatile int mAppVersion;
    // 0: answer normally; otherwise the next request gets this status and an empty body
    private final AtomicInteger mFailNext = new AtomicInteger();

    private CatalogServer(HttpServer server, JsonObject catalog) {
        mServer = server;
        mCatalog = catalog;
        mAppVersion = catalog.getAsJsonObject("app").get("version").getAsInt();
    }

    public static CatalogServer start() {
        try (Reader reader = new InputStreamReader(
                Objects.requireNonNull(CatalogServer.class.getResourceAsStream("/catalog.json")),
                StandardCharsets.UTF_8)) {
            JsonObject catalog = JsonParser.parseReader(reader).getAsJsonObject();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            CatalogServer catalogServer = new CatalogServer(server, catalog);
            server.createContext("/cookie/", catalogServer::handle);
            server.start();
            return catalogServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/cookie/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The version code that app/info reports from now on.
     */
    public void setAppVersion(int version) {
        mAppVersion = version;
    }

    /**
     * The next request (only that one) is answered with this status and an empty body.
     */
    public void failNext(int status) {
        mFailNext.set(status);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/cookie/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = mFailNext.getAndSet(0);
        JsonElement answer = null;
        if (status == 0) {
            status = 200;
            try {
                switch (path) {
                    case "game/list":
                        answer = gameList();
                        break;
                    case "game/category":
                        answer = mCatalog.get("categories");
                        break;
                    case "app/info":
                        answer = appInfo();
                        break;
                    case "search/key":
                        answer = searchKey();
                        break;
                    case "game/recommend":
                        answer = array(games().filter(g -> g.has("recommend")));
                        break;
                    case "game/other":
                        answer = other(query.getOrDefault("type", ""), query.getOrDefault("key", ""),
                                query.getOrDefault("start", ""));
                        break;
                    default:
                        status = 404;
                }
            } catch (RuntimeException e) {
                // e.g. a start that is not a number
                status = 400;
            }
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * {"Data":[floor...]}: a floor shows the games it lists, or else all games of its category.
     */
    private JsonObject gameList() {
        JsonArray floors = new JsonArray();
        for (JsonElement element : mCatalog.getAsJsonArray("floors")) {
            JsonObject floor = element.getAsJsonObject();
            String categoryId = floor.get("category_id").getAsString();
            Stream<JsonObject> games;
            if (floor.has("games")) {
                games = floor.getAsJsonArray("games").asList().stream()
                        .flatMap(id -> games().filter(g -> g.get("Id").equals(id)));
            } else {
                games = games().filter(g -> g.get("category_id").getAsString().equals(categoryId));
            }
            JsonObject out = new JsonObject();
            out.add("rec_id", floor.get("rec_id"));
            out.add("title", floor.get("title"));
            out.add("category_id", floor.get("category_id"));
            out.addProperty("category_title", categoryTitle(categoryId));
            out.add("list", array(games));
            floors.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.add("Data", floors);
        return answer;
    }

    private JsonObject appInfo() {
        JsonObject app = mCatalog.getAsJsonObject("app").deepCopy();
        app.addProperty("version", mAppVersion);
        return app;
    }

    /**
     * [{"name":"Cake#hot"}...]
     */
    private JsonArray searchKey() {
        JsonArray keys = new JsonArray();
        for (JsonElement name : mCatalog.getAsJsonArray("hotKeys")) {
            JsonObject key = new JsonObject();
            key.add("name", name);
            keys.add(key);
        }
        return keys;
    }

    /**
     * {"code":1,"data":{"count":N,"list":[...]}}: games of category type (when not empty) whose
     * name contains key ignoring case (when not empty), 20 from the 1-based offset start.
     */
    private JsonObject other(String type, String key, String start) {
        String lowerKey = key.toLowerCase(Locale.ROOT);
        List<JsonObject> matches = games()
                .filter(g -> type.isEmpty() || g.get("category_id").getAsString().equals(type))
                .filter(g -> g.get("name").getAsString().toLowerCase(Locale.ROOT).contains(lowerKey))
                .collect(Collectors.toList());
        int from = Math.min(Math.max(start.isEmpty() ? 1 : Integer.parseInt(start), 1) - 1, matches.size());
        int to = Math.min(from + PAGE_SIZE, matches.size());
        JsonObject data = new JsonObject();
        data.addProperty("count", matches.size());
        data.add("list", array(matches.subList(from, to).stream()));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("data", data);
        return answer;
    }

    private Stream<JsonObject> games() {
        return mCatalog.getAsJsonArray("games").asList().stream().map(JsonElement::getAsJsonObject);
    }

    /**
     * The games as the API gives them: Id, name and screen from the data file, the title of the
     * game's category, a short description and the addresses made from the name.
     */
    private JsonArray array(Stream<JsonObject> games) {
        JsonArray array = new JsonArray();
        games.forEach(g -> {
            JsonObject game = new JsonObject();
            String name = g.get("name").getAsString();
            String category = categoryTitle(g.get("category_id").getAsString());
            String url = "https://games.studio.example/" + name.toLowerCase(Locale.ROOT).replace(' ', '-') + "/";
            game.add("Id", g.get("Id"));
            game.addProperty("name", name);
            game.addProperty("icon", url + "icon.png");
            game.addProperty("gameurl", url);
            game.add("screen", g.get("screen"));
            game.addProperty("descs", category + " game: " + name);
            game.addProperty("category", category);
            array.add(game);
        });
        return array;
    }

    private String categoryTitle(String categoryId) {
        for (JsonElement category : mCatalog.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                return category.getAsJsonObject().get("title").getAsString();
            }
        }
        return "";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
