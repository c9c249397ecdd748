/*
 * Part of the stand-in for the booking backend and the payment providers' card endpoints: JSON
 * helpers that read request values under any of several key spellings.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Json {

    private Json() { }

    /** An object from alternating keys and values; values go through Gson. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement e ? e : Backend.GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray a(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(i instanceof JsonElement e ? e : Backend.GSON.toJsonTree(i));
        return a;
    }

    /** The first present, non-null value among the keys, compared without regard to case. */
    static JsonElement get(JsonElement in, String... keys) {
        if (in == null || !in.isJsonObject()) return null;
        JsonObject o = in.getAsJsonObject();
        for (String k : keys) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isJsonNull()) return e.getValue();
            }
        }
        return null;
    }

    static String str(JsonElement in, String... keys) {
        JsonElement e = get(in, keys);
        if (e == null) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Double num(JsonElement in, String... keys) {
        JsonElement e = get(in, keys);
        if (e == null || !e.isJsonPrimitive()) return null;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException x) {
            return null;
        }
    }

    static Boolean bool(JsonElement in, String... keys) {
        JsonElement e = get(in, keys);
        if (e == null || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : Boolean.valueOf("true".equalsIgnoreCase(p.getAsString()));
    }

    static int i(JsonElement in, int def, String... keys) {
        Double d = num(in, keys);
        return d == null ? def : d.intValue();
    }

    static double d(JsonElement in, double def, String... keys) {
        Double d = num(in, keys);
        return d == null ? def : d;
    }

    static String s(JsonElement in, String def, String... keys) {
        String s = str(in, keys);
        return s == null ? def : s;
    }

    /**
     * The first coordinate pair found anywhere inside a value, as {lat, lng}: objects with
     * latitude/longitude, lat/lng or mLatitude/mLongitude, or a "lat,lng" string.
     */
    static double[] latLng(JsonElement in) {
        if (in == null || in.isJsonNull()) return null;
        if (in.isJsonPrimitive()) {
            String[] p = in.getAsString().split(",");
            try {
                return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (in.isJsonArray()) {
            JsonArray a = in.getAsJsonArray();
            if (a.size() == 2 && a.get(0).isJsonPrimitive() && a.get(0).getAsJsonPrimitive().isNumber()) {
                return new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()};
            }
            for (JsonElement e : a) {
                double[] r = latLng(e);
                if (r != null) return r;
            }
            return null;
        }
        JsonObject o = in.getAsJsonObject();
        String[][] pairs = {{"latitude", "longitude"}, {"lat", "lng"}, {"mLatitude", "mLongitude"}, {"lat", "lon"}};
        for (String[] p : pairs) {
            Double la = num(o, p[0]), ln = num(o, p[1]);
            if (la != null && ln != null && !(la == 0 && ln == 0)) return new double[]{la, ln};
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject() || e.getValue().isJsonArray()) {
                double[] r = latLng(e.getValue());
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The first string found under any of the keys at any depth. */
    static String deepStr(JsonElement in, String... keys) {
        if (in == null || !in.isJsonObject() && !in.isJsonArray()) return null;
        if (in.isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray()) {
                String r = deepStr(e, keys);
                if (r != null) return r;
            }
            return null;
        }
        JsonElement here = get(in, keys);
        if (here != null && here.isJsonPrimitive() && !here.getAsString().isBlank()) return here.getAsString();
        if (here != null && here.isJsonArray() && here.getAsJsonArray().size() > 0 && here.getAsJsonArray().get(0).isJsonPrimitive()) {
            List<String> parts = new ArrayList<>();
            for (JsonElement e : here.getAsJsonArray()) parts.add(e.getAsString());
            return String.join(", ", parts);
        }
        for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
            String r = deepStr(e.getValue(), keys);
            if (r != null) return r;
        }
        return null;
    }
}
