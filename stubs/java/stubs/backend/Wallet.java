/*
 * Part of the stand-in for the booking backend and the payment providers' card endpoints: the
 * wallet (cash, cards, PayPal, accounts) with its default, card saving on each provider path the
 * app uses (custom with 3-D Secure, Opayo session keys and card identifiers, judokit and MyPOS
 * tokens, the PayPal vault), payment authorisation, pay at the end and transaction status.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.List;
import java.util.Locale;

import stubs.backend.Backend.Req;
import stubs.backend.State.User;

/**
 * Serves the wallet, card-saving, payment and PayPal routes registered in routes(). Wallet methods
 * live in each user's wallet list and transactions in the shared txns map. Provider keys, card
 * identifiers, access tokens, vault items and orders sit in providerItems under the prefixes
 * "msk:", "card:", "pp:", "vault:" and "order:". A transaction stays Pending until settle,
 * capture, charge or the 3-D Secure page changes it. Approval and verification are decided inside
 * this program, not by the payer's bank or PayPal account as with the real providers.
 */
final class Wallet {

    private Wallet() { }

    static final class Method {
        long id;
        String type, description, lastFour, cardType, account, token, provider;
        int expMonth, expYear, invoiceMode;
        boolean payAtEnd, cardLinked;
    }

    static final class Txn {
        String id, status = "Pending", kind;
        Integer bookingId;
        int userId;
        double amount;
        Method card;
    }

    static void routes() {
        Backend.route(Wallet::wallet, "GetMyWallet");
        Backend.route(Wallet::setDefault, "SetAppDefaultPaymentMethod");
        Backend.route(Wallet::delete, "AppDeletePaymentMethod");
        Backend.route(Wallet::validateAccount, "ValidateNonPurseBookingAccount");
        Backend.route(Wallet::saveAccount, "SaveNonPurseBookingAccount");
        Backend.route(Wallet::customCard, "CreateCreditCardWithThreeDSecure");
        Backend.route(Wallet::sessionKey, "SagePayCreateSessionKey");
        Backend.route(Wallet::cardIdentifier, "api/v1/card-identifiers");
        Backend.route(Wallet::opayoCard, "SagePayCreateCreditCardFromIdentifier");
        Backend.route(Wallet::tokenCard, "SaveTalroNoCreditCardUsingToken", "SaveMyPosCreditCardUsingToken");
        Backend.route(Wallet::linkCard, "UpdatePassengerCreditCardWithToken");
        Backend.route(Wallet::passengerCard, "GetPassengerCreditCard");
        Backend.route(Wallet::status, "GetTransactionStatus");
        Backend.route(Wallet::payAtEndRequest, "SubmitPayAtEndPaymentRequest");
        Backend.route(Wallet::page, "3ds");
        Backend.route(Wallet::payPalToken, "api/paypal/GetOAuthToken");
        Backend.route(Wallet::vault, "v2/vault/payment-tokens", "paypal/approve");
        Backend.route(Wallet::payPalSave, "api/paypal/SaveCardToken", "api/paypal/SaveAccountToken");
        Backend.route(Wallet::orders, "v2/checkout/orders");
        Backend.route(Wallet::orderStatus, "api/paypal/CheckOrderStatus");
    }

    static void seed(State s, User u) {
        Method cash = new Method();
        cash.id = u.defaultMethod = s.nextId++;
        cash.type = "CASH";
        cash.description = "Cash";
        u.wallet.add(cash);
    }

    /** The payment type of a PaymentMethod object. */
    static String type(JsonElement payment) {
        return Json.s(payment, "INVALID", "paymentType").toUpperCase(Locale.ROOT);
    }

    static long id(JsonElement payment) {
        return Json.i(payment, -1, "paymentMethodId");
    }

    static JsonObject paymentMethod(Method m) {
        return Json.o("PaymentMethodId", m.id, "PaymentType", m.type);
    }

    static Method find(User u, JsonElement payment) {
        if (u == null) return null;
        long id = id(payment);
        for (Method m : u.wallet) if (m.id == id) return m;
        return null;
    }

    static JsonObject directory(String id) {
        if (id == null) return null;
        for (JsonElement e : Backend.S.list("accounts")) if (id.equalsIgnoreCase(Json.s(e, "", "id"))) return e.getAsJsonObject();
        return null;
    }

