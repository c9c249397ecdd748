/*
 * Part of the stand-in for the booking backend and the payment providers' card endpoints: the
 * gazetteer (autocomplete, place details, reverse geocoding, address search), favourites,
 * recents, routes and snap-to-road, all computed from coordinates.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.backend.Backend.Req;

final class Places {

    private Places() { }

    /** A gazetteer entry, read with Gson from the data file. */
    static final class Place {
        String id, name, street = "", locality = "", postcode = "", category, airport;
        double lat, lng;
        JsonArray types = new JsonArray(), meetingPoints = new JsonArray();


        List<String> lines() {
            List<String> l = new ArrayList<>();
            for (String s : new String[]{name, street.equals(name) ? "" : street, locality, postcode}) if (!s.isEmpty()) l.add(s);
            return l;
        }

        String secondary() {
            List<String> l = lines();
            return String.join(", ", l.subList(1, l.size()));
        }

        String full() {
            return String.join(", ", lines());
        }

        String search() {
            return (name + " " + street + " " + locality + " " + postcode + " " + (airport == null ? "" : airport)).toLowerCase(Locale.ROOT);
        }
    }

    static final class Favourite {
        long id;
        String name, category;
        Stop stop;
    }

    /** A stop as the app sends it (StageAddress or AppAddress): its text and coordinates. */
    static final class Stop {
        String text;
        double lat, lng;
        Place place;

        static Stop of(JsonElement e) {
            double[] ll = Json.latLng(e);
            if (ll == null) return null;
            Stop s = new Stop();
            s.lat = ll[0];
            s.lng = ll[1];
            s.place = byId(Json.deepStr(e, "placeId"));
            if (s.place == null) s.place = nearest(s.lat, s.lng, 40);
            String text = Json.deepStr(e, "addressLines");
            s.text = text != null ? text : s.place != null ? s.place.full() : describe(s.lat, s.lng);
            return s;
        }

    }

    static void routes() {
        Backend.route(Places::autocomplete, "Autocomplete");
        Backend.route(Places::details, "AddressDetail");
        Backend.route(Places::geocode, "Geocode");
        Backend.route(Places::byQuery, "AppGetAddressesByQuery");
        Backend.route(Places::recents, "GetAppRecents");
        Backend.route(Places::recentsForLocation, "GetAppRecentsForLocation");
        Backend.route(Places::favourites, "GetMapMarkers");
        Backend.route(Places::saveFavourite, "SaveFavourite");
        Backend.route(Places::deleteFavourite, "DeleteFavourite");
        Backend.route(Places::route, "Route");
        Backend.route(Places::snap, "SnapToRoads");
    }

    // ---- geometry ----

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2), x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * A drivable-looking path through the points: each leg goes along one axis and then the other
     * (as a grid of streets would), sampled about every 100 m.
     */
    static List<double[]> path(List<double[]> stops) {
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i + 1 < stops.size(); i++) {
            double[] a = stops.get(i), b = stops.get(i + 1);
            double[] corner = (i % 2 == 0) ? new double[]{a[0], b[1]} : new double[]{b[0], a[1]};
            sample(out, a, corner);
            sample(out, corner, b);
        }
        if (!stops.isEmpty()) out.add(stops.get(stops.size() - 1));
        return out;
    }

    private static void sample(List<double[]> out, double[] a, double[] b) {
        int n = Math.max(1, (int) (distance(a[0], a[1], b[0], b[1]) / 100));
        for (int k = 0; k < n; k++) out.add(new double[]{a[0] + (b[0] - a[0]) * k / n, a[1] + (b[1] - a[1]) * k / n});
    }

    static double length(List<double[]> path) {
        double m = 0;
        for (int i = 0; i + 1 < path.size(); i++) m += distance(path.get(i)[0], path.get(i)[1], path.get(i + 1)[0], path.get(i + 1)[1]);
        return m;
    }

    /** Seconds to drive a path at the configured average speed. */
    static long seconds(double metres) {
        double kmh = Json.d(Backend.S.cfg("simulation"), 30, "averageSpeedKmh");
        return Math.round(metres / (kmh / 3.6));
    }

    /** Google's encoded polyline format. */
    static String encode(List<double[]> path) {
        StringBuilder s = new StringBuilder();
        long pl = 0, pg = 0;
        for (double[] p : path) {
            long la = Math.round(p[0] * 1e5), lg = Math.round(p[1] * 1e5);
            enc(s, la - pl);
            enc(s, lg - pg);
            pl = la;
            pg = lg;
        }
        return s.toString();
    }

    private static void enc(StringBuilder s, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            s.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        s.append((char) (v + 63));
    }

    // ---- gazetteer ----

    static Place byId(String id) {
        if (id == null) return null;
        for (Place p : Backend.S.places) if (p.id.equals(id)) return p;
        return null;
    }

    static Place nearest(double lat, double lng, double within) {
        Place best = null;
        double bd = within;
        for (Place p : Backend.S.places) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d <= bd) {
                bd = d;
                best = p;
            }
        }
        return best;
    }

    /** A street-level description of any point: the nearest known street and its area. */
    static String describe(double lat, double lng) {
        Place p = nearest(lat, lng, Double.MAX_VALUE);
        if (p == null) return String.format(Locale.UK, "%.5f, %.5f", lat, lng);
        return p.street + ", " + p.locality + ", " + p.postcode.split(" ")[0];
    }

    static List<Place> search(String input, double[] near) {
        String[] words = input == null ? new String[0] : input.toLowerCase(Locale.ROOT).replace(",", " ").trim().split("\\s+");
        List<Place> out = new ArrayList<>();
        for (Place p : Backend.S.places) {
            String hay = p.search();
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String w : words) all &= hay.contains(w);
            if (all) out.add(p);
        }
        String first = words.length > 0 ? words[0] : "";
        out.sort(Comparator.<Place>comparingInt(p -> p.name.toLowerCase(Locale.ROOT).startsWith(first) ? 0 : 1)
                .thenComparingDouble(p -> near == null ? 0 : distance(near[0], near[1], p.lat, p.lng)));
        return out;
    }

    // ---- the address shapes the app reads ----

    static boolean poi(Place p) {
        return p != null && p.category != null && !p.category.equals("ADDRESS") && !p.category.equals("POSTCODE");
    }

    /** An address as the app reads it (EnhancedAddress and its subclasses): lines and position. */
    static JsonObject address(String text, double lat, double lng, Place p) {
        // The app reads AddressLines as one comma-separated string (EnhancedAddress).
        JsonObject o = Json.o("AddressLines", text, "Latitude", lat, "Longitude", lng,
                "PlaceId", p == null ? null : p.id, "PointOfInterestId", poi(p) ? p.id : null);
        if (poi(p)) o.add("EnhancedPopular", popular(p));
        return o;
    }

    static JsonObject address(Place p) {
        return address(p.full(), p.lat, p.lng, p);
    }

    static JsonObject address(Stop s) {
        return address(s.text, s.lat, s.lng, s.place);
    }

    static JsonObject popular(Place p) {
        String category = List.of("AIRPORT", "STATION", "PORT").contains(p.category) ? p.category : "OTHER";
        return Json.o("LocationCategory", category, "MeetingPoints", p.meetingPoints);
    }

    static JsonObject favourite(Favourite f) {
        JsonObject o = address(f.stop);
        o.addProperty("FavouriteId", f.id);
        o.addProperty("Name", f.name);
        o.addProperty("Category", f.category);
        return o;
    }

    // ---- endpoints ----

    private static Object autocomplete(Req r) {
        double[] near = Json.latLng(r.e("location"));
        double radius = near == null ? 0 : Json.d(r.in, 0, "radius");
        List<Place> found = search(r.s("input"), near);
        // The company's own places (points of interest) come from its address search, so each place shows once.
        found.removeIf(Places::poi);
        if (near != null && radius > 0) {
            // Bias, not filter: places inside the radius first.
            found.sort(Comparator.comparingInt(p -> distance(near[0], near[1], p.lat, p.lng) <= radius * 20 ? 0 : 1));
        }
        JsonArray predictions = new JsonArray();
        for (Place p : found.subList(0, Math.min(5, found.size()))) {
            predictions.add(Json.o("description", p.full(), "place_id", p.id, "types", p.types,
                    "structured_formatting", Json.o("main_text", p.name, "secondary_text", p.secondary())));
        }
        return Json.o("predictions", predictions, "status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
    }

    private static Object details(Req r) {
        Place p = byId(r.s("placeid"));
        if (p == null) return Json.o("status", "NOT_FOUND");
        return Json.o("result", address(p), "status", "OK");
    }

    private static Object geocode(Req r) {
        double[] ll = Json.latLng(r.e("latlng"));
        if (ll == null) ll = Json.latLng(r.in);
        if (ll == null) return Json.o("results", new JsonArray(), "status", "INVALID_REQUEST");
        final double[] at = ll;
        JsonArray results = new JsonArray();
        List<Place> near = new ArrayList<>();
        for (Place p : Backend.S.places) if (distance(at[0], at[1], p.lat, p.lng) <= 150) near.add(p);
        near.sort(Comparator.comparingDouble(p -> distance(at[0], at[1], p.lat, p.lng)));
        for (Place p : near) {
            JsonObject a = address(p);
            a.addProperty("Priority", distance(at[0], at[1], p.lat, p.lng) <= 50 ? 0 : 1);
            results.add(a);
        }
        // Any point gets a street-level answer.
        JsonObject a = address(describe(at[0], at[1]), at[0], at[1], null);
        a.addProperty("Priority", 2);
        results.add(a);
        return Json.o("results", results, "status", "OK");
    }

    private static Object byQuery(Req r) {
        String q = r.s("queryAddress");
        double[] near = Json.latLng(r.e("coordinate"));
        if (near == null) near = Json.latLng(r.in);
        boolean filter = !Boolean.FALSE.equals(r.b("isFilter"));
        List<Place> found;
        if (!filter && q != null) {
            // A full postcode: every place in the postcode, then in its district.
            String pc = q.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
            String district = q.trim().split("\\s+")[0].toUpperCase(Locale.ROOT);
            found = new ArrayList<>();
            for (Place p : Backend.S.places) if (p.postcode.replace(" ", "").equalsIgnoreCase(pc)) found.add(p);
            for (Place p : Backend.S.places) if (!found.contains(p) && p.postcode.split(" ")[0].equalsIgnoreCase(district)) found.add(p);
        } else {
            found = search(q, near);
            found.removeIf(p -> !poi(p));
        }
        JsonArray out = new JsonArray();
        for (Place p : found) out.add(address(p));
        return Backend.ok(r, out);
    }

    /** The user's pickups and destinations, newest first, each place once. */
    static List<Stop> recentStops(State.User u) {
        List<Trips.Booking> list = new ArrayList<>();
        for (Trips.Booking b : Backend.S.bookings.values()) if (b.userId == u.id) list.add(b);
        list.sort(Comparator.comparingLong((Trips.Booking b) -> b.created).reversed());
        Map<String, Stop> out = new LinkedHashMap<>();
        for (Trips.Booking b : list) {
            for (Stop s : new Stop[]{b.stops.get(0), b.stops.get(b.stops.size() - 1)}) {
                boolean dup = false;
                for (Stop o : out.values()) dup |= distance(o.lat, o.lng, s.lat, s.lng) < 30;
                if (!dup) out.put(s.text, s);
            }
        }
        return new ArrayList<>(out.values());
    }

    private static Object recents(Req r) {
        JsonArray out = new JsonArray();
        List<Stop> stops = recentStops(Backend.auth(r));
        for (Stop s : stops.subList(0, Math.min(10, stops.size()))) out.add(address(s));
        return Backend.ok(r, out);
    }

    private static Object recentsForLocation(Req r) {
        State.User u = Backend.auth(r);
        double[] at = Json.latLng(r.e("latLng"));
        if (at == null) at = Json.latLng(r.in);
        JsonArray out = new JsonArray();
        if (at != null) {
            List<Stop> stops = recentStops(u);
            final double[] p = at;
            stops.removeIf(s -> distance(p[0], p[1], s.lat, s.lng) > 1000);
            stops.sort(Comparator.comparingDouble(s -> distance(p[0], p[1], s.lat, s.lng)));
            for (Stop s : stops) out.add(address(s));
        }
        return Backend.ok(r, out);
    }

    private static Object favourites(Req r) {
        JsonArray out = new JsonArray();
        for (Favourite f : Backend.auth(r).favourites) out.add(favourite(f));
        return Backend.ok(r, out);
    }

    private static Object saveFavourite(Req r) {
        State.User u = Backend.auth(r);
        Long id = r.l("favouriteId");
        Favourite f = null;
        for (Favourite x : u.favourites) if (id != null && x.id == id) f = x;
        if (id != null && f == null) throw Backend.error("Err404", "No such favourite");
        String category = r.s("category");
        if (f == null) {
            // Home and Work are one each: saving another replaces it.
            if (category != null && !category.equalsIgnoreCase("Custom")) {
                for (Favourite x : u.favourites) if (category.equalsIgnoreCase(x.category)) f = x;
            }
            if (f == null) {
                f = new Favourite();
                f.id = Backend.S.nextId++;
                u.favourites.add(f);
            }
        }
        Stop s = Stop.of(r.e("address"));
        if (s != null) f.stop = s;
        if (f.stop == null) throw Backend.error("Err400", "The favourite has no position");
        if (category != null) f.category = category;
        if (f.category == null) f.category = "Custom";
        String name = r.s("name");
        if (name != null) f.name = name;
        if (f.name == null) f.name = f.category.equalsIgnoreCase("Custom") ? f.stop.text.split(",")[0] : f.category;
        return Backend.ok(r, Json.o("FavouriteId", f.id));
    }

    private static Object deleteFavourite(Req r) {
        State.User u = Backend.auth(r);
        Long id = r.l("favouriteId");
        boolean removed = id != null && u.favourites.removeIf(f -> f.id == id);
        if (!removed) throw Backend.error("Err404", "No such favourite");
        return Backend.ok(r, true);
    }

    static List<double[]> points(JsonElement e) {
        List<double[]> out = new ArrayList<>();
        if (e == null) return out;
        if (e.isJsonPrimitive()) {
            for (String p : e.getAsString().split("\\|")) {
                double[] ll = Json.latLng(new com.google.gson.JsonPrimitive(p));
                if (ll != null) out.add(ll);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                double[] ll = Json.latLng(x);
                if (ll != null) out.add(ll);
            }
        } else {
            double[] ll = Json.latLng(e);
            if (ll != null) out.add(ll);
        }
        return out;
    }

    private static Object route(Req r) {
        List<double[]> stops = new ArrayList<>();
        stops.addAll(points(r.e("origin")));
        stops.addAll(points(r.e("waypoints")));
        stops.addAll(points(r.e("destination")));
        if (stops.size() < 2) return Json.o("routes", new JsonArray(), "status", "NOT_FOUND");
        List<double[]> path = path(stops);
        double n = -90, s = 90, e = -180, w = 180;
        for (double[] p : path) {
            n = Math.max(n, p[0]);
            s = Math.min(s, p[0]);
            e = Math.max(e, p[1]);
            w = Math.min(w, p[1]);
        }
        // Unlike the Directions API, whose legs also carry text fields for distance and duration
        // plus turn-by-turn steps, each leg here holds only the numeric values. Its length is
        // measured along an L-shaped grid path between its two stops rather than along real roads,
        // and its duration comes from the configured average speed.
        JsonArray legs = new JsonArray();
        for (int i = 0; i + 1 < stops.size(); i++) {
            double m = length(path(List.of(stops.get(i), stops.get(i + 1))));
            legs.add(Json.o("distance", Json.o("value", Math.round(m)), "duration", Json.o("value", seconds(m)),
                    "start_location", Json.o("lat", stops.get(i)[0], "lng", stops.get(i)[1]),
                    "end_location", Json.o("lat", stops.get(i + 1)[0], "lng", stops.get(i + 1)[1])));
        }
        JsonObject route = Json.o("overview_polyline", Json.o("points", encode(path)),
                "bounds", Json.o("northeast", Json.o("lat", n, "lng", e), "southwest", Json.o("lat", s, "lng", w)),
                "legs", legs);
        return Json.o("routes", Json.a(List.of(route)), "status", "OK");
    }

    /** Snaps each point onto the street grid of the nearest known place (to 0.0005 degrees). */
    private static Object snap(Req r) {
        List<double[]> in = points(r.e("path"));
        JsonArray out = new JsonArray();
        for (int i = 0; i < in.size(); i++) {
            double[] p = in.get(i);
            // Unlike the Roads API, which follows the real road network and also returns a
            // placeId, each point here only has one coordinate rounded to a 0.0005-degree grid.
            // The coordinate that moves less is chosen, with the latitude change weighted by 1.6.
            // For example, (51.50012, -0.12037) rounds to 51.5000 (a change of 0.00012) and
            // -0.1205 (a change of 0.00013). Since 0.00012 × 1.6 = 0.000192 is not below 0.00013,
            // the latitude stays 51.50012 and only the longitude becomes -0.1205.
            double lat = Math.round(p[0] / 0.0005) * 0.0005, lng = Math.round(p[1] / 0.0005) * 0.0005;
            boolean useLat = Math.abs(lat - p[0]) * 1.6 < Math.abs(lng - p[1]);
            out.add(Json.o("location", Json.o("latitude", useLat ? lat : p[0], "longitude", useLat ? p[1] : lng), "originalIndex", i));
        }
        return Json.o("snappedPoints", out);
    }
}
