/*
 * Stands in for the booking backend (TaxiProApi.svc, its map proxy and the gateway) and the payment
 * providers' card endpoints (Opayo Pi card identifiers, PayPal vault and orders) for local runs and
 * tests: a plain JDK HTTP server that routes by path alone and keeps all state in memory.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Backend {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static final Map<String, Handler> ROUTES = new HashMap<>();

    static State S;
    private static HttpServer server;
    private static ScheduledExecutorService ticker;
    static String baseUrl;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A binary or non-JSON answer. */
    record Raw(int status, String type, byte[] body, String location) {
        static Raw of(String type, byte[] body) { return new Raw(200, type, body, null); }
        static Raw html(String s) { return of("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
        static Raw redirect(String to) { return new Raw(302, "text/plain", new byte[0], to); }
        static Raw status(int code) { return new Raw(code, "text/plain", new byte[0], null); }
    }

    /** One request: the operation's trailing path segments, query and body merged into one object. */
    static final class Req {
        String op;
        String method;
        String[] rest;
        JsonObject in = new JsonObject();
        byte[] raw;
        Map<String, String> headers = new HashMap<>();
        String token;

        String s(String... keys) { return Json.str(in, keys); }
        Double d(String... keys) { return Json.num(in, keys); }
        Long l(String... keys) { Double v = d(keys); return v == null ? null : v.longValue(); }
        Boolean b(String... keys) { return Json.bool(in, keys); }
        JsonElement e(String... keys) { return Json.get(in, keys); }

        /** The signed-in user, or null when the request carries no valid token. */
        State.User user() {
            Integer id = token == null ? null : S.sessions.get(token);
            State.User u = id == null ? null : S.users.get(id);
            return u == null || u.deleted ? null : u;
        }
    }

    /** Thrown by a handler to answer with a failure status block. */
    static final class Fail extends RuntimeException {
        final String status, code;
        JsonElement content;

        Fail(String status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private Backend() { }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:43121. */
    public static String start() {
        return start(0);
    }

    public static String start(int port) {
        synchronized (Backend.class) {
            if (server != null) return baseUrl;
            try {
                load();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", Backend::exchange);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            ticker = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "backend-clock"); t.setDaemon(true); return t; });
            ticker.scheduleAtFixedRate(() -> { try { synchronized (LOCK) { Trips.tick(); } } catch (RuntimeException e) { e.printStackTrace(); } }, 1, 1, TimeUnit.SECONDS);
            log("backend stand-in listening on " + baseUrl);
            return baseUrl;
        }
    }

    public static void stop() {
        synchronized (Backend.class) {
            if (server == null) return;
            ticker.shutdownNow();
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
            baseUrl = null;
        }
    }

    /**
     * For tests: places a booking for a user between two "lat,lng" points, paid with the first wallet
     * method of the given type (CASH, CREDIT_CARD: added when missing), minutes ahead (0 = as soon as
     * possible), with a flight (held until the passenger is ready) or not; returns its id.
     */
    public static int placeBooking(String email, String from, String to, String paymentType, int minutes, boolean flight) {
        synchronized (LOCK) {
            State.User u = S.userByEmail(email);
            Wallet.Method m = u.wallet.stream().filter(w -> w.type.equals(paymentType)).findFirst().orElse(null);
            if (m == null) {
                m = Wallet.add(u, paymentType, "Visa ending 1111");
                m.lastFour = "1111";
                m.cardType = "VISA";
                m.expMonth = 12;
                m.expYear = 2099;
            }
            Trips.Booking b = new Trips.Booking();
            b.userId = u.id;
            b.stops = java.util.List.of(Places.Stop.of(new com.google.gson.JsonPrimitive(from)), Places.Stop.of(new com.google.gson.JsonPrimitive(to)));
            b.asap = minutes == 0;
            b.pickup = System.currentTimeMillis() + minutes * 60000L;
            b.spec = 1;
            JsonObject vendor = Trips.vendorFor(b.stops.get(0).lat, b.stops.get(0).lng);
            b.vendorId = Json.s(vendor, "", "vendorId");
            b.payment = Wallet.paymentMethod(m);
            b.payAtEnd = Json.bool(vendor, "payAtEnd") == Boolean.TRUE && m.payAtEnd;
            b.fixed = true;
            b.price = b.upper = Trips.tariff(Trips.spec(1), Places.length(Places.path(java.util.List.of(new double[]{b.stops.get(0).lat, b.stops.get(0).lng},
                    new double[]{b.stops.get(1).lat, b.stops.get(1).lng}))), 900, b.pickup);
            b.currency = S.pref("DefaultCurrency");
            b.flight = flight ? "{\"FlightNumber\":\"BA123\"}" : null;
            b.held = flight && !b.asap;
            b.id = S.nextBookingId++;
            b.ref = "A" + b.id + "-" + S.digits(3);
            b.created = b.since = System.currentTimeMillis();
            b.status = b.asap ? "BookedActive" : "BookedNotActive";
            S.bookings.put(b.id, b);
            return b.id;
        }
    }

    /** For tests: runs the clock past the booking's current step (a car drives to its stop at once); returns the new status. */
    public static String advance(int id) {
        synchronized (LOCK) {
            Trips.Booking b = S.bookings.get(id);
            b.since -= 3_600_000;
            Trips.Vehicle v = b.callSign == null ? null : Trips.vehicle(b.callSign);
            if (v != null && !b.route.isEmpty() && List.of("Dispatched", "PassengerOnBoard").contains(b.status)) {
                double[] end = b.route.get(b.route.size() - 1);
                v.lat = end[0];
                v.lng = end[1];
                b.next = b.route.size();
            }
            Trips.tick();
            return b.status;
        }
    }

    /** For tests: the booking as the app reads it (GetAppBookingById's content). */
    public static String booking(int id) {
        synchronized (LOCK) {
            return GSON.toJson(Trips.booking(S.bookings.get(id)));
        }
    }

    /** For tests: the latest booking placed, as the app reads it (null when there is none). */
    public static String lastBooking() {
        synchronized (LOCK) {
            return S.bookings.isEmpty() ? null : booking(java.util.Collections.max(S.bookings.keySet()));
        }
    }

    /** For tests: a new session token for a user, as a sign-in would give (e.g. a token the app stored before). */
    public static String session(String email) {
        synchronized (LOCK) {
            String token = S.token();
            S.sessions.put(token, S.userByEmail(email).id);
            return token;
        }
    }

    /** For tests: the pending validation code sent to a telephone number or e-mail address (as the SMS or e-mail in the log shows it). */
    public static String code(String target) {
        synchronized (LOCK) {
            State.Code c = S.codes.get(target.contains("@") ? target.trim().toLowerCase(java.util.Locale.ROOT) : Accounts.phone(target));
            return c == null ? null : c.code;
        }
    }

    /** For tests: the devices registered for a user's notifications, and the descriptions of the methods in the user's wallet. */
    public static List<String> devices(String email) {
        synchronized (LOCK) { return new java.util.ArrayList<>(S.userByEmail(email).devices); }
    }

    public static List<String> wallet(String email) {
        synchronized (LOCK) { return S.userByEmail(email).wallet.stream().map(m -> m.description).toList(); }
    }

    /** For tests: the app version that the user's device last sent when it registered or unregistered. */
    public static String appVersion(String email) {
        synchronized (LOCK) { return S.userByEmail(email).appVersion; }
    }

    /** For tests: the photo the user uploaded (null when none). */
    public static byte[] photo(String email) {
        synchronized (LOCK) { return S.userByEmail(email).photo; }
    }

    /** Usage: java stubs.backend.Backend [port] [data directory]. */
    public static void main(String[] args) {
        if (args.length > 1) System.setProperty("backend.data", args[1]);
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static File dataFile(String name) {
        String override = System.getProperty("backend." + name.replace(".json", ""));
        if (override != null) return new File(override);
        return new File(System.getProperty("backend.data", "stubs/data"), name);
    }

    private static void load() throws IOException {
        JsonObject settings = JsonParser.parseString(Files.readString(dataFile("settings.json").toPath())).getAsJsonObject();
        JsonArray places = JsonParser.parseString(Files.readString(dataFile("gazetteer.json").toPath())).getAsJsonArray();
        synchronized (LOCK) {
            S = new State(settings, places);
            if (ROUTES.isEmpty()) {
                Accounts.routes();
                Places.routes();
                Trips.routes();
                Wallet.routes();
                Images.routes();
            }
        }
    }

    static void route(Handler h, String... paths) {
        for (String p : paths) ROUTES.put(p, h);
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    private static void exchange(HttpExchange x) throws IOException {
        Object out;
        int http = 200;
        String op = "";
        try {
            // getPath() decodes %2F, so v2%2FLogin and v2/Login route alike.
            String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String[] seg = path.split("/");
            int from = seg.length > 0 && seg[0].equals("TaxiProApi.svc") ? 1 : 0;
            Handler h = null;
            int n;
            for (n = seg.length; n > from && h == null; n--) {
                op = String.join("/", java.util.Arrays.copyOfRange(seg, from, n));
                h = ROUTES.get(op);
            }
            if (h == null) {
                log("no route for " + x.getRequestMethod() + " " + path);
                respond(x, Raw.status(404));
                return;
            }
            Req r = new Req();
            r.op = op;
            r.method = x.getRequestMethod();
            r.rest = java.util.Arrays.copyOfRange(seg, n + 1, seg.length);
            x.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            r.raw = readAll(x.getRequestBody());
            parseQuery(x.getRequestURI().getRawQuery(), r.in);
            String type = r.headers.getOrDefault("content-type", "");
            if (r.raw.length > 0 && (type.contains("json") || r.raw[0] == '{')) {
                try {
                    JsonElement body = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
                    if (body.isJsonObject()) body.getAsJsonObject().entrySet().forEach(e -> r.in.add(e.getKey(), e.getValue()));
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                parseQuery(new String(r.raw, StandardCharsets.UTF_8), r.in);
            }
            String auth = r.headers.get("authorization");
            r.token = auth == null ? null : auth.replaceFirst("(?i)^bearer\\s+", "").trim();
            synchronized (LOCK) {
                Trips.tick();
                out = h.handle(r);
            }
        } catch (Fail f) {
            out = fail(op, f.status, f.code, f.getMessage());
            if (f.content != null) ((JsonObject) out).getAsJsonObject(resultKey(op)).add("Content", f.content);
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            out = fail(op, "Error", "Err500", String.valueOf(e));
        }
        if (out instanceof Raw raw) respond(x, raw);
        else respond(x, new Raw(http, "application/json; charset=utf-8", GSON.toJson(out == null ? JsonNull.INSTANCE : out).getBytes(StandardCharsets.UTF_8), null));
    }

    private static void respond(HttpExchange x, Raw r) throws IOException {
        if (r.location() != null) x.getResponseHeaders().add("Location", r.location());
        x.getResponseHeaders().add("Content-Type", r.type());
        x.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(r.body());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseQuery(String q, JsonObject into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            into.addProperty(k, v);
        }
    }

    // ---- the wrapped answer: {"<Op>Result": {"Content": ..., "Info": {...}}} ----

    static JsonObject info(String status, String code, String message) {
        return Json.o("Status", status, "Code", code, "Message", message, "Details", message);
    }

    static String resultKey(String op) {
        String last = op.substring(op.lastIndexOf('/') + 1);
        return last + "Result";
    }

    /** A success answer for the current operation; the key is derived from the last path segment. */
    static JsonObject ok(Req r, Object content) {
        return Json.o(resultKey(r.op), Json.o("Content", content, "Info", info("Success", null, null)));
    }

    static JsonObject fail(String op, String status, String code, String message) {
        JsonObject inner = new JsonObject();
        inner.add("Info", info(status, code, message));
        return Json.o(resultKey(op.isEmpty() ? "Unknown" : op), inner);
    }

    static Fail warning(String code, String message) { return new Fail("Warning", code, message); }
    static Fail error(String code, String message) { return new Fail("Error", code, message); }

    /** An offer error: the reason also goes in the content, where the app reads it. */
    static Fail refusal(String code, String reason) {
        Fail f = new Fail("Error", code, reason);
        f.content = Json.o("FailureReason", reason);
        return f;
    }

    /** The signed-in user or a failure answer. */
    static State.User auth(Req r) {
        State.User u = r.user();
        if (u == null) throw error("Err401", "Not signed in or the session has expired");
        return u;
    }
}
