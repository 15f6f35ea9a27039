/*
 * GameServer: a stand-in for the two outside services Music Trivia Quiz talks to, written for
 * local runs and tests. It is NOT the real service.
 *
 *  - The question server: GET /questions.json and GET /images/note.png, served from the files in
 *    the data directory (stubs/standin relative to the working directory by default).
 *  - The Parse server behind the leaderboard, as called by com.parse:parse-android:1.13.1 with the
 *    server URL http://localhost:8765/parse/. Only /parse/classes/<ClassName> is implemented:
 *    creating objects and querying them by field equality, with order, skip and limit. Objects are
 *    kept in memory per server instance; nothing is persisted and there is no auth or ACL.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer {
    private static final Pattern CLASS_PATH = Pattern.compile("/parse/classes/([A-Za-z_][A-Za-z0-9_]*)/?");
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int DEFAULT_LIMIT = 100;

    private final int requestedPort;
    private final File dataDir;
    private final Map<String, List<JsonObject>> classes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    /** A request the client got wrong: answered with the given status and Parse error body. */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public GameServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir != null ? dataDir : new File("stubs/standin");
    }

    public GameServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "GameServer-worker");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        GameServer gs = new GameServer(port, new File("stubs/standin")).start();
        System.out.println("GameServer listening on http://localhost:" + gs.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status;
        try {
            Matcher m = CLASS_PATH.matcher(path);
            if (method.equals("GET") && path.equals("/questions.json")) {
                status = sendFile(ex, "questions.json", "application/json; charset=utf-8");
            } else if (method.equals("GET") && path.equals("/images/note.png")) {
                status = sendFile(ex, "note.png", "image/png");
            } else if (m.matches() && method.equals("POST")) {
                status = post(ex, m.group(1));
            } else {
                throw new ApiError(404, 101, "not found");
            }
        } catch (ApiError e) {
            status = sendJson(ex, e.status, error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            status = sendJson(ex, 500, error(1, "internal error: " + e));
        } finally {
            ex.close();
        }
        System.out.println("GameServer: " + method + " " + path + " -> " + status);
    }

    private int post(HttpExchange ex, String className) throws IOException, ApiError {
        JsonObject body = parseObject(readBody(ex));
        JsonElement override = body.get("_method");
        if (override != null && override.isJsonPrimitive() && "GET".equals(override.getAsString())) {
            return sendJson(ex, 200, query(className, body));
        }
        String now = ISO.format(Instant.now());
        JsonObject stored = body.deepCopy();
        stored.remove("_method");
        stored.addProperty("objectId", newObjectId());
        stored.addProperty("createdAt", now);
        stored.addProperty("updatedAt", now);
        synchronized (classes) {
            classes.computeIfAbsent(className, k -> new ArrayList<>()).add(stored);
        }
        JsonObject reply = new JsonObject();
        reply.add("objectId", stored.get("objectId"));
        reply.addProperty("createdAt", now);
        ex.getResponseHeaders().set("Location", "http://localhost:" + getPort()
                + "/parse/classes/" + className + "/" + stored.get("objectId").getAsString());
        return sendJson(ex, 201, reply);
    }

    /** Runs a query; params holds "where" (object or JSON string), "order", "skip" and "limit". */
    private JsonObject query(String className, JsonObject params) throws ApiError {
        JsonElement w = params.get("where");
        JsonObject where = w == null || w.isJsonNull() ? new JsonObject() : w.isJsonObject() ? w.getAsJsonObject()
                : parseObject(w.isJsonPrimitive() ? w.getAsString() : w.toString());
        for (Map.Entry<String, JsonElement> c : where.entrySet()) {
            JsonElement v = c.getValue();
            // Any key or nested key starting with $ is refused here with code 102, whereas Parse
            // accepts operators such as $lt, $in and $exists.
            if (c.getKey().startsWith("$")
                    || v.isJsonObject() && v.getAsJsonObject().keySet().stream().anyMatch(k -> k.startsWith("$"))) {
                throw new ApiError(400, 102, "unsupported query operator");
            }
        }
        List<JsonObject> matches = new ArrayList<>();
        synchronized (classes) {
            for (JsonObject obj : classes.getOrDefault(className, List.of())) {
                if (where.entrySet().stream().allMatch(c -> jsonEquals(obj.get(c.getKey()), c.getValue()))) {
                    matches.add(obj.deepCopy());
                }
            }
        }
        JsonElement order = params.get("order");
        if (order != null && order.isJsonPrimitive()) {
            Comparator<JsonObject> cmp = (a, b) -> 0;
            for (String key : order.getAsString().split(",")) {
                key = key.trim();
                if (!key.isEmpty()) {
                    cmp = cmp.thenComparing(byKey(key.replaceFirst("^-", ""), key.startsWith("-")));
                }
            }
            matches.sort(cmp);
        }
        // Parameters such as count, keys and include are ignored here, while Parse would add a
        // count to the reply, trim the returned fields or expand pointers.
        int skip = intParam(params, "skip", 0);
        int limit = intParam(params, "limit", DEFAULT_LIMIT);
        JsonArray results = new JsonArray();
        matches.stream().skip(Math.max(skip, 0)).limit(Math.max(limit, 0)).forEach(results::add);
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    /** Orders by one key: numbers numerically, strings lexically, missing values always last. */
    private static Comparator<JsonObject> byKey(String key, boolean descending) {
        return (a, b) -> {
            JsonElement x = a.get(key);
            JsonElement y = b.get(key);
            boolean xMissing = x == null || x.isJsonNull();
            boolean yMissing = y == null || y.isJsonNull();
            // Missing and null values sort last in either direction here, while Parse's MongoDB
            // storage ranks them lowest, so they come first in an ascending order.
            if (xMissing || yMissing) {
                return Boolean.compare(xMissing, yMissing);
            }
            int c = compareValues(x, y);
            return descending ? -c : c;
        };
    }

    private static int compareValues(JsonElement x, JsonElement y) {
        boolean xNum = x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber();
        boolean yNum = y.isJsonPrimitive() && y.getAsJsonPrimitive().isNumber();
        if (xNum && yNum) {
            return x.getAsBigDecimal().compareTo(y.getAsBigDecimal());
        }
        if (xNum != yNum) {
            return xNum ? -1 : 1;
        }
        String xs = x.isJsonPrimitive() ? x.getAsString() : x.toString();
        String ys = y.isJsonPrimitive() ? y.getAsString() : y.toString();
        return xs.compareTo(ys);
    }

    /** JSON equality, except that numbers compare by value (1 equals 1.0). */
    private static boolean jsonEquals(JsonElement stored, JsonElement wanted) {
        if (stored == null) {
            return wanted == null || wanted.isJsonNull();
        }
        if (stored.isJsonPrimitive() && wanted.isJsonPrimitive()) {
            JsonPrimitive a = stored.getAsJsonPrimitive();
            JsonPrimitive b = wanted.getAsJsonPrimitive();
            if (a.isNumber() && b.isNumber()) {
                return a.getAsBigDecimal().compareTo(b.getAsBigDecimal()) == 0;
            }
        }
        // An array field matches only an identical array here, while in Parse an equality
        // constraint also matches an array that contains the wanted value.
        return stored.equals(wanted);
    }

    private static int intParam(JsonObject params, String name, int fallback) throws ApiError {
        JsonElement v = params.get(name);
        if (v == null || v.isJsonNull()) {
            return fallback;
        }
        try {
            return v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                    ? v.getAsInt() : Integer.parseInt(v.getAsString().trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, 102, "invalid " + name);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("error", message);
        return err;
    }

    private static JsonObject parseObject(String text) throws ApiError {
        try {
            JsonElement el = JsonParser.parseString(text);
            if (el.isJsonObject()) {
                return el.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(400, 107, "invalid JSON");
    }

    private static String readBody(HttpExchange ex) throws ApiError {
        try (InputStream body = ex.getRequestBody()) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ApiError(400, 107, "invalid JSON");
        }
    }

    private String newObjectId() {
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    private int sendFile(HttpExchange ex, String name, String contentType) throws IOException, ApiError {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            throw new ApiError(404, 101, "not found");
        }
        return send(ex, 200, contentType, Files.readAllBytes(file.toPath()));
    }

    private static int sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        return send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        return status;
    }
}
