/*
 * Part of the stand-in for the booking backend and the payment providers' card endpoints:
 * preferences, sign-in and sessions, registration with validation codes (sent "by SMS" or
 * e-mail to the log), profile changes, password resets, devices and the passenger photo.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import stubs.backend.Backend.Req;
import stubs.backend.State.User;

final class Accounts {

    private Accounts() { }

    static void routes() {
        Backend.route(Accounts::preferences, "GetAppPreferences");
        Backend.route(Accounts::login, "v2/Login", "Login");
        Backend.route(Accounts::myProfile, "GetMyProfile");
        Backend.route(Accounts::register, "Register");
        Backend.route(Accounts::sendCode, "SendValidationCode");
        Backend.route(Accounts::confirmCode, "ConfirmValidationCode");
        Backend.route(Accounts::confirmCodeForEmail, "ConfirmValidationCodeForEmail");
        Backend.route(Accounts::validateEmail, "ValidateEmailAddress");
        Backend.route(Accounts::validateTelephone, "ValidateTelephone");
        Backend.route(Accounts::passwordRules, "GetPasswordValidationRegex");
        Backend.route(Accounts::passwordEmail, "SendPasswordEmail");
        Backend.route(Accounts::saveProfile, "SaveProfile");
        Backend.route(Accounts::delete, "MyProfile/Delete");
        Backend.route(Accounts::photo, "passengerprofile/image");
        Backend.route(Accounts::device, "RegisterDeviceForNotifications", "UnRegisterDeviceForNotifications");
        Backend.route(Accounts::reset, "reset");
    }

    static String phone(String t) {
        return t == null ? "" : t.replaceAll("[^0-9+]", "").replaceFirst("^\\+?44", "0");
    }

    static User create(State s, String email, String md5, String first, String last, String telephone, String countryId) {
        User u = new User();
        u.id = s.nextUserId++;
        u.email = email;
        u.md5 = md5;
        u.firstName = first;
        u.lastName = last;
        u.telephone = telephone;
        u.countryId = countryId;
        u.termsAccepted = Json.i(s.settings, 1, "termsVersion");
        s.users.put(u.id, u);
        Wallet.seed(s, u);
        return u;
    }

    static JsonObject profile(User u) {
        return Json.o("UserId", u.id, "UserName", u.email, "FirstName", u.firstName, "LastName", u.lastName,
                "Telephone", u.telephone, "CountryId", u.countryId,
                "TermsVersionAccepted", u.termsAccepted, "CurrentSystemTermsVersion", Json.i(Backend.S.settings, 1, "termsVersion"),
                "CanPayCreditCard", true);
    }

    /** True when the app's version is below the configured minimum. */
    static boolean outdated(Req r) {
        String v = r.s("appVersion");
        String min = Json.s(Backend.S.settings, "0", "minimumAppVersion");
        if (v == null || !v.contains(".")) return false;
        String[] a = v.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i].replaceAll("\\D", "0")) : 0, y = i < b.length ? Long.parseLong(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static boolean passwordMatches(User u, Req r, String... keys) {
        for (String k : keys) {
            String p = r.s(k);
            if (p != null && (p.equalsIgnoreCase(u.md5) || State.md5(p).equals(u.md5))) return true;
        }
        return false;
    }

    private static JsonObject signedIn(Req r, User u, String token) {
        JsonObject res = Backend.ok(r, Json.o("Token", token, "UserProfile", profile(u)));
        res.getAsJsonObject(Backend.resultKey(r.op)).add("UserProfile", profile(u));
        return res;
    }

    private static JsonObject versionFailure(Req r) {
        JsonObject res = Backend.fail(r.op, "Error", "Err090", "This version of the app is no longer supported; please update");
        JsonObject inner = res.getAsJsonObject(Backend.resultKey(r.op));
        inner.addProperty("IsVersionOutOfDate", true);
        inner.addProperty("Url", Json.s(Backend.S.settings, null, "updateUrl"));
        return res;
    }

    // ---- endpoints ----

    private static Object preferences(Req r) {
        String stamp = Backend.S.lastModified;
        String blob = r.s("name");
        if (blob != null) {
            // One binary preference, base64; no content when the app's copy is current.
            byte[] data = switch (blob) {
                case "StartupLogo" -> Images.logo();
                case "VehicleMarkerIconZip" -> Images.markerZip();
                default -> throw Backend.error("Err404", "No such preference");
            };
            JsonObject res = Backend.ok(r, stamp.equals(r.s("lastModified")) ? null : java.util.Base64.getEncoder().encodeToString(data));
            res.getAsJsonObject(Backend.resultKey(r.op)).addProperty("LastModified", stamp);
            return res;
        }
        JsonArray list = new JsonArray();
        // Nothing has changed since the stamp the app holds: an empty list.
        if (!stamp.equals(r.s("lastModified"))) {
            for (String name : Backend.S.cfg("preferences").keySet()) list.add(Json.o("Name", name, "Value", Backend.S.pref(name)));
            JsonArray images = new JsonArray();
            for (JsonElement e : Backend.S.list("vehicleSpecifications")) {
                images.add(Json.o("Value", "https://api.taxi-booking.example/images/vehicle/" + Json.i(e, 1, "id") + ".png", "Signature", stamp));
            }
            list.add(Json.o("Name", "VehicleSpecifications", "Value", Backend.S.list("vehicleSpecifications").toString()));
            list.add(Json.o("Name", "VehicleImages", "Value", images.toString()));
            for (String name : new String[]{"StartupLogo", "VehicleMarkerIconZip"}) list.add(Json.o("Name", name, "Value", stamp));
        }
        return Backend.ok(r, Json.o("Preferences", list, "LastModified", stamp));
    }

    private static Object login(Req r) {
        if (outdated(r)) return versionFailure(r);
        String name = r.s("userName");
        User u = Backend.S.userByEmail(name);
        if (u == null || !passwordMatches(u, r, "password", "clearPassword")) {
            throw Backend.error("Err100", "The e-mail address or password is not correct");
        }
        String token = Backend.S.token();
        Backend.S.sessions.put(token, u.id);
        Backend.log("signed in " + u.email);
        return signedIn(r, u, token);
    }

    private static Object myProfile(Req r) {
        if (outdated(r)) return versionFailure(r);
        if (r.token == null) {
            // The version check of a signed-out start.
            JsonObject res = Backend.ok(r, null);
            res.getAsJsonObject(Backend.resultKey(r.op)).addProperty("IsVersionOutOfDate", false);
            return res;
        }
        User u = r.user();
        if (u == null) throw Backend.error("Err401", "The session has expired; please sign in again");
        return signedIn(r, u, r.token);
    }

    private static String proves(String token, String... targets) {
        String t = token == null ? null : Backend.S.validationTokens.get(token);
        if (t == null) return null;
        for (String x : targets) if (x != null && (t.equalsIgnoreCase(x) || t.equals(phone(x)))) return t;
        return null;
    }

    private static Object register(Req r) {
        String email = r.s("email");
        String clear = r.s("clearPassword");
        String md5 = r.s("password");
        String telephone = r.s("phoneNo");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Backend.error("Err110", "The e-mail address is not valid");
        if (clear == null && md5 == null) throw Backend.error("Err111", "A password is needed");
        if (clear != null && !clear.matches(Json.s(Backend.S.cfg("passwordPolicy"), ".*", "pattern"))) {
            throw Backend.error("Err112", Json.s(Backend.S.cfg("passwordPolicy"), "The password is too weak", "description"));
        }
        if (Backend.S.userByEmail(email) != null) throw Backend.warning("warning001", "An account already uses this e-mail address");
        if (Backend.S.userByTelephone(telephone) != null) throw Backend.warning("warning002", "An account already uses this telephone number");
        String method = Backend.S.pref("ValidationMethod") == null ? "None" : Backend.S.pref("ValidationMethod");
        String token = r.s("validationToken");
        if (!method.equalsIgnoreCase("None") && proves(token, method.equalsIgnoreCase("Email") ? email : telephone) == null) {
            throw Backend.error("Err113", "The " + (method.equalsIgnoreCase("Email") ? "e-mail address" : "telephone number") + " has not been verified");
        }
        Backend.S.validationTokens.remove(token);
        String full = r.s("fullName");
        String first = full == null ? null : full.trim().split("\\s+", 2)[0];
        String last = full == null || !full.trim().contains(" ") ? null : full.trim().split("\\s+", 2)[1];
        User u = create(Backend.S, email.trim(), clear != null ? State.md5(clear) : md5.toLowerCase(Locale.ROOT), first, last,
                telephone, r.s("countryId"));
        String session = Backend.S.token();
        Backend.S.sessions.put(session, u.id);
        Backend.log("registered " + u.email);
        return signedIn(r, u, session);
    }

    private static Object sendCode(Req r) {
        String telephone = r.s("telephone"), email = r.s("email");
        if (telephone == null && email == null) throw Backend.error("Err120", "A telephone number or e-mail address is needed");
        if (Backend.S.pref("CaptchaEnabled", false) && r.s("captchatoken") == null) {
            throw Backend.error("Err121", "Please complete the captcha");
        }
        String target = telephone != null ? phone(telephone) : email.trim().toLowerCase(Locale.ROOT);
        State.Code c = new State.Code();
        c.code = Backend.S.digits(Json.i(Backend.S.settings, 6, "validationCodeLength"));
        c.expires = System.currentTimeMillis() + 10 * 60000;
        Backend.S.codes.put(target, c);
        Backend.log(telephone != null ? "SMS to " + telephone + ": Your PIN is " + c.code
                : "E-mail to " + email + ": Your verification code is " + c.code);
        return Backend.ok(r, true);
    }

    private static String checkCode(Req r, String target) {
        State.Code c = target == null ? null : Backend.S.codes.get(target);
        String code = r.s("code");
        if (c == null || c.expires < System.currentTimeMillis() || code == null || !code.trim().equals(c.code)) {
            throw Backend.error("error001", "The code is not correct or has expired");
        }
        Backend.S.codes.remove(target);
        return target;
    }

    private static Object confirmCode(Req r) {
        String telephone = r.s("telephone"), email = r.s("email");
        String target = checkCode(r, telephone != null ? phone(telephone) : email == null ? null : email.trim().toLowerCase(Locale.ROOT));
        String token = Backend.S.token();
        Backend.S.validationTokens.put(token, target);
        return Backend.ok(r, token);
    }

    private static Object confirmCodeForEmail(Req r) {
        String target = checkCode(r, phone(r.s("telephone")));
        User u = Backend.S.userByTelephone(target);
        if (u == null) throw Backend.error("error002", "No account uses this telephone number");
        return Backend.ok(r, u.email);
    }

    private static Object validateEmail(Req r) {
        return Backend.ok(r, Json.o("UserExists", Backend.S.userByEmail(r.s("emailAddress")) != null));
    }

    private static Object validateTelephone(Req r) {
        return Backend.ok(r, Backend.S.userByTelephone(r.s("telephone")) != null);
    }

    private static Object passwordRules(Req r) {
        JsonObject p = Backend.S.cfg("passwordPolicy");
        return Backend.ok(r, Json.o("Description", Json.s(p, null, "description"), "Pattern", Json.s(p, null, "pattern")));
    }

    private static Object passwordEmail(Req r) {
        User u = Backend.S.userByEmail(r.s("email"));
        if (u == null) throw Backend.warning("warning001", "No account uses this e-mail address");
        String token = Backend.S.token();
        Backend.S.resetTokens.put(token, u.email);
        Backend.log("E-mail to " + u.email + ": reset your password at " + Backend.baseUrl + "/reset/" + token);
        return Backend.ok(r, true);
    }

    private static Object saveProfile(Req r) {
        User u = Backend.auth(r);
        String old = r.s("oldPassword");
        boolean verified = old != null && passwordMatches(u, r, "oldPassword");
        if (old != null && !verified) throw Backend.warning("warning004", "The password is not correct");
        String token = r.s("validationToken");
        String email = r.s("userName");
        if (email != null && !email.trim().equalsIgnoreCase(u.email)) {
            if (!verified && proves(token, email.trim().toLowerCase(Locale.ROOT)) == null) throw Backend.warning("warning004", "Your password is needed to change the e-mail address");
            if (Backend.S.userByEmail(email) != null) throw Backend.warning("warning001", "An account already uses this e-mail address");
        }
        String telephone = r.s("telephone");
        if (telephone != null && !phone(telephone).equals(phone(u.telephone))) {
            if (!verified && proves(token, telephone) == null) throw Backend.warning("warning004", "Your password is needed to change the telephone number");
            if (Backend.S.userByTelephone(telephone) != null) throw Backend.warning("warning002", "An account already uses this telephone number");
        }
        String clear = r.s("clearPassword"), md5 = r.s("password");
        if (clear != null || md5 != null) {
            if (!verified) throw Backend.warning("warning004", "The current password is not correct");
            u.md5 = clear != null ? State.md5(clear) : md5.toLowerCase(Locale.ROOT);
        }
        if (email != null) u.email = email.trim();
        if (telephone != null) u.telephone = telephone;
        String country = r.s("countrycode");
        if (country != null) u.countryId = country;
        if (r.s("firstName") != null) u.firstName = r.s("firstName");
        if (r.s("lastName") != null) u.lastName = r.s("lastName");
        Integer terms = r.d("termsAndConditionsVersionAcceptedUpdate") == null ? null : r.d("termsAndConditionsVersionAcceptedUpdate").intValue();
        if (terms != null) u.termsAccepted = terms;
        if (token != null) Backend.S.validationTokens.remove(token);
        return Backend.ok(r, true);
    }

    private static Object delete(Req r) {
        User u = Backend.auth(r);
        if (!passwordMatches(u, r, "password", "clearPassword")) throw Backend.warning("warning004", "The password is not correct");
        u.deleted = true;
        u.favourites.clear();
        u.wallet.clear();
        u.loyalty.clear();
        u.loyaltyBalance = 0;
        u.photo = null;
        Backend.S.sessions.values().removeIf(id -> id == u.id);
        Backend.log("deleted account " + u.email + " (reason: " + r.s("reason") + ")");
        return Backend.ok(r, true);
    }

    private static Object photo(Req r) {
        User u = Backend.auth(r);
        if (r.method.equals("GET")) {
            return u.photo == null ? Backend.Raw.status(404) : Backend.Raw.of(u.photo[0] == (byte) 0x89 ? "image/png" : "image/jpeg", u.photo);
        }
        byte[] img = r.raw;
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/")) {
            // The first part's bytes, between its blank line and the next boundary.
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String s = new String(img, StandardCharsets.ISO_8859_1);
            int start = s.indexOf("\r\n\r\n") + 4, end = s.indexOf("\r\n" + boundary, start);
            img = s.substring(start, end < 0 ? s.length() : end).getBytes(StandardCharsets.ISO_8859_1);
        } else if (img.length > 0 && img[0] == '{') {
            String b64 = Json.deepStr(r.in, "image", "thumb", "data", "Image");
            img = b64 == null ? new byte[0] : java.util.Base64.getMimeDecoder().decode(b64);
        }
        boolean image = img.length > 3 && ((img[0] == (byte) 0x89 && img[1] == 'P') || (img[0] == (byte) 0xFF && img[1] == (byte) 0xD8));
        if (!image) return Json.o("Content", false, "Info", Backend.info("Error", "Err130", "The upload is not a PNG or JPEG image"));
        u.photo = img;
        return Json.o("Content", true, "Info", Backend.info("Success", null, null));
    }

    /** The page the reset e-mail links to: a form for the new password. */
    private static Object reset(Req r) {
        String email = r.rest.length == 0 ? null : Backend.S.resetTokens.get(r.rest[0]);
        User u = Backend.S.userByEmail(email);
        if (u == null) return Backend.Raw.html("<html><body>This link has expired.</body></html>");
        String pw = r.s("password");
        if (pw == null || !pw.matches(Json.s(Backend.S.cfg("passwordPolicy"), ".*", "pattern"))) {
            return Backend.Raw.html("<html><body><form method='post'>New password for " + u.email + " <input type='password' name='password'>"
                    + "<button>Save</button></form>" + (pw == null ? "" : "<p>" + Json.s(Backend.S.cfg("passwordPolicy"), "", "description") + "</p>") + "</body></html>");
        }
        u.md5 = State.md5(pw);
        Backend.S.resetTokens.remove(r.rest[0]);
        Backend.S.sessions.values().removeIf(id -> id == u.id);
        return Backend.Raw.html("<html><body>Your password has been changed.</body></html>");
    }

    private static Object device(Req r) {
        User u = Backend.auth(r);
        String token = r.s("deviceToken");
        if (token == null) throw Backend.error("Err140", "No device token");
        u.devices.remove(token);
        u.appVersion = r.s("appVersion");
        if (r.op.startsWith("Register")) u.devices.add(token);
        return Backend.ok(r, true);
    }
}
