/*
 * Stand-in for the app's REST backend (Constants.BASE_URL), which can't be had here: a small HTTP
 * server on this machine that keeps its users, sessions, settings and connections in memory and
 * answers every endpoint the app calls, under the JSON keys the app's beans read. Pictures under
 * IMAGE_BASE_URL are served from a folder. Start it with main (see README), then point the app at
 * it with -Ddalrario.backend=http://127.0.0.1:<port>/.
 */
package com.dalrario.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendStub {

    private static final String API = "/blackbook/";
    private static final String IMAGES = "/images/";
    private static final double EARTH_RADIUS_METRES = 6371000;

    private final HttpServer server;
    private final File images;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    /** each user's own social settings */
    private final Map<Integer, List<JsonObject>> settings = new HashMap<>();
    /** user -> connection -> ids of the user's settings shared with that connection */
    private final Map<Integer, Map<Integer, Set<Integer>>> friends = new HashMap<>();
    private final Map<Integer, Set<Integer>> seen = new HashMap<>();
    private final Map<Integer, Set<String>> devices = new HashMap<>();
    private int nextUserId = 1;
    private int nextSettingId = 1;

    public BackendStub(int port, File images) throws IOException {
        this.images = images;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app as -Ddalrario.backend. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds {"users": [user, with its own "settings": [...]]}: a seed file's content. */
    public synchronized void seed(String json) {
        for (JsonElement element : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonArray own = user.has("settings") ? user.remove("settings").getAsJsonArray() : new JsonArray();
            int id = user.has("user_id") ? user.get("user_id").getAsInt() : nextUserId;
            nextUserId = Math.max(nextUserId, id + 1);
            user.addProperty("user_id", id);
            users.put(id, user);
            saveSettings(id, own);
        }
    }

    /** The ids of the registered push devices of a user. */
    public synchronized Set<String> devices(int userId) {
        return devices.getOrDefault(userId, new LinkedHashSet<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(IMAGES)) {
                image(exchange, path.substring(IMAGES.length()));
            } else if (!path.startsWith(API)) {
                send(exchange, 404, error("no such path"));
            } else {
                String method = exchange.getRequestMethod();
                String route = path.substring(API.length());
                JsonObject body = body(exchange);
                if (method.equals("POST") && route.equals("user/add")) {
                    addUser(exchange, body);
                    return;
                }
                Integer caller = sessions.get(exchange.getRequestHeaders().getFirst("AUTH-KEY"));
                if (caller == null) {
                    send(exchange, 401, error("unknown AUTH-KEY"));
                } else {
                    send(exchange, 200, api(caller, method, route, exchange.getRequestURI().getQuery(), body));
                }
            }
        } catch (NotFound e) {
            send(exchange, 404, error(e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e)));
        }
    }

    private JsonObject api(int caller, String method, String route, String query, JsonObject body) {
        String[] part = route.split("/");
        switch (method + " " + route) {
            case "PUT user/update":
                merge(users.get(caller), body);
                return users.get(caller);
            case "GET user":
                return search(caller, query);
            case "GET user/friends":
                JsonArray list = new JsonArray();
                for (int friend : friendsOf(caller).keySet()) {
                    list.add(friendEntry(friend, caller));
                }
                return single("friends", list);
            case "POST user/add/friend":
                return addFriend(caller, body);
            case "GET user/setting":
                return single("settings", settingsOf(caller));
            case "POST user/setting":
                saveSettings(caller, body.getAsJsonArray("settings"));
                return single("settings", settingsOf(caller));
            case "POST user/register/androiddevice":
                devices.computeIfAbsent(caller, k -> new LinkedHashSet<>()).add(body.get("registrationId").getAsString());
                return response(true);
            case "POST user/unregister/androiddevice":
                return response(devices(caller).remove(body.get("registrationId").getAsString()));
            default:
        }
        if (method.equals("POST") && route.startsWith("user/add/seen/")) {
            seen.computeIfAbsent(caller, k -> new LinkedHashSet<>()).add(known(part[3]));
            return response(true);
        }
        if (method.equals("DELETE") && route.startsWith("user/delete/friend/")) {
            int friend = known(part[3]);
            boolean was = friendsOf(caller).remove(friend) != null;
            friendsOf(friend).remove(caller);
            return response(was);
        }
        if (method.equals("DELETE") && route.startsWith("user/setting/")) {
            return response(settingsOf(caller).removeIf(s -> s.get("id").getAsInt() == Integer.parseInt(part[2])));
        }
        if (method.equals("GET") && part.length == 2 && part[0].equals("user")) {
            return friendEntry(known(part[1]), caller);
        }
        throw new NotFound(method + " " + route);
    }

    /** Creates the user, or updates the one with the same facebook_id, and opens a session. */
    private void addUser(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject user = null;
        for (JsonObject known : users.values()) {
            if (body.has("facebook_id") && body.get("facebook_id").equals(known.get("facebook_id"))) {
                user = known;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", nextUserId);
            users.put(nextUserId++, user);
        }
        merge(user, body);
        String sessionKey = UUID.randomUUID().toString();
        sessions.put(sessionKey, user.get("user_id").getAsInt());
        exchange.getResponseHeaders().add("AUTH-KEY", sessionKey);
        send(exchange, 200, user);
    }

    /** Copies the body's fields but the password; blank coordinates leave the position as it is. */
    private static void merge(JsonObject user, JsonObject body) {
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            boolean blankPosition = field.getKey().matches("latitude|longitude")
                    && field.getValue().getAsString().trim().isEmpty();
            if (!field.getKey().equals("password") && !blankPosition) {
                user.add(field.getKey(), field.getValue());
            }
        }
    }

    /** The users last seen within distance metres of the point, but the caller, seen and connected. */
    private JsonObject search(int caller, String query) {
        Map<String, Double> point = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            point.put(keyValue[0], Double.parseDouble(keyValue[1]));
        }
        JsonArray found = new JsonArray();
        for (JsonObject user : users.values()) {
            int id = user.get("user_id").getAsInt();
            if (id == caller || seen.getOrDefault(caller, new LinkedHashSet<>()).contains(id)
                    || friendsOf(caller).containsKey(id) || !user.has("latitude") || !user.has("longitude")) {
                continue;
            }
            double metres = distance(point.get("latitude"), point.get("longitude"),
                    user.get("latitude").getAsDouble(), user.get("longitude").getAsDouble());
            if (metres <= point.get("distance")) {
                found.add(user);
            }
        }
        return single("users", found);
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }

    /** Connects caller and friendId; the caller shares those of settingIds that are its own. */
    private JsonObject addFriend(int caller, JsonObject body) {
        int friend = known(body.get("friendId").getAsString());
        Set<Integer> shared = new LinkedHashSet<>();
        for (JsonElement id : body.getAsJsonArray("settingIds")) {
            for (JsonObject own : settingsOf(caller)) {
                if (own.get("id").getAsInt() == id.getAsInt()) {
                    shared.add(id.getAsInt());
                }
            }
        }
        friendsOf(caller).put(friend, shared);
        friendsOf(friend).putIfAbsent(caller, new LinkedHashSet<>());
        return response(true);
    }

    /** {"friend": user, "sharedSettings": the settings user shares with viewer}. */
    private JsonObject friendEntry(int user, int viewer) {
        JsonArray shared = new JsonArray();
        Set<Integer> ids = friendsOf(user).getOrDefault(viewer, new LinkedHashSet<>());
        for (JsonObject setting : settingsOf(user)) {
            if (ids.contains(setting.get("id").getAsInt())) {
                shared.add(setting);
            }
        }
        JsonObject entry = single("friend", users.get(user));
        entry.add("sharedSettings", shared);
        return entry;
    }

    /** Updates the user's setting with the same id or name, else adds it with a new id. */
    private void saveSettings(int user, JsonArray given) {
        for (JsonElement element : given) {
            JsonObject setting = element.getAsJsonObject();
            JsonObject match = null;
            for (JsonObject own : settingsOf(user)) {
                if (own.get("id").equals(setting.get("id")) || own.get("setting").equals(setting.get("setting"))) {
                    match = own;
                }
            }
            if (match == null) {
                match = new JsonObject();
                match.addProperty("id", nextSettingId++);
                settingsOf(user).add(match);
            }
            for (String key : new String[]{"setting", "value", "url"}) {
                if (setting.has(key)) {
                    match.add(key, setting.get(key));
                }
            }
        }
    }

    private List<JsonObject> settingsOf(int user) {
        return settings.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private Map<Integer, Set<Integer>> friendsOf(int user) {
        return friends.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private int known(String id) {
        int userId = Integer.parseInt(id);
        if (!users.containsKey(userId)) {
            throw new NotFound("no user " + id);
        }
        return userId;
    }

    private void image(HttpExchange exchange, String name) throws IOException {
        File file = new File(images, name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, error("no picture " + name));
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().add("Content-Type", "image/" + name.substring(name.lastIndexOf('.') + 1));
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject single(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, new Gson().toJsonTree(value));
        return object;
    }

    private static JsonObject response(boolean value) {
        return single("response", value);
    }

    private static JsonObject error(String message) {
        return single("error", message);
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    /** Arguments: port (8080), seed file (none), pictures folder (images). */
    public static void main(String[] args) throws IOException {
        BackendStub backend = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 2 ? args[2] : "images"));
        if (args.length > 1) {
            backend.seed(new String(Files.readAllBytes(new File(args[1]).toPath()), StandardCharsets.UTF_8));
        }
        System.out.println("Backend stand-in on " + backend.url() + ": start the app with -Ddalrario.backend=" + backend.url());
    }
}
