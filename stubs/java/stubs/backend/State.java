/*
 * Part of the stand-in for the booking backend and the payment providers' card endpoints: the
 * in-memory state, seeded from the settings data file and changed only by requests and the clock.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds all of the stub backend's changing data in memory: users and sessions, validation and
 * reset codes, the fleet, pending offers, bookings, wallet transactions and provider items, plus
 * the id counters. The constructor loads places from the gazetteer and creates each seeded user
 * through Accounts.create with an MD5-hashed password and any extra wallet methods. It then calls
 * Trips.seedFleet, which reads the vendor, driver and car lists from settings. Lookups by e-mail
 * or telephone skip deleted users, and event() numbers every user's events from one shared
 * counter. Random is seeded with 7, so fleet placement repeats between runs, while tokens and
 * digit codes come from SecureRandom.
 */
final class State {

    final JsonObject settings;
    final List<Places.Place> places = new ArrayList<>();
    final String lastModified;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** Pending validation codes by telephone or e-mail. */
    final Map<String, Code> codes = new HashMap<>();
    /** Issued validation tokens and the telephone or e-mail each proves. */
    final Map<String, String> validationTokens = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final List<Trips.Vehicle> vehicles = new ArrayList<>();
    final Map<String, Trips.Booking> offers = new HashMap<>();
    final Map<Integer, Trips.Booking> bookings = new LinkedHashMap<>();
    final Map<String, Wallet.Txn> txns = new HashMap<>();
    final Map<String, JsonObject> providerItems = new HashMap<>();
    final Random random = new Random(7);
    private final SecureRandom secure = new SecureRandom();
    int nextUserId = 1001, nextBookingId = 50001, nextEventId = 1;
    long nextId = 1, lastTick;

    static final class User {
        int id;
        String email, md5, firstName, lastName, telephone, countryId;
        int termsAccepted;
        boolean deleted;
        final List<String> devices = new ArrayList<>();
        String appVersion;
        byte[] photo;
        final List<Places.Favourite> favourites = new ArrayList<>();
        final List<Wallet.Method> wallet = new ArrayList<>();
        long defaultMethod;
        String providerChange;
        final List<Trips.Event> events = new ArrayList<>();
        double loyaltyBalance;
        final List<JsonObject> loyalty = new ArrayList<>();

        String fullName() {
            return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        }
    }

    static final class Code {
        String code;
        long expires;
    }

    State(JsonObject settings, JsonArray gazetteer) {
        this.settings = settings;
        this.lastModified = Trips.local(System.currentTimeMillis());
        for (JsonElement e : gazetteer) places.add(Backend.GSON.fromJson(e, Places.Place.class));
        JsonArray seed = settings.getAsJsonArray("users");
        if (seed != null) {
            for (JsonElement e : seed) {
                JsonObject u = e.getAsJsonObject();
                User user = Accounts.create(this, Json.s(u, null, "email"), md5(Json.s(u, "", "password")), Json.s(u, null, "firstName"),
                        Json.s(u, null, "lastName"), Json.s(u, null, "telephone"), Json.s(u, null, "countryId"));
                // A seeded user may have accepted an older terms version than the current one.
                user.termsAccepted = Json.i(u, user.termsAccepted, "termsAccepted");
                // It may hold a loyalty balance and more wallet methods: {"type", "description", "lastFour",
                // "cardType", "account", "invoiceMode", "cardLinked", "default"}.
                user.loyaltyBalance = Json.d(u, 0, "loyaltyBalance");
                for (JsonElement w : u.has("wallet") ? u.getAsJsonArray("wallet") : new JsonArray()) {
                    Wallet.Method m = new Wallet.Method();
                    m.id = nextId++;
                    m.type = Json.s(w, "CREDIT_CARD", "type");
                    m.description = Json.s(w, m.type, "description");
                    m.lastFour = Json.s(w, null, "lastFour");
                    m.cardType = Json.s(w, null, "cardType");
                    m.expMonth = 12;
                    m.expYear = 2099;
                    m.account = Json.s(w, null, "account");
                    m.invoiceMode = Json.i(w, 1, "invoiceMode");
                    m.cardLinked = Json.bool(w, "cardLinked") == Boolean.TRUE;
                    m.provider = Json.s(w, null, "provider"); // the card provider a card was saved with
                    m.payAtEnd = !m.type.equals("CASH") && !m.type.endsWith("ACCOUNT");
                    user.wallet.add(m);
                    if (Json.bool(w, "default") == Boolean.TRUE) user.defaultMethod = m.id;
                }
            }
        }
        Trips.seedFleet(this);
    }

    JsonObject cfg(String key) {
        JsonElement e = settings.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** An app preference from the settings file, as the app receives it. */
    String pref(String name) {
        JsonElement e = cfg("preferences").get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    boolean pref(String name, boolean def) {
        String v = pref(name);
        return v == null ? def : Boolean.parseBoolean(v);
    }

    JsonArray list(String key) {
        JsonElement e = settings.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    String token() {
        byte[] b = new byte[16];
        secure.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(secure.nextInt(10));
        return s.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (!u.deleted && email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    User userByTelephone(String telephone) {
        String t = Accounts.phone(telephone);
        if (t.isEmpty()) return null;
        for (User u : users.values()) if (!u.deleted && t.equals(Accounts.phone(u.telephone))) return u;
        return null;
    }

    void event(User u, Trips.Event e) {
        e.id = nextEventId++;
        u.events.add(e);
    }
}
