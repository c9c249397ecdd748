/*
 * Part of the stand-in for the booking backend and the payment providers' card endpoints: the
 * simulated fleet, vendors, quotes and offers, bookings that move through their statuses as the
 * clock runs, the per-user event log, loyalty, travel programmes and flights.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.Backend.Req;
import stubs.backend.Places.Stop;

/**
 * Registers the stub's trip operations with Backend.route and runs the simulated fleet behind
 * them. A quote prices the path through the stops from the vehicle specification's tariff, applies
 * any promotion or loyalty discount, and stores the result as an offer under a random id for 15
 * minutes; confirm moves that offer into bookings with a new id and reference. tick() advances the
 * clock: free cars cruise around their vendor's centre, and step() moves each booking through the
 * statuses from BookedNotActive or BookedActive to PaymentRequired or Completed. The waits between
 * statuses come from the simulation settings, scaled by speedFactor. set() records each status
 * change as a user event and frees the car once a booking ends, while flight timetables are
 * computed from the airport, airline and date rather than stored.
 */
final class Trips {

    private Trips() { }

    static final ZoneId ZONE = ZoneId.of("Europe/London");
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static final class Vehicle {
        String callSign, driver, badge, reg, make, model, colour, vendorId;
        int spec;
        float rating;
        double lat, lng, heading, homeLat, homeLng;
        Integer booking;
        List<double[]> path = new ArrayList<>();
        int next;
    }

    /** A booking, or before it is confirmed an offer (a quote kept under its offer id). */
    static final class Booking {
        int id, userId, spec, rating, stage;
        String offerId, note, ref, vendorId, currency, status = "BookedActive", callSign, flight, txn, paymentStatus;
        List<Stop> stops;
        long pickup, created, since, expires;
        boolean asap, payAtEnd, fixed, held, pendingAuthorisation, canChargeFee = true;
        JsonElement payment;
        double price, upper, loyaltyUsed, loyaltyReward, gratuity;
        Double original, preAuth, fare, cancellationCharge;
        final List<double[]> driven = new ArrayList<>();
        List<double[]> route = new ArrayList<>();
        int next;
    }

    static final class Event {
        int id, bookingId;
        String type, message, label, details, ref;
        long time;
        boolean display = true;
    }

    static void routes() {
        Backend.route(Trips::vendor, "GetBookingVendor");
        Backend.route(Trips::quote, "SearchBestOfferPapp5");
        Backend.route(Trips::confirm, "AppConfirmOffer");
        Backend.route(Trips::bookingById, "GetAppBookingById");
        Backend.route(Trips::bookingList, "GetAppBookingListForUser");
        Backend.route(Trips::events, "GetAppEventsForUser");
        Backend.route(Trips::cancel, "AppCancelBooking");
        Backend.route(Trips::release, "ReleaseBooking");
        Backend.route(Trips::rate, "RateJourney");
        Backend.route(Trips::carLocation, "GetCarLocation");
        Backend.route(Trips::carDetails, "GetCarDetails");
        Backend.route(Trips::bookingRoute, "GetBookingRoute");
        Backend.route(Trips::markers, "GetVehicleMarkers");
        Backend.route(Trips::capSpecifications, "GetAppVehicleSpecifications");
        Backend.route(Trips::airlines, "GetAirlines");
        Backend.route(Trips::flights, "GetFlightsByAirportAndAirline");
        Backend.route(Trips::loyalty, "GetLoyaltyCardTransactionsFromDate");
        Backend.route(Trips::travelPrograms, "GetTravelPrograms");
        Backend.route(Trips::travelQuestion, "ValidateTravelProgramQA");
        Backend.route(Trips::driverImage, "GetDriverImageForBooking");
    }

    // ---- time ----

    /** The fleet's local time with its offset, so the app reads the same instant in any zone. */
    static String local(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
    }

