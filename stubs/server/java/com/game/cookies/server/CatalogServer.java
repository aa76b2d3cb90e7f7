// Stand-in for the catalog HTTP API, which can't be had here.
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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Serves the calls of api.CookieNetRequest from the data file /catalog.json (categories, games,
 * floors, hot keys, the newest app version), computing each answer from the request. It listens on
 * 127.0.0.1 and a free port.
 */
public class CatalogServer {
    private final HttpServer mServer;
    private final JsonObject mCatalog;
    private volatile int mAppVersion;
    // 0: answer normally; otherwise the next request gets this status and an empty body
    private volatile int mFailNext;

    private CatalogServer(HttpServer server, JsonObject catalog) {
        mServer = server;
        mCatalog = catalog;
        mAppVersion = catalog.getAsJsonObject("app").get("version").getAsInt();
    }

    public static CatalogServer start() {
        try {
            JsonObject catalog = JsonParser.parseReader(new InputStreamReader(
                    CatalogServer.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)).getAsJsonObject();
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

    // The version code that app/info reports from now on.
    public void setAppVersion(int version) {
        mAppVersion = version;
    }

    public void failNext(int status) {
        mFailNext = status;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/cookie/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        int status = mFailNext;
        mFailNext = 0;
        JsonElement answer = null;
        if (status == 0) {
            status = 200;
            switch (path) {
                case "game/list":
                    answer = gameList();
                    break;
                case "game/category":
                    answer = mCatalog.get("categories");
                    break;
                case "app/info":
                    answer = mCatalog.getAsJsonObject("app").deepCopy();
                    answer.getAsJsonObject().addProperty("version", mAppVersion);
                    break;
                case "search/key":
                    answer = new JsonArray();
                    for (JsonElement name : mCatalog.getAsJsonArray("hotKeys")) {
                        JsonObject key = new JsonObject();
                        key.add("name", name);
                        answer.getAsJsonArray().add(key);
                    }
                    break;
                case "game/recommend":
                    answer = array(games().filter(g -> g.has("recommend")));
                    break;
                case "game/other":
                    answer = other(query.getOrDefault("type", ""), query.getOrDefault("key", ""),
                            Integer.parseInt(query.getOrDefault("start", "1")));
                    break;
                default:
                    status = 404;
            }
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // {"Data":[floor...]}: a floor shows the games it lists, or else all games of its category.
    private JsonObject gameList() {
        JsonArray floors = new JsonArray();
        for (JsonElement element : mCatalog.getAsJsonArray("floors")) {
            JsonObject floor = element.getAsJsonObject().deepCopy();
            String categoryId = floor.get("category_id").getAsString();
            Stream<JsonObject> games = games().filter(g -> g.get("category_id").getAsString().equals(categoryId));
            if (floor.has("games")) {
                games = floor.remove("games").getAsJsonArray().asList().stream()
                        .flatMap(id -> games().filter(g -> g.get("Id").equals(id)));
            }
            floor.addProperty("category_title", categoryTitle(categoryId));
            floor.add("list", array(games));
            floors.add(floor);
        }
        JsonObject answer = new JsonObject();
        answer.add("Data", floors);
        return answer;
    }

    // {"code":1,"data":{"count":N,"list":[...]}}: games of category type (when not empty) whose
    // name contains key ignoring case, 20 from the 1-based offset start.
    private JsonObject other(String type, String key, int start) {
        List<JsonObject> matches = games()
                .filter(g -> type.isEmpty() || g.get("category_id").getAsString().equals(type))
                .filter(g -> g.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)))
                .collect(Collectors.toList());
        JsonObject data = new JsonObject();
        data.addProperty("count", matches.size());
        data.add("list", array(matches.stream().skip(Math.max(start, 1) - 1).limit(20)));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("data", data);
        return answer;
    }

    private Stream<JsonObject> games() {
        return mCatalog.getAsJsonArray("games").asList().stream().map(JsonElement::getAsJsonObject);
    }

    // The games as the API gives them, with their category's title, a short description and the
    // addresses made from the name.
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
}
