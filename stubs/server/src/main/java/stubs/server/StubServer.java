/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers the
 * paths of the app's Retrofit interfaces in the app's BaseResponse envelope, working on in-memory data
 * loaded from seed.json at start. Each part of the app registers its paths from one file under handlers/.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.server.handlers.ShellHandlers;
import stubs.server.handlers.CommonLibHandlers;
import stubs.server.handlers.SalesOutHandlers;
import stubs.server.handlers.SalesReturnHandlers;
import stubs.server.handlers.StockHandlers;
import stubs.server.handlers.MrHandlers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class StubServer {

    /** Answers one call: returns the reply's data, or throws {@link ApiError} for a failure reply. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A failure reply: the envelope carries this code and message. */
    public static final class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The parts whose paths are served; each part adds its register method here. */
    private static final List<Consumer<StubServer>> PARTS = List.of(ShellHandlers::register, CommonLibHandlers::register, stubs.server.handlers.PurchaseHandlers::register, stubs.server.handlers.PurReturnHandlers::register, SalesOutHandlers::register, SalesReturnHandlers::register, StockHandlers::register, MrHandlers::register, stubs.server.handlers.OtherInOutHandlers::register, stubs.server.handlers.PmHandlers::register, stubs.server.handlers.PwSwHandlers::register, stubs.server.handlers.OffcutHandlers::register);

    public static final String OK = "200";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The in-memory data, loaded from seed.json. */
    public final JsonObject db = load("seed.json");
    /** Login token -> session (personId, shopId, deptId). */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        PARTS.forEach(p -> p.accept(this));
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server on http://127.0.0.1:" + server.port() + "/");
    }

    /** Serves path with handler (any method). */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler now serving path, or null (a later part may share a path and hand other calls on to it). */
    public Handler route(String path) {
        return routes.get(path);
    }

    /** Reads a JSON resource of this module (a part may keep its own seed file beside seed.json). */
    public static JsonObject load(String resource) {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    /** The array named name in the data. */
    public JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    private final java.util.concurrent.atomic.AtomicInteger accounts = new java.util.concurrent.atomic.AtomicInteger(100);

    /** A stock account id no part has given yet (every part's new accounts share this one counter). */
    public String newAccountId() {
        return "S" + accounts.incrementAndGet();
    }

    /** The first row of table whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            JsonElement v = row.get(field);
            if (value != null && v != null && v.isJsonPrimitive() && value.equals(v.getAsString())) return row;
        }
        return null;
    }

    /** A list reply in the app's PHArrayListRespBean shape. */
    public static JsonObject listResp(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("totalCount", list.size());
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        int status = 200;
        Handler handler = routes.get(ex.getRequestURI().getPath());
        try {
            if (handler == null) {
                status = 404;
                throw new ApiError("404", "no such path: " + ex.getRequestURI().getPath());
            }
            // While the seed's maintenance is on, every call but the status check is refused.
            JsonObject maintenance = db.getAsJsonObject("maintenance");
            if (maintenance.get("maintaining").getAsBoolean() && !ex.getRequestURI().getPath().equals("/api/maintenance/status")) {
                throw new ApiError("503", maintenance.get("message").getAsString());
            }
            Object data = handler.handle(new Call(this, ex));
            envelope(reply, OK, "success", true);
            reply.add("data", GSON.toJsonTree(data));
        } catch (ApiError e) {
            envelope(reply, e.code, e.getMessage(), false);
            reply.add("data", null);
        } catch (RuntimeException e) {
            status = 500;
            envelope(reply, "500", String.valueOf(e), false);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void envelope(JsonObject reply, String code, String message, boolean success) {
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("success", success);
    }

    /** One request: its query parameters, JSON body and login session. */
    public static final class Call {
        public final StubServer server;
        public final Map<String, String> query = new HashMap<>();
        /** The body as sent (object, array or null). */
        public final JsonElement json;
        private final String token;

        Call(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            json = body.isBlank() ? null : JsonParser.parseString(body);
            token = ex.getRequestHeaders().getFirst("X-PH-TOKEN");
        }

        /** The body object, empty when the body is missing or not an object. */
        public JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A field of the body, else a query parameter; null when absent or JSON null. */
        public String str(String name) {
            JsonElement e = body().get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(name);
        }

        /** The logged-in session; a missing or unknown token asks the app to log in again (320007). */
        public JsonObject session() {
            JsonObject s = token == null ? null : server.sessions.get(token);
            if (s == null) throw new ApiError("320007", "登录已失效，请重新登录");
            return s;
        }

        public String token() {
            return token;
        }
    }
}