    static String utc(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneOffset.UTC).format(LOCAL) + "Z";
    }

    private static final Pattern WCF = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    /** ISO-8601 (local to the fleet when it has no zone), WCF "/Date(ms)/" or epoch milliseconds. */
    static Long parseDate(String s) {
        if (s == null || s.isBlank()) return null;
        Matcher m = WCF.matcher(s);
        if (m.find()) return Long.parseLong(m.group(1));
        if (s.matches("-?\\d{10,}")) return Long.parseLong(s);
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s).atZone(ZONE).toInstant().toEpochMilli();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    static JsonObject sim() {
        return Backend.S.cfg("simulation");
    }

    /** Simulated seconds become this many real milliseconds. */
    static long ms(double seconds) {
        return Math.round(seconds * 1000 / Json.d(sim(), 1, "speedFactor"));
    }

    // ---- fleet ----

    static void seedFleet(State s) {
        JsonArray drivers = s.list("drivers"), cars = s.list("cars");
        int n = 0;
        for (JsonElement ve : s.list("vendors")) {
            JsonObject v = ve.getAsJsonObject();
            double[] c = Json.latLng(v.get("centre"));
            double radius = 6000;
            for (JsonElement se : s.list("vehicleSpecifications")) {
                int spec = Json.i(se, 1, "id");
                for (int k = 0; k < Json.i(v, 3, "vehiclesPerSpecification"); k++, n++) {
                    Vehicle x = new Vehicle();
                    JsonObject d = drivers.get(n % drivers.size()).getAsJsonObject();
                    JsonObject car = cars.get((n + spec) % cars.size()).getAsJsonObject();
                    x.vendorId = Json.s(v, "", "vendorId");
                    x.callSign = String.valueOf(100 + n);
                    x.driver = Json.s(d, "", "name");
                    x.rating = (float) Json.d(d, 4.5, "rating");
                    x.badge = "B" + (4000 + n * 7);
                    x.make = Json.s(car, "", "make");
                    x.model = Json.s(car, "", "model");
                    x.colour = Json.s(car, "", "colour");
                    x.reg = String.format("%s%02d %c%c%c", "MA", 18 + n % 7, 'A' + n % 26, 'B' + (n * 3) % 24, 'C' + (n * 5) % 23);
                    x.spec = spec;
                    x.homeLat = c[0];
                    x.homeLng = c[1];
                    x.lat = c[0] + (s.random.nextDouble() - 0.5) * radius / 111000;
                    x.lng = c[1] + (s.random.nextDouble() - 0.5) * radius / 66600;
                    s.vehicles.add(x);
                }
            }
        }
    }

    static Vehicle vehicle(String callSign) {
        for (Vehicle v : Backend.S.vehicles) if (v.callSign.equals(callSign)) return v;
        return null;
    }

    /** Moves along a path by the given metres; true once the end is reached. */
    private static boolean advance(double[] pos, List<double[]> path, int[] next, double metres, List<double[]> trail) {
        while (next[0] < path.size() && metres > 0) {
            double[] t = path.get(next[0]);
            double d = Places.distance(pos[0], pos[1], t[0], t[1]);
            if (d <= metres) {
                pos[0] = t[0];
                pos[1] = t[1];
                metres -= d;
                next[0]++;
                if (trail != null) trail.add(t);
            } else {
                pos[0] += (t[0] - pos[0]) * metres / d;
                pos[1] += (t[1] - pos[1]) * metres / d;
                metres = 0;
            }
        }
        return next[0] >= path.size();
    }

    /** Runs the clock: free cars cruise, booked cars drive their routes, bookings change status. */
    static void tick() {
        State s = Backend.S;
        long now = System.currentTimeMillis();
        if (s.lastTick == 0 || now - s.lastTick > 60000) s.lastTick = now;
        double secs = (now - s.lastTick) / 1000.0 * Json.d(sim(), 1, "speedFactor");
        s.lastTick = now;
        double metres = secs * Json.d(sim(), 30, "averageSpeedKmh") / 3.6;
        for (Vehicle v : s.vehicles) {
            if (v.booking != null) continue;
            if (v.next >= v.path.size()) {
                // Cruise to a random point within about 3 km of the fleet's centre.
                double[] to = {v.homeLat + (s.random.nextDouble() - 0.5) * 0.054, v.homeLng + (s.random.nextDouble() - 0.5) * 0.09};
                v.path = Places.path(List.of(new double[]{v.lat, v.lng}, to));
                v.next = 0;
            }
            move(v, v.path, metres * 0.3, null);
        }
        for (Booking b : s.bookings.values()) step(b, now, metres);
    }

    private static boolean move(Vehicle v, List<double[]> path, double metres, Booking b) {
        double[] pos = {v.lat, v.lng};
        int[] next = {b == null ? v.next : b.next};
        boolean done = advance(pos, path, next, metres, b != null && b.status.equals("PassengerOnBoard") ? b.driven : null);
        if (Places.distance(v.lat, v.lng, pos[0], pos[1]) > 1) v.heading = Places.bearing(v.lat, v.lng, pos[0], pos[1]);
        v.lat = pos[0];
        v.lng = pos[1];
        if (b == null) v.next = next[0];
        else b.next = next[0];
        return done;
    }

    private static void step(Booking b, long now, double metres) {
        JsonObject sim = sim();
        long in = now - b.since;
        Vehicle v = b.callSign == null ? null : vehicle(b.callSign);
        switch (b.status) {
            case "BookedNotActive" -> {
                if (in >= ms(Json.d(sim, 20, "confirmAfterSeconds"))) set(b, "Confirmed", now);
            }
            case "Confirmed" -> {
                if (!b.held && now >= b.pickup - ms(60 * Json.d(sim, 15, "activateMinutesBefore"))) set(b, "BookedActive", now);
                else if (b.held && now >= b.pickup) b.held = false;
            }
            case "BookedActive" -> {
                // A travel booking waits for its account to authorise it.
                if (b.pendingAuthorisation && in >= ms(Json.d(sim, 20, "confirmAfterSeconds"))) b.pendingAuthorisation = false;
                if (b.held || b.pendingAuthorisation || "Pending".equals(b.paymentStatus)) return;
                if (in < ms(Json.d(sim, 15, "dispatchAfterSeconds"))) return;
                Vehicle car = nearestFree(b.stops.get(0).lat, b.stops.get(0).lng, b.spec, b.vendorId);
                if (car == null) return;
                car.booking = b.id;
                b.callSign = car.callSign;
                b.route = Places.path(List.of(new double[]{car.lat, car.lng}, new double[]{b.stops.get(0).lat, b.stops.get(0).lng}));
                b.next = 0;
                set(b, "Dispatched", now);
            }
            case "Dispatched" -> {
                if (v != null && move(v, b.route, metres, b)) set(b, "VehicleArrived", now);
            }
            case "VehicleArrived" -> {
                if (in >= ms(Json.d(sim, 30, "boardAfterSeconds"))) {
                    List<double[]> pts = new ArrayList<>();
                    for (Stop st : b.stops) pts.add(new double[]{st.lat, st.lng});
                    b.route = Places.path(pts);
                    b.next = 0;
                    b.driven.add(pts.get(0));
                    b.stage = 1;
                    set(b, "PassengerOnBoard", now);
                }
            }
            case "PassengerOnBoard" -> {
                if (v == null) return;
                boolean done = move(v, b.route, metres, b);
                // The stage is the stop the car is heading to: pass each via within 30 m.
                while (b.stage < b.stops.size() - 1 && Places.distance(v.lat, v.lng, b.stops.get(b.stage).lat, b.stops.get(b.stage).lng) < 30) b.stage++;
                if (done) {
                    b.stage = b.stops.size() - 1;
                    set(b, "ArrivedAtDestination", now);
                }
            }
            case "ArrivedAtDestination" -> {
                if (in >= ms(Json.d(sim, 10, "completeAfterSeconds"))) {
                    b.fare = b.fixed ? b.price : Math.min(b.upper, round(b.price + (b.upper - b.price) * Backend.S.random.nextDouble()));
                    if (b.payAtEnd) set(b, "PaymentRequired", now);
                    else complete(b, now);
                }
            }
            default -> { }
        }
    }

    static void complete(Booking b, long now) {
        State.User u = Backend.S.users.get(b.userId);
        JsonObject scheme = Backend.S.cfg("loyalty");
        if (u != null && !u.deleted && Backend.S.pref("LoyaltyEnabled", false)) {
            if (b.loyaltyUsed > 0) ledger(u, -b.loyaltyUsed, "Redeemed on booking " + b.ref, b.id);
            b.loyaltyReward = round(b.fare * Json.d(scheme, 0.05, "rewardPerUnit"));
            if (b.loyaltyReward > 0) ledger(u, b.loyaltyReward, "Earned on booking " + b.ref, b.id);
        }
        if (b.txn != null) Wallet.capture(b);
        set(b, "Completed", now);
    }

    static void ledger(State.User u, double amount, String text, int bookingId) {
        u.loyaltyBalance = round(u.loyaltyBalance + amount);
        u.loyalty.add(0, Json.o("Amount", round(amount), "Description", text, "BookingId", bookingId,
                "TransactionDate", local(System.currentTimeMillis()), "Balance", u.loyaltyBalance));
    }

    static void set(Booking b, String status, long now) {
        b.status = status;
        b.since = now;
        if (List.of("Completed", "Cancelled", "NoFare").contains(status) && b.callSign != null) {
            Vehicle v = vehicle(b.callSign);
            if (v != null && Integer.valueOf(b.id).equals(v.booking)) {
                v.booking = null;
                v.path = new ArrayList<>();
            }
        }
        State.User u = Backend.S.users.get(b.userId);
        int type = List.of("Confirmed", "Dispatched", "VehicleArrived", "PassengerOnBoard", "ArrivedAtDestination",
                "PaymentRequired", "Completed", "NoFare", "Cancelled").indexOf(status) + 1;
        if (u == null || type == 0) return;
        Event e = new Event();
        e.bookingId = b.id;
        e.type = String.valueOf(type);
        e.time = now;
        e.ref = b.ref;
        e.label = status.replaceAll("([a-z])([A-Z])", "$1 $2");
        Vehicle v = b.callSign == null ? null : vehicle(b.callSign);
        e.message = switch (status) {
            case "Confirmed" -> "Your booking " + b.ref + " is confirmed.";
            case "Dispatched" -> v == null ? "A car is on its way." : v.colour + " " + v.make + " " + v.model + " (" + v.reg + ") is on its way.";
            case "VehicleArrived" -> "Your car has arrived.";
            case "PaymentRequired" -> String.format(Locale.UK, "Please pay %.2f %s for booking %s.", b.fare, b.currency, b.ref);
            case "Cancelled" -> "Booking " + b.ref + " was cancelled.";
            default -> "Booking " + b.ref + ": " + e.label + ".";
        };
        if (status.equals("Cancelled")) {
            e.details = Backend.GSON.toJson(Json.o("cancellationReason", "CancelledByPassenger", "cancellationCharge", b.cancellationCharge, "currency", b.currency));
        }
        Backend.S.event(u, e);
    }

    static Vehicle nearestFree(double lat, double lng, int spec, String vendorId) {
        Vehicle best = null;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            double bd = Double.MAX_VALUE;
            for (Vehicle v : Backend.S.vehicles) {
                if (v.booking != null || (pass == 0 && v.spec != spec) || (vendorId != null && !vendorId.equals(v.vendorId))) continue;
                double d = Places.distance(lat, lng, v.lat, v.lng);
                if (d < bd) {
                    bd = d;
                    best = v;
                }
            }
        }
        return best;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- vendors, quotes, offers ----

    static JsonObject vendorFor(double lat, double lng) {
        for (JsonElement e : Backend.S.list("vendors")) {
            JsonObject v = e.getAsJsonObject();
            double[] c = Json.latLng(v.get("centre"));
            if (Places.distance(lat, lng, c[0], c[1]) <= Json.d(v, 10, "radiusKm") * 1000) return v;
        }
        return null;
    }

    static JsonObject spec(int id) {
        for (JsonElement e : Backend.S.list("vehicleSpecifications")) if (Json.i(e, -1, "id") == id) return e.getAsJsonObject();
        return null;
    }

    static List<Stop> stops(Req r) {
        List<Stop> out = new ArrayList<>();
        for (String k : new String[]{"pickupAddress", "via1Address", "via2Address", "destinationAddress"}) {
            Stop s = Stop.of(r.e(k));
            if (s != null) out.add(s);
            else if (k.startsWith("pickup")) throw Backend.refusal("Err040", "The pickup address has no position");
        }
        return out;
    }

    static int requestedSpec(Req r) {
        JsonElement list = r.e("vehicleSpecifications");
        if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) return Json.i(list.getAsJsonArray().get(0), 1, "vehicleSpecification");
        return 1;
    }

    private static Object vendor(Req r) {
        Backend.auth(r);
        Stop pickup = stops(r).get(0);
        JsonObject v = vendorFor(pickup.lat, pickup.lng);
        if (v == null) throw Backend.refusal("Err045", "No taxi company serves this pickup");
        String home = Json.s(Backend.S.settings, "72110", "homeVendorId");
        String id = Json.s(v, "", "vendorId");
        return Backend.ok(r, Json.o("VendorId", id, "IsVendorLocal", id.equals(home)));
    }

    static double tariff(JsonObject spec, double metres, long seconds, long pickup) {
        JsonElement t = Json.get(spec, "tariff");
        double p = Json.d(t, 3, "base") + Json.d(t, 1.5, "perKm") * metres / 1000 + Json.d(t, 0.2, "perMinute") * seconds / 60.0;
        int hour = LocalDateTime.ofInstant(Instant.ofEpochMilli(pickup), ZONE).getHour();
        if (hour >= 22 || hour < 6) p *= Json.d(t, 1.5, "nightMultiplier");
        return Math.max(Json.d(t, 5, "minimum"), Math.round(p * 10) / 10.0);
    }

    private static Object quote(Req r) {
        State.User u = Backend.auth(r);
        List<Stop> stops = stops(r);
        if (stops.size() < 2) throw Backend.refusal("Err041", "A destination is needed for a quote");
        boolean asap = !Boolean.FALSE.equals(r.b("isAsap"));
        Long when = parseDate(r.s("pickUpDate"));
        long now = System.currentTimeMillis();
        long pickup = asap || when == null ? now : when;
        if (!asap && pickup < now - 60000) throw Backend.refusal("Err042", "The pickup time has passed");
        int specId = requestedSpec(r);
        JsonObject spec = spec(specId);
        if (spec == null) throw Backend.refusal("Err043", "Unknown vehicle type");
        Stop p = stops.get(0);
        JsonObject vendor = vendorFor(p.lat, p.lng);
        if (vendor == null) throw Backend.refusal("Err045", "No taxi company serves this pickup");
        String vendorId = Json.s(vendor, "", "vendorId");
        boolean local = vendorId.equals(Json.s(Backend.S.settings, "72110", "homeVendorId"));
        JsonElement payment = r.e("paymentType");
        String type = Wallet.type(payment);
        if (!local && "CASH".equals(type)) throw Backend.refusal("Err033", "Cash is not accepted for this journey");
        List<double[]> pts = new ArrayList<>();
        for (Stop s : stops) pts.add(new double[]{s.lat, s.lng});
        List<double[]> path = Places.path(pts);
        double metres = Places.length(path);
        double price = tariff(spec, metres, Places.seconds(metres), pickup);
        boolean fixed = Json.bool(Backend.S.settings, "fixedPrices") != Boolean.FALSE;
        Booking o = new Booking();
        int mode = Json.i(r.in, 1, "loyaltyCardMode");
        String code = r.s("loyaltyCardNumber");
        if (mode == 2 && code != null) {
            JsonObject promo = null;
            for (JsonElement e : Backend.S.list("promotions")) if (code.trim().equalsIgnoreCase(Json.s(e, "", "code"))) promo = e.getAsJsonObject();
            String reason = promo == null ? "The promotion code is not recognised"
                    : (parseDate(Json.s(promo, null, "validTo")) != null && pickup > parseDate(Json.s(promo, null, "validTo"))) ? "The promotion code has expired"
                    : price < Json.d(promo, 0, "minimumFare") ? "The fare is below the promotion's minimum" : null;
            if (reason != null) throw Backend.refusal("Err060", reason);
            o.original = price;
            price = Math.max(0, round(price * (1 - Json.d(promo, 0, "percent") / 100) - Json.d(promo, 0, "amount")));
        }
        boolean hasLoyalty = false;
        if (mode == 0) {
            JsonObject scheme = Backend.S.cfg("loyalty");
            double threshold = Json.d(scheme, 5, "rewardThreshold");
            if (u.loyaltyBalance >= threshold && (u.loyaltyBalance >= price || Backend.S.pref("AllowLoyaltyBelowQuote", false))) {
                o.original = price;
                o.loyaltyUsed = Math.min(u.loyaltyBalance, price);
                price = round(price - o.loyaltyUsed);
                hasLoyalty = true;
            }
        }
        Vehicle car = asap ? nearestFree(p.lat, p.lng, specId, vendorId) : null;
        long eta = car == null ? 0 : Math.max(1, (Places.seconds(Places.length(Places.path(List.of(new double[]{car.lat, car.lng}, pts.get(0))))) + 59) / 60
                + Math.round(Json.d(sim(), 15, "dispatchAfterSeconds") / 60));
        o.offerId = Backend.S.token();
        o.userId = u.id;
        o.stops = stops;
        o.pickup = pickup;
        o.asap = asap;
        o.spec = specId;
        o.vendorId = vendorId;
        o.payment = payment;
        o.price = price;
        o.upper = fixed ? price : round(price * 1.2);
        o.fixed = fixed;
        o.currency = Backend.S.pref("DefaultCurrency");
        o.payAtEnd = Json.bool(vendor, "payAtEnd") == Boolean.TRUE && Wallet.find(u, payment) != null && Wallet.find(u, payment).payAtEnd;
        o.preAuth = !o.payAtEnd && List.of("CREDIT_CARD", "GOOGLE_PAY", "APPLE_PAY").contains(type) ? round(o.upper * (1 + Json.d(Backend.S.settings, 0.2, "preAuthMargin"))) : null;
        o.note = r.s("driverNote");
        o.expires = System.currentTimeMillis() + 15 * 60000;
        Backend.S.offers.put(o.offerId, o);
        JsonObject c = Json.o("OfferId", o.offerId, "Currency", o.currency,
                "DisplayPrice", Json.o("Price", o.price, "PriceUpper", fixed ? null : o.upper, "OriginalPrice", o.original, "PreAuthPrice", o.preAuth, "CompletedPrice", null),
                "IsPayAtEnd", o.payAtEnd, "IsFixedPrice", fixed, "CabExchangeVendorId", vendorId,
                "DisplayETA", asap && car != null ? eta : null, "AverageETA", asap ? Math.max(eta, 5) : null,
                "HasLoyalty", hasLoyalty, "VendorMessage", Json.s(vendor, null, "message"));
        return Backend.ok(r, c);
    }

    private static Object confirm(Req r) {
        State.User u = Backend.auth(r);
        Booking b = Backend.S.offers.get(r.s("offerId"));
        long now = System.currentTimeMillis();
        if (b == null || b.userId != u.id) throw Backend.error("Err010", "The quote was not found; please search again");
        if (b.expires < now) throw Backend.error("Err011", "The quote has expired; please search again");
        if (Wallet.find(u, b.payment) == null) throw Backend.error("Err012", "The payment method is not in your wallet");
        if (r.s("cv2") != null && !r.s("cv2").matches("\\d{3,4}")) throw Backend.error("Err020", "The security code is not valid");
        if (!Boolean.FALSE.equals(r.b("detectDuplicateBookings"))) {
            for (Booking o : Backend.S.bookings.values()) {
                if (o.userId == u.id && active(o) && Math.abs(b.pickup - o.pickup) < 30 * 60000
                        && Places.distance(b.stops.get(0).lat, b.stops.get(0).lng, o.stops.get(0).lat, o.stops.get(0).lng) < 200) {
                    throw Backend.warning("warning003", "You already have a booking from here at this time");
                }
            }
        }
        if (b.asap && nearestFree(b.stops.get(0).lat, b.stops.get(0).lng, b.spec, b.vendorId) == null) {
            throw Backend.error("Err007", "No car is available");
        }
        Backend.S.offers.remove(b.offerId);
        b.id = Backend.S.nextBookingId++;
        b.ref = "A" + b.id + "-" + Backend.S.digits(3);
        b.created = now;
        b.since = now;
        b.flight = r.e("flightDetails") == null ? null : r.e("flightDetails").toString();
        b.held = b.flight != null && !b.asap;
        b.canChargeFee = !Boolean.FALSE.equals(r.b("CanChargeCancellationFee"));
        b.pendingAuthorisation = "TRAVEL_ACCOUNT".equals(Wallet.type(b.payment)) && Json.bool(sim(), "authoriseTravelBookings") == Boolean.TRUE;
        b.status = b.asap ? "BookedActive" : "BookedNotActive";
        Backend.S.bookings.put(b.id, b);
        JsonObject content = booking(b);
        String type = Wallet.type(b.payment);
        if (!b.payAtEnd && List.of("CREDIT_CARD", "GOOGLE_PAY", "PAYPAL").contains(type)) {
            JsonObject pay = Wallet.authorise(b, "CREDIT_CARD".equals(type));
            content = booking(b);
            if (pay != null) content.add("CREDIT_CARD".equals(type) ? "ThreeDSecureResult" : "AppInitiatedPurchase", pay);
        }
        Backend.log("booking " + b.ref + " placed for " + u.email + (b.note == null ? "" : ", note to driver: " + b.note));
        return Backend.ok(r, content);
    }

    static boolean active(Booking b) {
        return !List.of("Completed", "Cancelled", "NoFare", "Stopped").contains(b.status);
    }

    static Booking own(Req r, State.User u) {
        Booking b = Backend.S.bookings.get(Json.i(r.in, -1, "bookingId"));
        if (b == null || b.userId != u.id) throw Backend.error("Err404", "No such booking");
        return b;
    }

    /** The booking as the app reads it (BookingContent). */
    static JsonObject booking(Booking b) {
        Vehicle v = b.callSign == null ? null : vehicle(b.callSign);
        JsonObject spec = spec(b.spec);
        JsonObject vendor = null;
        for (JsonElement e : Backend.S.list("vendors")) if (Json.s(e, "", "vendorId").equals(b.vendorId)) vendor = e.getAsJsonObject();
        String[] stageNames = {"PICKUP", "VIA_1", "VIA_2", "DROP_OFF"};
        int stage = b.stage == 0 ? 0 : b.stage == b.stops.size() - 1 ? 3 : b.stage;
        Wallet.Method m = Wallet.find(Backend.S.users.get(b.userId), b.payment);
        JsonObject o = Json.o("BookingId", b.id, "AuthorizationReference", b.ref, "AuthorizationReferenceShort", b.ref.split("-")[0],
                "BookingStatus", b.status, "BookingStageType", stageNames[stage], "BookingType", b.asap ? 1 : 0,
                "IsPreBook", !b.asap, "IsPendingAuthorisation", b.pendingAuthorisation,
                "PickupDate", local(b.pickup), "UtcPickupDate", utc(b.pickup),
                "VehicleSpecification", Json.o("Id", b.spec, "Name", spec == null ? "" : Json.s(spec, "", "name")),
                "VehicleDetails", v == null ? null : vehicleDetails(v, false),
                "DriverTelephoneNumber", v == null ? null : "07700 900" + v.callSign,
                "VendorName", vendor == null ? null : Json.s(vendor, null, "name"),
                "VendorPhone", vendor == null ? null : Json.s(vendor, null, "phone"),
                // A partner company (not the home fleet) runs the booking; an "igo" partner is an iGo vendor.
                "IsMultiCompany", vendor != null && !b.vendorId.equals(Json.s(Backend.S.settings, "72110", "homeVendorId")),
                "IsIgo", vendor != null && Json.bool(vendor, "igo") == Boolean.TRUE,
                "PaymentMethod", m == null ? b.payment : Wallet.paymentMethod(m),
                "CardType", m == null || m.cardType == null ? null : String.valueOf(Wallet.cardCode(m.cardType)),
                "CardLastFour", m == null ? null : m.lastFour,
                "PaymentAccount", m != null && m.account != null ? m.description : null,
                "IsPayAtEnd", b.payAtEnd, "Currency", b.currency, "IsFixedPrice", b.fixed, "Fare", b.fare,
                "DisplayPrice", Json.o("Price", b.price, "PriceUpper", b.fixed ? null : b.upper, "OriginalPrice", b.original,
                        "PreAuthPrice", b.preAuth, "CompletedPrice", b.status.equals("Completed") ? b.fare == null ? null : round(b.fare + b.gratuity) : null),
                "Gratuity", b.gratuity > 0 ? Json.o("Value", b.gratuity) : null,
                "HasLoyalty", b.loyaltyUsed > 0, "LoyaltyReward", b.loyaltyReward,
                "IsLoyaltySchemeCash", Json.bool(Backend.S.cfg("loyalty"), "isCashScheme") != Boolean.FALSE,
                "CanChargeCancellationFee", b.canChargeFee, "VendorRating", b.rating,
                "IsFlight", b.flight != null,
                "PickupMessage", b.held ? "Press Ready when you have collected your luggage." : null,
                "PickupMessageLabel", b.held ? "Ready" : null);
        String[] keys = {"FromAddress", "Via1Address", "Via2Address", "ToAddress"};
        for (int i = 0; i < b.stops.size(); i++) {
            Stop s = b.stops.get(i);
            int k = i == 0 ? 0 : i == b.stops.size() - 1 ? 3 : i;
            o.add(keys[k], Json.o("AddressLines", s.text, "Latitude", s.lat, "Longitude", s.lng));
        }
        return o;
    }

    static JsonObject vehicleDetails(Vehicle v, boolean photo) {
        return Json.o("VehicleCallSign", v.callSign, "VehicleColour", v.colour, "VehicleMake", v.make, "VehicleModel", v.model,
                "VehicleRegistrationNumber", v.reg, "DriverName", v.driver, "DriverForename", v.driver.split(" ")[0],
                "BadgeId", v.badge, "Rating", v.rating,
                "ImageEncoded", photo ? java.util.Base64.getEncoder().encodeToString(Images.driver(v)) : null,
                "VehicleLatitude", v.lat, "VehicleLongitude", v.lng, "VehicleHeading", (float) v.heading);
    }

    private static Object bookingById(Req r) {
        return Backend.ok(r, booking(own(r, Backend.auth(r))));
    }

    private static Object bookingList(Req r) {
        State.User u = Backend.auth(r);
        List<Booking> list = new ArrayList<>();
        for (Booking b : Backend.S.bookings.values()) if (b.userId == u.id) list.add(b);
        list.sort(Comparator.comparingLong((Booking b) -> b.pickup).reversed());
        JsonArray out = new JsonArray();
        for (Booking b : list) out.add(booking(b));
        return Backend.ok(r, out);
    }

    private static Object events(Req r) {
        State.User u = Backend.auth(r);
        int last = Json.i(r.in, 0, "lastEvent");
        JsonArray out = new JsonArray();
        int marker = last;
        for (Event e : u.events) {
            if (e.id <= last) continue;
            out.add(Json.o("BookingId", e.bookingId, "EventId", e.id, "EventMessage", e.message, "EventStatusLabel", e.label,
                    "EventTime", local(e.time), "EventType", e.type, "DisplayEventToUser", e.display,
                    "EventDetails", e.details, "AuthorizationReference", e.ref));
            marker = Math.max(marker, e.id);
        }
        return Backend.ok(r, Json.o("LastEvent", String.valueOf(marker), "UserEvents", out));
    }

    private static Object cancel(Req r) {
        State.User u = Backend.auth(r);
        Booking b = own(r, u);
        if (!active(b) || List.of("PassengerOnBoard", "ArrivedAtDestination", "PaymentRequired").contains(b.status)) {
            return Backend.ok(r, Json.o("Success", false));
        }
        boolean charge = b.canChargeFee && List.of("Dispatched", "VehicleArrived").contains(b.status);
        b.cancellationCharge = charge ? Json.d(Backend.S.settings, 5, "cancellationCharge") : 0.0;
        // A charged cancellation's fare is the charge: the app shows it once the cancellation is processed.
        if (charge) b.fare = b.cancellationCharge;
        if (charge && b.txn != null) Wallet.charge(b, b.cancellationCharge);
        set(b, "Cancelled", System.currentTimeMillis());
        return Backend.ok(r, Json.o("Success", true));
    }

    private static Object release(Req r) {
        Booking b = own(r, Backend.auth(r));
        if (!active(b)) throw Backend.error("Err050", "The booking is no longer active");
        b.held = false;
        if (List.of("BookedNotActive", "Confirmed").contains(b.status)) set(b, "BookedActive", System.currentTimeMillis());
        return Backend.ok(r, true);
    }

    private static Object rate(Req r) {
        Booking b = own(r, Backend.auth(r));
        int stars = Json.i(r.in, 0, "starRating");
        if (!b.status.equals("Completed")) throw Backend.error("Err051", "Only completed journeys can be rated");
        if (stars < 1 || stars > 5) throw Backend.error("Err052", "The rating must be between 1 and 5 stars");
        b.rating = stars;
        Backend.log("booking " + b.ref + " rated " + stars + ": " + r.s("feedback"));
        return Backend.ok(r, true);
    }

    private static Vehicle car(Booking b) {
        Vehicle v = b.callSign == null ? null : vehicle(b.callSign);
        if (v == null) throw Backend.error("Err053", "No car has been assigned yet");
        return v;
    }

    private static Object carLocation(Req r) {
        Booking b = own(r, Backend.auth(r));
        Vehicle v = car(b);
        JsonObject res = Backend.ok(r, null);
        JsonObject inner = res.getAsJsonObject(Backend.resultKey(r.op));
        inner.add("VehicleLatLng", Json.o("latitude", v.lat, "longitude", v.lng));
        inner.addProperty("VehicleCallSign", v.callSign);
        inner.addProperty("VehicleHeading", (float) v.heading);
        return res;
    }

    private static Object carDetails(Req r) {
        Booking b = own(r, Backend.auth(r));
        Vehicle v = car(b);
        JsonObject res = Backend.ok(r, vehicleDetails(v, true));
        res.getAsJsonObject(Backend.resultKey(r.op)).add("VehicleLatLng", Json.o("latitude", v.lat, "longitude", v.lng));
        return res;
    }

    private static Object bookingRoute(Req r) {
        Booking b = own(r, Backend.auth(r));
        if (b.driven.size() < 2) throw Backend.error("Err054", "The journey has no recorded route");
        return Backend.ok(r, Json.o("BookingRoute", Places.encode(b.driven)));
    }

    private static Object markers(Req r) {
        double[] at = Json.latLng(r.e("request", "GetVehicleMarkersRequest"));
        if (at == null) {
            Double la = r.d("pickupLat", "latitude", "lat"), ln = r.d("pickupLng", "longitude", "lng");
            at = la == null || ln == null ? null : new double[]{la, ln};
        }
        if (at == null) throw Backend.error("Err400", "No position given");
        double radius = Json.d(r.in, 5000, "radius");
        int spec = Json.i(r.in, 0, "vehicleSpecification");
        JsonArray out = new JsonArray();
        for (Vehicle v : Backend.S.vehicles) {
            if (v.booking != null || (spec > 0 && v.spec != spec) || Places.distance(at[0], at[1], v.lat, v.lng) > radius) continue;
            out.add(Json.o("CallSign", v.callSign, "VehicleSpecification", v.spec, "Latitude", v.lat, "Longitude", v.lng, "Heading", (float) v.heading));
        }
        return Backend.ok(r, Json.o("VehicleMarkers", out));
    }

    private static Object capSpecifications(Req r) {
        State.User u = Backend.auth(r);
        JsonObject acc = Wallet.directoryFor(u, Json.i(r.in, 0, "capAccountId"));
        JsonArray out = new JsonArray();
        JsonObject names = acc == null ? new JsonObject() : acc.has("specificationNames") ? acc.getAsJsonObject("specificationNames") : new JsonObject();
        names.entrySet().forEach(e -> out.add(Json.o("SpecificationId", Integer.parseInt(e.getKey()), "Name", e.getValue().getAsString())));
        return Backend.ok(r, out);
    }

    // ---- flights ----

    private static Object airlines(Req r) {
        return Backend.ok(r, Backend.S.list("airlines"));
    }

    /** A timetable computed from the airport, the airline and the date: four arrivals a day. */
    private static Object flights(Req r) {
        String airline = r.s("airlineCode");
        Stop at = Stop.of(r.e("airportAddress"));
        String airport = at == null || at.place == null ? null : at.place.airport;
        if (airport == null) throw Backend.error("Err062", "There is no flight information for this pickup");
        Long day = parseDate(r.s("date"));
        LocalDate date = LocalDateTime.ofInstant(Instant.ofEpochMilli(day == null ? System.currentTimeMillis() : day), ZONE).toLocalDate();
        JsonObject al = null;
        for (JsonElement e : Backend.S.list("airlines")) {
            if (Json.s(e, "", "CodeIATA").equalsIgnoreCase(airline) || Json.s(e, "", "CodeICAO").equalsIgnoreCase(airline)) al = e.getAsJsonObject();
        }
        if (al == null) throw Backend.error("Err061", "Unknown airline");
        JsonArray origins = Backend.S.list("flightOrigins");
        JsonArray out = new JsonArray();
        int seed = Math.abs((airport + airline + date).hashCode());
        for (int k = 0; k < 4; k++) {
            int minutes = 6 * 60 + ((seed >> k) % 60) + k * 240;
            long arrive = date.atTime(minutes / 60, minutes % 60).atZone(ZONE).toInstant().toEpochMilli();
            JsonObject from = origins.get((seed + k) % origins.size()).getAsJsonObject();
            long flown = (long) (Json.d(from, 2, "hours") * 3600000);
            out.add(Json.o("FlightAirline", al, "FlightCodeAndNumber", Json.s(al, "", "CodeIATA") + (100 + (seed + k * 37) % 900),
                    "DepartureAirportCode", Json.s(from, "", "code"), "DepartureTime", clock(arrive - flown),
                    "ArrivalAirportCode", airport, "ArrivalTime", clock(arrive), "ArrivalDateUtc", utc(arrive)));
        }
        return Backend.ok(r, out);
    }

    /** A time as the timetable shows it: the fleet's local hours and minutes. */
    private static String clock(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    // ---- loyalty and travel programmes ----

    private static Object loyalty(Req r) {
        State.User u = Backend.auth(r);
        JsonObject scheme = Backend.S.cfg("loyalty");
        int page = Json.i(r.in, 0, "page");
        int size = Json.i(r.in, 50, "pageSize");
        JsonArray tx = new JsonArray();
        for (int i = page * size; i < Math.min(u.loyalty.size(), (page + 1) * size); i++) tx.add(u.loyalty.get(i));
        return Backend.ok(r, Json.o("LoyaltyRewardScheme", Json.o("Balance", u.loyaltyBalance, "Description", Json.s(scheme, null, "description"),
                        "IsCashScheme", Json.bool(scheme, "isCashScheme") != Boolean.FALSE, "RewardBalance", u.loyaltyBalance,
                        "RewardThreshold", Json.d(scheme, 5, "rewardThreshold"), "RewardPerUnit", Json.d(scheme, 0.05, "rewardPerUnit")),
                "Transactions", tx, "TotalCount", u.loyalty.size()));
    }

    static JsonObject program(JsonObject p, long accountId) {
        JsonArray qs = new JsonArray();
        JsonArray src = p.has("questions") ? p.getAsJsonArray("questions") : new JsonArray();
        for (JsonElement q : src) {
            qs.add(Json.o("ValidationQuestionId", Json.i(q, 0, "id"), "Question", Json.s(q, "", "question"),
                    "Answers", q.getAsJsonObject().get("answers"), "Answer", null));
        }
        return Json.o("TravelProgramId", Json.i(p, 0, "id"), "AccountId", accountId, "Name", Json.s(p, "", "name"),
                "Balance", p.get("balance"), "ValidationQuestions", qs);
    }

    private static Object travelPrograms(Req r) {
        State.User u = Backend.auth(r);
        Long when = parseDate(r.s("pickUpDate"));
        long at = when == null ? System.currentTimeMillis() : when;
        JsonArray out = new JsonArray();
        for (Wallet.Method m : u.wallet) {
            JsonObject acc = Wallet.directory(m.account);
            if (acc == null || !acc.has("travelPrograms")) continue;
            for (JsonElement e : acc.getAsJsonArray("travelPrograms")) {
                Long from = parseDate(Json.s(e, null, "validFrom")), to = parseDate(Json.s(e, null, "validTo"));
                if ((from == null || at >= from) && (to == null || at <= to)) out.add(program(e.getAsJsonObject(), m.id));
            }
        }
        return Backend.ok(r, out);
    }

    private static Object travelQuestion(Req r) {
        State.User u = Backend.auth(r);
        long programId = Json.i(r.in, -1, "travelProgramId");
        long questionId = Json.i(r.in, -1, "validationQuestionId");
        String answer = r.s("answer");
        for (Wallet.Method m : u.wallet) {
            JsonObject acc = Wallet.directory(m.account);
            if (acc == null || !acc.has("travelPrograms")) continue;
            for (JsonElement p : acc.getAsJsonArray("travelPrograms")) {
                if (Json.i(p, 0, "id") != programId) continue;
                for (JsonElement q : p.getAsJsonObject().getAsJsonArray("questions")) {
                    if (Json.i(q, 0, "id") != questionId) continue;
                    boolean ok = answer != null && !answer.isBlank();
                    String rule = Json.s(q, null, "pattern");
                    if (ok && rule != null) ok = answer.trim().matches(rule);
                    JsonElement answers = q.getAsJsonObject().get("answers");
                    if (ok && answers != null && answers.isJsonArray()) {
                        boolean listed = false;
                        for (JsonElement a : answers.getAsJsonArray()) listed |= a.getAsString().equalsIgnoreCase(answer.trim());
                        ok = listed;
                    }
                    return Backend.ok(r, ok);
                }
            }
        }
        throw Backend.error("Err404", "No such travel programme question");
    }

    private static Object driverImage(Req r) {
        Booking b = r.rest.length == 0 ? null : Backend.S.bookings.get(Integer.parseInt(r.rest[r.rest.length - 1]));
        Vehicle v = b == null || b.callSign == null ? null : vehicle(b.callSign);
        return v == null ? Backend.Raw.status(404) : Backend.Raw.of("image/png", Images.driver(v));
    }
}