    static JsonObject directoryFor(User u, long methodId) {
        for (Method m : u.wallet) if (m.id == methodId) return directory(m.account);
        return null;
    }

    static JsonObject content(User u, Method m) {
        JsonObject card = m.lastFour == null || !m.type.equals("CREDIT_CARD") ? null : Json.o("LastFour", m.lastFour,
                "CardType", cardCode(m.cardType), "ExpiryMonth", m.expMonth, "ExpiryYear", m.expYear);
        return Json.o("CreditCardData", card, "Description", m.description, "InvoiceMode", m.invoiceMode,
                "IsDefault", m.id == u.defaultMethod, "IsPayAtEndSupported", m.payAtEnd, "PaymentMethodId", paymentMethod(m),
                "ShowBookingPricesOnComplete", true);
    }

    static Method add(User u, String type, String description) {
        Method m = new Method();
        m.id = Backend.S.nextId++;
        m.type = type;
        m.description = description;
        m.payAtEnd = !type.equals("CASH") && !type.endsWith("ACCOUNT");
        u.wallet.add(m);
        Backend.log("added " + type + " " + description + " to the wallet of " + u.email);
        return m;
    }

    // ---- cards ----

    /** The app's card type number of a scheme name. */
    static int cardCode(String scheme) {
        return Math.max(0, List.of("UNKNOWN", "VISA", "MASTERCARD", "AMEX", "MAESTRO", "DISCOVER", "VISA_ELECTRON").indexOf(scheme));
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return number.length() >= 12 && sum % 10 == 0;
    }

    static String scheme(String number) {
        if (number.matches("4(026|17500|405|508|844|91[37]).*")) return "VISA_ELECTRON";
        if (number.startsWith("4")) return "VISA";
        if (number.matches("5[1-5].*|2[2-7].*")) return "MASTERCARD";
        if (number.matches("3[47].*")) return "AMEX";
        if (number.matches("6(011|5).*")) return "DISCOVER";
        if (number.matches("(5018|5020|5038|6304|6759|676[1-3]).*")) return "MAESTRO";
        return "UNKNOWN";
    }

