package com.ixrolix.box.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the vendor's API server, which no machine here reaches. It serves, on 127.0.0.1,
 * the requests of com.ixrolix.box.network.Api from one JSON data file in the API's own field
 * names: packages by barcode and language (a barcode that needs reCAPTCHA asks for a token until
 * one is given; a disabled one is refused), activation keys,
 * feedback, the apps' files (their bytes made at start from the sizes in the data) and plain
 * images for the logos and icons.
 */
public class ApiServer {
    public static final String API_PATH = "/api/1.0/";

    private final Path dataFile;
    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, JsonObject> packages = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public ApiServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
        server.createContext(API_PATH, this::handle);
        load();
        server.start();
    }

    /**
     * The base URL that the app's setting box.api.url takes.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Reads the data file, so that every key and activation is as the file gives it.
     */
    public synchronized void load() throws IOException {
        packages.clear();
        files.clear();
        Random random = new Random(1);
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            for (JsonElement entry : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("packages")) {
                JsonObject pack = entry.getAsJsonObject();
                packages.put(pack.get("barcode").getAsString(), pack);
                if (pack.has("retailer")) {
                    absolute(pack.getAsJsonObject("retailer"), "logoURL");
                }
                for (JsonObject app : apps(pack)) {
                    absolute(app, "iconUrl");
                    absolute(app, "logoUrl");
                    byte[] bytes = new byte[app.get("size").getAsInt()];
                    random.nextBytes(bytes);
                    files.put(app.get("boxUrl").getAsString(), bytes);
                    absolute(app, "boxUrl");
                }
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void absolute(JsonObject object, String field) {
        object.addProperty(field, baseUrl + object.get(field).getAsString());
    }

    private static Iterable<JsonObject> apps(JsonObject pack) {
        List<JsonObject> apps = new ArrayList<>();
        if (pack.has("categories")) {
            for (JsonElement category : pack.getAsJsonArray("categories")) {
                for (JsonElement app : category.getAsJsonObject().getAsJsonArray("applications")) {
                    apps.add(app.getAsJsonObject());
                }
            }
        }
        return apps;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API_PATH.length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && path.endsWith("/package")) {
                packageReply(exchange, path.substring(0, path.indexOf('/')), query);
            } else if (method.equals("POST") && path.equals("key")) {
                keyReply(exchange, query);
            } else if (method.equals("POST") && path.equals("feedback")) {
                feedbackReply(exchange, query);
            } else if (method.equals("GET") && files.containsKey(path)) {
                send(exchange, 200, "application/vnd.android.package-archive", files.get(path));
            } else if (method.equals("GET") && path.startsWith("images/")) {
                send(exchange, 200, "image/png", image(path));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void packageReply(HttpExchange exchange, String language, Map<String, String> query) throws IOException {
        JsonObject pack = packages.get(query.get("barcode"));
        if (pack == null || pack.has("disabled") || !pack.getAsJsonObject("package").has(language)) {
            sendJson(exchange, 404, error("barcode is unknown or disabled"));
            return;
        }
        String token = query.get("response");
        if (pack.has("needReCaptcha") && (token == null || token.isEmpty())) {
            JsonObject reply = new JsonObject();
            reply.addProperty("needReCaptcha", true);
            sendJson(exchange, 200, reply);
            return;
        }
        // once a token has passed, the barcode is verified
        pack.remove("needReCaptcha");
        sendJson(exchange, 200, packageFor(pack, language));
    }

    private static JsonObject packageFor(JsonObject pack, String language) {
        JsonObject reply = new JsonObject();
        reply.add("retailer", pack.get("retailer"));
        reply.add("package", pack.getAsJsonObject("package").get(language));
        JsonArray categories = new JsonArray();
        for (JsonElement element : pack.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            for (JsonElement app : category.getAsJsonArray("applications")) {
                app.getAsJsonObject().remove("keys");
                app.getAsJsonObject().remove("size");
            }
            categories.add(category);
        }
        reply.add("categories", categories);
        reply.addProperty("needReCaptcha", false);
        return reply;
    }

    /**
     * Hands out the app's next unused key and activates its category for the barcode, unless the
     * category is activated already or the app has no key left.
     */
    private void keyReply(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject pack = packages.get(query.get("barCode"));
        String keyId = query.get("keyDatabaseID");
        if (pack == null || pack.has("disabled") || keyId == null) {
            sendJson(exchange, 404, error("barcode is unknown or disabled"));
            return;
        }
        for (JsonElement element : pack.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            for (JsonElement appElement : category.getAsJsonArray("applications")) {
                JsonObject app = appElement.getAsJsonObject();
                if (!app.has("keyDataBaseID") || !app.get("keyDataBaseID").getAsString().equals(keyId)) {
                    continue;
                }
                JsonObject reply = new JsonObject();
                reply.add("keyDataBaseID", app.get("keyDataBaseID"));
                if (category.has("hasActiveApp") && category.get("hasActiveApp").getAsBoolean()) {
                    JsonObject activeApp = category.getAsJsonObject("activeApp");
                    if (activeApp.get("keyDataBaseID").getAsString().equals(keyId)) {
                        reply.add("keyValue", activeApp.get("key"));
                    }
                } else if (app.has("keys") && app.getAsJsonArray("keys").size() > 0) {
                    JsonElement key = app.getAsJsonArray("keys").remove(0);
                    JsonObject activeApp = new JsonObject();
                    activeApp.add("key", key);
                    activeApp.add("keyDataBaseID", app.get("keyDataBaseID"));
                    category.addProperty("hasActiveApp", true);
                    category.add("activeApp", activeApp);
                    reply.add("keyValue", key);
                }
                reply.add("package", packageFor(pack, "ru"));
                sendJson(exchange, 200, reply);
                return;
            }
        }
        sendJson(exchange, 404, error("no such application"));
    }

    private void feedbackReply(HttpExchange exchange, Map<String, String> query) throws IOException {
        for (String field : new String[]{"title", "message", "email"}) {
            if (query.get(field) == null || query.get(field).isEmpty()) {
                sendJson(exchange, 400, error(field + " is missing"));
                return;
            }
        }
        System.out.println("Feedback from " + query.get("title") + " <" + query.get("email") + ">: " + query.get("message"));
        send(exchange, 200, "text/plain", new byte[0]);
    }

    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, split), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