    /** Checks and stores a card: only its scheme, last four digits and expiry are kept. */
    static Method card(User u, String number, int month, int year, String cvv, String provider) {
        number = number == null ? "" : number.replaceAll("\\D", "");
        if (!luhn(number)) throw Backend.error("Err150", "The card number is not valid");
        if (year < 100) year += 2000;
        if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now())) throw Backend.error("Err151", "The card has expired");
        if (cvv != null && !cvv.matches("\\d{3,4}")) throw Backend.error("Err152", "The security code is not valid");
        return stored(u, number.substring(number.length() - 4), scheme(number), month, year, provider);
    }

    static Method stored(User u, String lastFour, String scheme, int month, int year, String provider) {
        for (Method m : u.wallet) {
            if (lastFour.equals(m.lastFour) && m.expMonth == month && m.expYear == year) throw Backend.warning("warning005", "This card is already in your wallet");
        }
        Method m = add(u, "CREDIT_CARD", scheme + " ending " + lastFour);
        m.lastFour = lastFour;
        m.cardType = scheme;
        m.expMonth = month;
        m.expYear = year < 100 ? year + 2000 : year;
        m.provider = provider;
        m.token = Backend.S.token();
        return m;
    }

    static int[] expiry(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        return d.length() == 4 || d.length() == 6 ? new int[]{Integer.parseInt(d.substring(0, 2)), Integer.parseInt(d.substring(2))} : new int[]{0, 0};
    }

    // ---- payments ----

    private static Txn txn(User u, Integer bookingId, String kind, double amount) {
        Txn t = new Txn();
        t.id = Backend.S.token();
        t.kind = kind;
        t.userId = u.id;
        t.bookingId = bookingId;
        t.amount = amount;
        Backend.S.txns.put(t.id, t);
        return t;
    }

    private static JsonObject threeDs(Txn t) {
        String url = Backend.baseUrl + "/3ds/" + t.id;
        return Json.o("Url", url, "PostData", "PaReq=" + t.id + "&TermUrl=" + url);
    }

    /** Pre-authorises a booking's card payment; a 3-D Secure page or an in-app purchase when needed. */
    static JsonObject authorise(Trips.Booking b, boolean card) {
        User u = Backend.S.users.get(b.userId);
        double amount = b.preAuth != null ? b.preAuth : b.upper;
        return purchase(u, b, card ? "card" : "inApp", amount);
    }

    private static JsonObject purchase(User u, Trips.Booking b, String kind, double amount) {
        boolean card = kind.equals("card");
        Txn t = txn(u, b.id, kind, amount);
        b.txn = t.id;
        // Cards without 3-D Secure, and payments outside the app, are settled at once.
        if (kind.equals("paid") || card && Json.bool(Backend.S.settings, "threeDSecure") != Boolean.TRUE) {
            settle(t, true);
            return null;
        }
        b.paymentStatus = "Pending";
        if (card) return threeDs(t);
        String reference = t.id;
        if ("PAYPAL".equals(type(b.payment))) {
            // The order is created here against the vaulted PayPal account; the app captures it.
            t.kind = "paypal";
            reference = Backend.S.token();
            Backend.S.providerItems.put("order:" + reference, Json.o("id", reference, "status", "APPROVED", "bookingId", b.id,
                    "purchase_units", Json.a(List.of(Json.o("reference_id", String.valueOf(b.id), "amount", Json.o("currency_code", b.currency, "value", String.format(Locale.UK, "%.2f", amount)))))));
        }
        return Json.o("Amount", amount, "Currency", b.currency, "PaymentReference", reference, "ConsumerReference", "user-" + u.id);
    }

    static void capture(Trips.Booking b) {
        Txn t = Backend.S.txns.get(b.txn);
        if (t != null && b.fare != null) {
            t.amount = Trips.round(b.fare + b.gratuity);
            t.status = "Captured";
        }
    }

    static void charge(Trips.Booking b, double amount) {
        Txn t = Backend.S.txns.get(b.txn);
        if (t != null) {
            t.amount = amount;
            t.status = amount > 0 ? "Captured" : "Released";
        }
    }

    private static Object status(Req r) {
        User u = Backend.auth(r);
        Trips.Booking b = Trips.own(r, u);
        Txn t = b.txn == null ? null : Backend.S.txns.get(b.txn);
        if (t == null) return Backend.ok(r, Json.o("Status", "Authorised", "Message", "No card payment is needed for this booking"));
        if (t.kind.equals("inApp") && t.status.equals("Pending")) {
            // The in-app purchase was taken by the app; its provider reports it here as authorised.
            settle(t, true);
        }
        String status = t.status.equals("Pending") || t.status.equals("Failed") ? t.status : "Authorised";
        return Backend.ok(r, Json.o("Status", status, "Message", t.status.equals("Failed") ? "The payment was declined" : null, "Amount", t.amount));
    }

    private static void settle(Txn t, boolean ok) {
        t.status = ok ? "Authorised" : "Failed";
        Trips.Booking b = t.bookingId == null ? null : Backend.S.bookings.get(t.bookingId);
        if (b == null) return;
        b.paymentStatus = t.status;
        if (!ok && Trips.active(b) && !b.status.equals("PaymentRequired")) Trips.set(b, "Cancelled", System.currentTimeMillis());
        if (ok && b.status.equals("PaymentRequired")) Trips.complete(b, System.currentTimeMillis());
    }

    /** The 3-D Secure page: GET shows it, POST with an answer settles the transaction. */
    private static Object page(Req r) {
        if (r.rest.length > 0 && r.rest[0].equals("ThreeDSecureComplete")) return Backend.Raw.html("<html><body>Verification finished.</body></html>");
        Txn t = r.rest.length == 0 ? null : Backend.S.txns.get(r.rest[0]);
        if (t == null) return Backend.Raw.status(404);
        String answer = r.s("answer");
        // The Authorise and Decline buttons pick the 3-D Secure outcome here. With real 3-D
        // Secure, the card issuer's challenge decides it and the caller cannot choose the result.
        if (answer == null) {
            return Backend.Raw.html("<html><body><h3>Card verification</h3><p>Amount " + t.amount + "</p>"
                    + "<form method='post' action='" + Backend.baseUrl + "/3ds/" + t.id + "'><button name='answer' value='ok'>Authorise</button>"
                    + "<button name='answer' value='no'>Decline</button></form></body></html>");
        }
        if (t.card != null) {
            User u = Backend.S.users.get(t.userId);
            if (answer.equals("ok")) {
                u.wallet.add(t.card);
                Backend.log("added card " + t.card.description + " after 3-D Secure");
            }
            t.status = answer.equals("ok") ? "Authorised" : "Failed";
        } else {
            settle(t, answer.equals("ok"));
        }
        String back = Json.s(Backend.S.settings, Backend.baseUrl + "/3ds/complete", "threeDSecureReturnUrl");
        return Backend.Raw.redirect(back + (back.contains("?") ? "&" : "?") + "status=" + t.status + "&id=" + t.id);
    }

    private static Object payAtEndRequest(Req r) {
        User u = Backend.auth(r);
        Trips.Booking b = Trips.own(r, u);
        if (!b.status.equals("PaymentRequired")) throw Backend.error("Err160", "This booking is not waiting for payment");
        JsonElement pm = r.e("paymentMethod");
        Method m = pm == null ? null : find(u, pm);
        if (m == null) throw Backend.error("Err012", "The payment method is not in your wallet");
        double tip = Json.d(r.in, 0, "gratuity");
        b.gratuity = Trips.round(Math.max(0, tip));
        b.payment = paymentMethod(m);
        String kind = m.type.equals("CREDIT_CARD") ? "card" : List.of("GOOGLE_PAY", "PAYPAL", "APPLE_PAY").contains(m.type) ? "inApp" : "paid";
        JsonObject pay = purchase(u, b, kind, Trips.round(b.fare + b.gratuity));
        JsonObject content = Trips.booking(b);
        if (pay != null) content.add(m.type.equals("CREDIT_CARD") ? "ThreeDSecureResult" : "AppInitiatedPurchase", pay);
        return Backend.ok(r, content);
    }

    // ---- wallet endpoints ----

    private static Object wallet(Req r) {
        User u = Backend.auth(r);
        // Cards saved with another provider than the one now configured can no longer be charged.
        String provider = Backend.S.pref("CreditCardProvider");
        if (u.wallet.removeIf(m -> m.provider != null && !m.provider.equalsIgnoreCase(provider))) {
            u.providerChange = Trips.local(System.currentTimeMillis());
            if (u.wallet.stream().noneMatch(m -> m.id == u.defaultMethod)) u.defaultMethod = u.wallet.isEmpty() ? 0 : u.wallet.get(0).id;
        }
        JsonArray out = new JsonArray();
        for (Method m : u.wallet) out.add(content(u, m));
        JsonObject res = Backend.ok(r, out);
        res.getAsJsonObject(Backend.resultKey(r.op)).addProperty("LastPaymentProviderChange", u.providerChange);
        return res;
    }

    private static Object setDefault(Req r) {
        User u = Backend.auth(r);
        Method m = find(u, r.e("paymentMethod"));
        if (m == null) throw Backend.error("Err404", "No such payment method");
        u.defaultMethod = m.id;
        return Backend.ok(r, true);
    }

    private static Object delete(Req r) {
        User u = Backend.auth(r);
        JsonElement pm = r.e("paymentMethod");
        Method m = find(u, pm != null ? pm : Json.o("paymentMethodId", r.l("paymentMethodId")));
        if (m == null) throw Backend.error("Err404", "No such payment method");
        for (Trips.Booking b : Backend.S.bookings.values()) {
            if (b.userId == u.id && Trips.active(b) && id(b.payment) == m.id) throw Backend.error("Err161", "An active booking uses this payment method");
        }
        u.wallet.remove(m);
        if (u.defaultMethod == m.id) u.defaultMethod = u.wallet.isEmpty() ? 0 : u.wallet.get(0).id;
        return Backend.ok(r, true);
    }

    private static JsonObject account(Req r) {
        JsonObject a = directory(r.s("cabExchangeIdentifier"));
        String pw = r.s("password");
        if (a == null || pw == null || !pw.equals(Json.s(a, "", "password"))) throw Backend.error("Err170", "The account number or password is not correct");
        return a;
    }

    private static Object validateAccount(Req r) {
        User u = Backend.auth(r);
        JsonObject a = account(r);
        for (Method m : u.wallet) if (Json.s(a, "", "id").equalsIgnoreCase(m.account)) throw Backend.warning("warning006", "This account is already in your wallet");
        return Backend.ok(r, Json.o("AccountName", Json.s(a, "", "name")));
    }

    private static Object saveAccount(Req r) {
        User u = Backend.auth(r);
        JsonObject a = account(r);
        for (Method m : u.wallet) if (Json.s(a, "", "id").equalsIgnoreCase(m.account)) throw Backend.warning("warning006", "This account is already in your wallet");
        Method m = add(u, Json.s(a, "PERSONAL_ACCOUNT", "type"), Json.s(a, "", "name"));
        m.account = Json.s(a, "", "id");
        m.invoiceMode = Json.i(a, 1, "invoiceMode");
        return Backend.ok(r, content(u, m));
    }

    private static Object customCard(Req r) {
        User u = Backend.auth(r);
        int[] exp = expiry(r.s("expiryDate"));
        int month = Json.i(r.in, exp[0], "expiryMonth"), year = Json.i(r.in, exp[1], "expiryYear");
        String number = r.s("cardNumber");
        if (Json.bool(Backend.S.settings, "threeDSecureOnCardSave") != Boolean.TRUE) {
            return Backend.ok(r, content(u, card(u, number, month, year, r.s("cv2"), "Custom")));
        }
        Method m = card(u, number, month, year, r.s("cv2"), "Custom");
        u.wallet.remove(m);
        Txn t = txn(u, null, "cardSave", 0);
        t.card = m;
        return Backend.ok(r, Json.o("ThreeDSecureResult", threeDs(t)));
    }

    private static Object sessionKey(Req r) {
        Backend.auth(r);
        String key = Backend.S.token();
        Backend.S.providerItems.put("msk:" + key, Json.o("expires", System.currentTimeMillis() + 400000));
        return Backend.ok(r, Json.o("MerchantSessionKey", key, "Expiry", Trips.utc(System.currentTimeMillis() + 400000)));
    }

    /** Opayo Pi: card details and a merchant session key give a card identifier. */
    private static Object cardIdentifier(Req r) {
        JsonObject key = r.token == null ? null : Backend.S.providerItems.get("msk:" + r.token);
        if (key == null || Json.d(key, 0, "expires") < System.currentTimeMillis()) {
            return Json.o("code", 1001, "description", "Authentication values are missing or the merchant session key has expired");
        }
        // Only the card number and expiry date are read. The cardholder name, which Opayo requires
        // for a card identifier, is not looked at.
        JsonElement d = r.e("cardDetails");
        String number = Json.s(d, "", "cardNumber").replaceAll("\\D", "");
        int[] exp = expiry(Json.s(d, "", "expiryDate"));
        if (!luhn(number) || exp[0] < 1 || exp[0] > 12 || YearMonth.of(2000 + exp[1] % 100, exp[0]).isBefore(YearMonth.now())) {
            return Json.o("errors", Json.a(List.of(Json.o("code", 1004, "description", "Invalid card details", "property", "cardDetails"))));
        }
        String id = Backend.S.token();
        // The identifier is returned with an expiry but stored with none, so it stays usable until
        // opayoCard removes it. Opayo's card identifiers lapse at their expiry.
        Backend.S.providerItems.put("card:" + id, Json.o("lastFour", number.substring(number.length() - 4), "scheme", scheme(number), "month", exp[0], "year", exp[1]));
        return Json.o("cardIdentifier", id, "expiry", Trips.utc(System.currentTimeMillis() + 400000), "cardType", scheme(number));
    }

    private static Object opayoCard(Req r) {
        User u = Backend.auth(r);
        JsonObject c = Backend.S.providerItems.remove("card:" + r.s("cardIdentifier"));
        if (c == null) throw Backend.error("Err153", "The card identifier is not known or has expired");
        return Backend.ok(r, content(u, stored(u, Json.s(c, "", "lastFour"), Json.s(c, "", "scheme"), Json.i(c, 0, "month"), Json.i(c, 0, "year"), "Opayo")));
    }

    /** judokit and MyPOS: the provider tokenised the card; the app sends the token and card facts. */
    private static Object tokenCard(Req r) {
        User u = Backend.auth(r);
        JsonElement d = r.e("cardDetails");
        if (d == null) d = r.in;
        String token = Json.deepStr(d, "cardToken", "token");
        String lastFour = Json.deepStr(d, "lastFour", "cardLastFour", "lastFourDigits");
        if (token == null || lastFour == null || !lastFour.matches("\\d{4}")) throw Backend.error("Err154", "The card token is missing");
        int[] exp = expiry(Json.deepStr(d, "endDate", "expiryDate"));
        int month = Json.i(d, exp[0], "month", "expiryMonth"), year = Json.i(d, exp[1], "year", "expiryYear");
        String scheme = Json.s(d, "CARD", "scheme", "cardType").toUpperCase(Locale.ROOT);
        Method m = stored(u, lastFour, scheme, month, year, r.op.contains("MyPos") ? "MyPOS" : "TalroNo");
        m.token = token;
        return Backend.ok(r, content(u, m));
    }

    private static Object linkCard(Req r) {
        User u = Backend.auth(r);
        long account = Json.i(r.in, -1, "accountId");
        Method m = null;
        for (Method x : u.wallet) if (x.id == account && x.type.endsWith("ACCOUNT")) m = x;
        if (m == null) throw Backend.error("Err404", "No such account");
        if (Json.deepStr(r.e("cardDetails"), "cardToken") == null) throw Backend.error("Err154", "The card token is missing");
        m.cardLinked = true;
        m.lastFour = Json.deepStr(r.e("cardDetails"), "lastFour");
        return Backend.ok(r, true);
    }

    private static Object passengerCard(Req r) {
        User u = Backend.auth(r);
        Method m = find(u, Json.o("paymentMethodId", r.l("paymentMethodId")));
        if (m == null) throw Backend.error("Err404", "No such payment method");
        return Backend.ok(r, Json.o("HasCreditCard", m.cardLinked || m.invoiceMode != 2));
    }

    // ---- PayPal ----

    private static Object payPalToken(Req r) {
        Backend.auth(r);
        String token = Backend.S.token();
        Backend.S.providerItems.put("pp:" + token, Json.o("expires", System.currentTimeMillis() + 3600000));
        return Backend.ok(r, Json.o("AccessToken", token, "ExpiresIn", 3600));
    }

    private static JsonObject links(String id, String kind) {
        String self = Backend.baseUrl + "/v2/vault/payment-tokens/" + id;
        return Json.o("id", id, "links", Json.a(List.of(
                Json.o("rel", "approve", "href", Backend.baseUrl + "/paypal/approve/" + id, "method", "GET"),
                Json.o("rel", "self", "href", self, "method", "GET"),
                Json.o("rel", "confirm", "href", self + "/confirm", "method", "POST"))), "kind", kind);
    }

    /** The PayPal vault: create a setup token, approve it (a page), read its status, confirm it. */
    private static Object vault(Req r) {
        if (r.op.equals("paypal/approve")) {
            JsonObject item = r.rest.length == 0 ? null : Backend.S.providerItems.get("vault:" + r.rest[0]);
            if (item == null) return Backend.Raw.status(404);
            // Opening the approve link marks the setup token APPROVED at once and redirects back.
            // On PayPal the payer must first sign in and consent.
            item.addProperty("status", "APPROVED");
            String back = Json.s(item, Backend.baseUrl + "/paypal/return", "returnUrl");
            return Backend.Raw.redirect(back + (back.contains("?") ? "&" : "?") + "token=" + r.rest[0]);
        }
        // Only the presence of the access token is checked, and its stored expiry is never
        // compared. PayPal rejects an expired access token with 401.
        JsonObject auth = r.token == null ? null : Backend.S.providerItems.get("pp:" + r.token);
        if (auth == null) return Backend.Raw.status(401);
        if (r.rest.length == 0) {
            String id = Backend.S.token();
            JsonElement card = Json.get(r.e("payment_source"), "card");
            JsonObject item = links(id, card != null ? "card" : "paypal");
            item.addProperty("status", "PAYER_ACTION_REQUIRED");
            item.addProperty("returnUrl", Json.deepStr(r.in, "return_url", "returnUrl"));
            if (card != null) {
                String number = Json.s(card, "", "number").replaceAll("\\D", "");
                if (!luhn(number)) return Json.o("name", "INVALID_REQUEST", "message", "The card number is not valid");
                item.add("card", Json.o("last_digits", number.substring(number.length() - 4), "brand", scheme(number), "expiry", Json.s(card, "", "expiry")));
            }
            Backend.S.providerItems.put("vault:" + id, item);
            return item;
        }
        JsonObject item = Backend.S.providerItems.get("vault:" + r.rest[0]);
        if (item == null) return Backend.Raw.status(404);
        if (r.rest.length > 1 && r.rest[1].equals("confirm")) {
            if (!Json.s(item, "", "status").equals("APPROVED")) return Json.o("name", "UNPROCESSABLE_ENTITY", "message", "The payer has not approved");
            item.addProperty("status", "VAULTED");
        }
        return item;
    }

    private static Object payPalSave(Req r) {
        User u = Backend.auth(r);
        String id = Json.deepStr(r.in, "token", "vaultId", "id", "setupToken");
        JsonObject item = id == null ? null : Backend.S.providerItems.get("vault:" + id);
        if (item == null || !List.of("APPROVED", "VAULTED").contains(Json.s(item, "", "status"))) {
            throw Backend.error("Err180", "PayPal has not approved this payment method");
        }
        Method m;
        if (item.has("card")) {
            JsonObject c = item.getAsJsonObject("card");
            int[] exp = expiry(Json.s(c, "", "expiry").replace("-", ""));
            String e = Json.s(c, "", "expiry");
            m = stored(u, Json.s(c, "", "last_digits"), Json.s(c, "CARD", "brand"), e.length() >= 7 ? Integer.parseInt(e.substring(5, 7)) : exp[1],
                    e.length() >= 4 ? Integer.parseInt(e.substring(0, 4)) : exp[0], "PayPal");
        } else {
            m = add(u, "PAYPAL", "PayPal " + u.email);
        }
        m.token = id;
        Backend.S.providerItems.remove("vault:" + id);
        return Backend.ok(r, content(u, m));
    }

    /** PayPal orders: create, read, capture. */
    private static Object orders(Req r) {
        // As in vault, an access token is accepted however old it is. PayPal refuses expired
        // tokens.
        if (r.token == null || !Backend.S.providerItems.containsKey("pp:" + r.token)) return Backend.Raw.status(401);
        if (r.rest.length == 0) {
            String id = Backend.S.token();
            JsonElement units = r.e("purchase_units");
            JsonObject unit = units != null && units.isJsonArray() && units.getAsJsonArray().size() > 0 ? units.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
            JsonObject order = Json.o("id", id, "status", "CREATED", "intent", r.s("intent"), "purchase_units", Json.a(List.of(unit)),
                    "links", Json.a(List.of(Json.o("rel", "self", "href", Backend.baseUrl + "/v2/checkout/orders/" + id, "method", "GET"),
                            Json.o("rel", "capture", "href", Backend.baseUrl + "/v2/checkout/orders/" + id + "/capture", "method", "POST"))));
            // A vaulted payment source needs no approval.
            if (Json.deepStr(r.e("payment_source"), "vault_id") != null) order.addProperty("status", "APPROVED");
            Backend.S.providerItems.put("order:" + id, order);
            return order;
        }
        JsonObject order = Backend.S.providerItems.get("order:" + r.rest[0]);
        if (order == null) return Backend.Raw.status(404);
        // The status is changed whatever it was before, so an order still in CREATED can be
        // captured. PayPal refuses to capture an order that the payer has not approved.
        if (r.rest.length > 1 && (r.rest[1].equals("capture") || r.rest[1].equals("authorize"))) {
            order.addProperty("status", r.rest[1].equals("capture") ? "COMPLETED" : "APPROVED");
        }
        return order;
    }

    private static Object orderStatus(Req r) {
        User u = Backend.auth(r);
        String id = r.s("orderId");
        JsonObject order = id == null ? null : Backend.S.providerItems.get("order:" + id);
        if (order == null) throw Backend.error("Err404", "No such PayPal order");
        String status = Json.s(order, "", "status");
        Integer bookingId = r.d("bookingId") == null ? null : r.d("bookingId").intValue();
        Trips.Booking b = bookingId == null ? null : Backend.S.bookings.get(bookingId);
        if (b != null && b.userId == u.id && List.of("APPROVED", "COMPLETED").contains(status)) {
            Txn t = b.txn == null ? null : Backend.S.txns.get(b.txn);
            if (t != null && t.status.equals("Pending")) settle(t, true);
        }
        return Backend.ok(r, Json.o("Status", status));
    }
}
