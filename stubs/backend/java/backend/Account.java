/*
 * Stand-in for the app's backend (not the real service): sign-in against users.json, products,
 * device registration with its limit, list, rename and delete, account look-ups, migration status,
 * household, password change and reset, preferences (servconf) and logout. Tokens, devices,
 * passwords and preferences live in memory.
 */
package backend;

import static backend.Backend.load;
import static backend.Backend.now;
import static backend.Backend.obj;
import static backend.Backend.objects;
import static backend.Backend.ok;
import static backend.Backend.on;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Account {
    /** A token's holder; product and device once the device is registered. */
    static final class Session {
        final JsonObject user, product, device;
        final long expires;
        Session(JsonObject user, JsonObject product, JsonObject device, long expires) {
            this.user = user; this.product = product; this.device = device; this.expires = expires;
        }
    }

    private static List<JsonObject> users;
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> preferences = new ConcurrentHashMap<>();
    /** tokens of devices removed from their product */
    private static final java.util.Set<String> removed = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger deviceIds = new AtomicInteger(100);
    /** A device's registration date, in the form the app reads (DeviceItem). */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneOffset.UTC);
    private static final String API = "api.tvprovider.example", MW = "middleware.tvprovider.example",
            FRONT = "frontend.tvprovider.example", JS = "/qsp/gateway/http/js/";

    static void routes() throws Exception {
        users = objects(load("users.json").getAsJsonObject().get("users"));
        on(API, "POST", "/API/autenticacion/v1/tokens", Account::login);
        on(API, "POST", "/API/productos/v1/([^/]+)", Account::products);
        on(API, "POST", "/API/edonon/v1/([^/]+)/([^/]+)", Account::register);
        on(API, "GET", "/API/edonon/v1/([^/]+)/([^/]+)", Account::devices);
        on(API, "DELETE", "/API/edonon/v1/([^/]+)/([^/]+)/([^/]+)", Account::unregister);
        on(MW, "GET", JS + "contextService/getCurrentContext", r -> mw(r, s -> obj("accountNumber",
                str(s.user, "accountNumber"), "accountUid", str(s.user, "accountUid"))));
        on(MW, "GET", JS + "accountService/getByAccountNumber", r -> mw(r, s -> !str(s.user, "accountNumber").equals(r.q("arg0"))
                ? null : obj("locality", str(s.user, "locality"), "title", str(s.user, "title"),
                "county", str(s.user, "county"), "npvrProfile", str(s.user, "npvrProfile"))));
        on(MW, "GET", "/adaptor/hue-gateway/gateway/http/js/acquiredContentListService/getByAccountUIDAndItemType",
                r -> mw(r, s -> purchased(s, r.q("arg0"), r.q("arg2", ""))));
        on(MW, "GET", JS + "deviceService/updateMpName", Account::rename);
        on(MW, "GET", JS + "deviceService/getMpById", r -> mw(r, s -> {
            JsonObject d = device(s.product, r.q("arg0"));
            return d == null ? null : obj("uid", str(d, "idDispositivo"), "name", str(d, "alias"));
        }));
        on("register.migration.example", "GET", "/api/ekt-migration/accounts/ExternalId:(.+)", Account::migration);
        on(FRONT, "GET", "/RTEFacade/GetHousehold", Account::household);
        on(FRONT, "GET", "/RTEFacade/Logout", r -> {
            boolean known = sessions.remove(r.q("identity", "")) != null;
            return new Backend.Res(known ? 200 : 404, status(known, known ? "0" : "404", known ? "logged out" : "unknown session"));
        });
        on("api.example", "GET", "/RTEFacade/UpdatePassword", Account::updatePassword);
        on("api.example", "GET", "/RTEFacade/ResetPassword", r -> { // noted on the user; no mail leaves
            JsonObject u = user(r.q("username", ""));
            if (u != null) u.addProperty("passwordResetRequested", now());
            return new Backend.Res(u != null ? 200 : 404, status(u != null, u != null ? "0" : "404",
                    u != null ? "password reset requested" : "unknown user"));
        });
        on(FRONT, "GET", "/servconf/getPreferencesList", r -> prefs(r, (list, s) -> list));
        on(FRONT, "POST", "/servconf/getPreference", r -> prefs(r, (list, s) -> {
            for (JsonElement p : list.getAsJsonArray("preferences")) {
                if (str(p, "preferenceId").equals(r.q("preferenceId"))) {
                    JsonArray one = new JsonArray();
                    one.add(p);
                    return obj("favouritesList", list.get("favouritesList"), "preferences", one);
                }
            }
            return null;
        }));
        on(FRONT, "POST", "/servconf/setPreference", Account::setPreference);
        on(FRONT, "DELETE", "/servconf/deletePreferences", r -> prefs(r, (list, s) -> {
            preferences.remove(r.q("accountId"));
            return obj("favouritesList", null, "preferences", new JsonArray());
        }));
    }

    /**
     * The holder of a live token, or null. An expired session stays known, so that its device is
     * renewed when the same device registers again after signing in anew.
     */
    static Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expires < now() ? null : s;
    }

    /** The id of the account's favourites list (servconf), or null before it has one. */
    static String favouritesListId(String accountUid) {
        JsonObject list = accountUid == null ? null : preferences.get(accountUid);
        return list == null ? null : str(list, "favouritesList.originalId");
    }

    /** The concatenated keys of everything the user holds, as the app keeps them. */
    static String products(Session s) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, JsonElement> kind : s.user.getAsJsonObject("services").entrySet()) {
            for (JsonElement key : kind.getValue().getAsJsonArray()) b.append(key.getAsString()).append(',');
        }
        return b.toString();
    }

    private static JsonObject user(String name) {
        for (JsonObject u : users) if (str(u, "username").equalsIgnoreCase(name)) return u;
        return null;
    }

    private static String token(Session s) {
        String t = UUID.randomUUID().toString();
        sessions.put(t, s);
        return t;
    }

    private static JsonObject result(int code, String text) { return obj("codigo", code, "descripcion", text); }

    private static Backend.Res expired() {
        return new Backend.Res(403, obj("resultado", result(99999, "session expired or unknown token")));
    }

    private static JsonObject status(boolean ok, String code, String message) {
        return obj("metadata", obj("timestamp", System.currentTimeMillis()),
                "response", obj("status", ok ? "SUCCESS" : "FAILURE", "code", code, "message", message));
    }

    private static Backend.Res login(Backend.Req r) {
        JsonObject post = r.json();
        JsonObject u = user(String.valueOf(str(post, "identificadorIdentidad")));
        if (u == null || !str(u, "password").equals(str(post, "clave"))) {
            return new Backend.Res(401, obj("resultado", result(1001, "unknown user or wrong password")));
        }
        long hours = post.has("horasValidez") && post.get("horasValidez").getAsLong() > 0 ? post.get("horasValidez").getAsLong() : 24;
        // a user with sessionSeconds has sessions that short, however long the app asks for
        long expires = now() + (u.has("sessionSeconds") ? u.get("sessionSeconds").getAsLong() : hours * 3600);
        Session s = new Session(u, null, null, expires);
        String expiry = Instant.ofEpochSecond(expires).toString();
        return ok(obj("token", obj("token", token(s), "tipoToken", "Bearer", "refrescable", true,
                "tokenRefresco", token(s), "fechaExpiracion", expiry, "fechaExpiracionTokenRefresco", expiry,
                "crm", obj("idCrm", str(u, "idCrm"), "nif", str(u, "nif"), "segmento", str(u, "segment"),
                        "tipoCrm", str(u, "typeCrm"))), "resultado", result(0, "OK")));
    }

    /** The signed-in session of the header token, if it owns the CRM id of the path. */
    private static Session owner(Backend.Req r) {
        Session s = session(r.header("token"));
        return s != null && str(s.user, "idCrm").equals(r.group(1)) ? s : null;
    }

    private static Backend.Res products(Backend.Req r) {
        Session s = owner(r);
        if (s == null) return expired();
        JsonObject f = r.json();
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(s.user.get("products"))) {
            if (!same(f, "claseProducto", Backend.str(p, "catalogoProducto.claseProducto"))
                    || !same(f, "tipoProducto", str(p, "tipoProducto")) || !same(f, "subtipoProducto", str(p, "subtipoProducto"))) continue;
            JsonObject copy = p.deepCopy();
            copy.remove("devices");
            copy.remove("deviceLimit");
            copy.addProperty("idCrm", str(s.user, "idCrm"));
            out.add(copy);
        }
        return ok(obj("productos", out, "resultado", result(0, "OK")));
    }

    private static boolean same(JsonObject filter, String key, String value) {
        return str(filter, key) == null || str(filter, key).equals(value);
    }

    private static JsonObject product(Session s, String id) {
        for (JsonObject p : objects(s.user.get("products"))) if (str(p, "idProducto").equals(id)) return p;
        return null;
    }

    private static JsonObject device(JsonObject product, String id) {
        if (product == null) return null;
        for (JsonObject d : objects(product.get("devices"))) if (str(d, "idDispositivo").equals(id)) return d;
        return null;
    }

    /** Registers this device, or renews the one its media token names; refuses past the limit. */
    private static Backend.Res register(Backend.Req r) {
        Session s = owner(r);
        JsonObject p = s == null ? null : product(s, r.group(2));
        if (p == null) return expired();
        JsonObject post = r.json();
        String known = str(post, "tokenMedialive");
        JsonObject d = null;
        if (removed.contains(known)) return ok(obj("resultado", result(1143, "this device was removed")));
        if (known != null && !known.isEmpty()) {
            Session old = sessions.get(known);
            if (old != null && old.device != null) {
                d = device(p, str(old.device, "idDispositivo"));
                if (d == null) return ok(obj("resultado", result(1143, "this device was removed")));
            }
        }
        JsonArray list = p.getAsJsonArray("devices");
        if (d == null) {
            if (list.size() >= p.get("deviceLimit").getAsInt()) {
                return ok(obj("resultado", result(1141, "device limit reached")));
            }
            String type = Backend.str(post, "deviceType") == null ? "APK" : str(post, "deviceType");
            d = obj("idDispositivo", "D" + deviceIds.incrementAndGet(), "descripcionTipo", type,
                    "alias", str(post, "deviceInfo") == null ? type + "-" + (list.size() + 1) : str(post, "deviceInfo"),
                    "fechaRegistro", DATE.format(Instant.ofEpochSecond(now())));
            list.add(d);
        }
        Session device = new Session(s.user, p, d, s.expires);
        return ok(obj("edonon", obj("listaDispositivos", list, "tokenOrquestador", token(device),
                "tokenMedialive", token(device), "mediaPlayerID", str(d, "idDispositivo")), "resultado", result(0, "OK")));
    }

    private static Backend.Res devices(Backend.Req r) {
        Session s = owner(r);
        JsonObject p = s == null ? null : product(s, r.group(2));
        if (p == null) return expired();
        return ok(obj("listaDispositivos", p.get("devices"), "resultado", result(0, "OK")));
    }

    /** Removes a device; its tokens stop working. */
    private static Backend.Res unregister(Backend.Req r) {
        Session s = owner(r);
        JsonObject p = s == null ? null : product(s, r.group(2));
        if (p == null) return expired();
        JsonObject d = device(p, r.group(3));
        if (d == null) return new Backend.Res(404, status(false, "404", "unknown device"));
        p.getAsJsonArray("devices").remove(d);
        sessions.entrySet().removeIf(x -> d.equals(x.getValue().device) && removed.add(x.getKey()));
        return ok(status(true, "0", "device removed"));
    }

    /** Middleware answers: {result, resultCode}; null result means not found. */
    private static Backend.Res mw(Backend.Req r, java.util.function.Function<Session, JsonElement> f) {
        Session s = session(r.q("token"));
        if (s == null) return new Backend.Res(403, obj("result", null, "resultCode", 99999));
        JsonElement result = f.apply(s);
        return new Backend.Res(result == null ? 404 : 200, obj("result", result, "resultCode", result == null ? 404 : 0));
    }

    private static JsonElement purchased(Session s, String accountUid, String kind) {
        JsonElement keys = s.user.getAsJsonObject("services").get(kind);
        if (!str(s.user, "accountUid").equals(accountUid) || keys == null) return null;
        JsonArray out = new JsonArray();
        for (JsonElement k : keys.getAsJsonArray()) out.add(obj("purchasedItemOriginKey", k.getAsString()));
        return out;
    }

    private static Backend.Res rename(Backend.Req r) {
        Session s = session(r.q("token"));
        if (s == null) return new Backend.Res(403, obj("result", 0, "resultCode", 99999));
        JsonObject d = device(s.product, r.q("arg0"));
        String alias = r.q("arg1", "").trim();
        if (d == null || alias.isEmpty()) return new Backend.Res(404, obj("result", 0, "resultCode", 404));
        d.addProperty("alias", alias);
        return ok(obj("result", 1, "resultCode", 0));
    }

    private static Backend.Res migration(Backend.Req r) {
        for (JsonObject u : users) {
            for (JsonObject p : objects(u.get("products"))) {
                if (str(p, "identificador").equals(r.group(1))) {
                    String st = str(u, "migrationStatus");
                    return st == null ? new Backend.Res(404, obj("status", "NOT_FOUND")) : ok(obj("status", st));
                }
            }
        }
        return new Backend.Res(404, obj("status", "NOT_FOUND"));
    }

    private static Backend.Res household(Backend.Req r) {
        Session s = session(r.q("identity"));
        if (s == null) return expired();
        JsonObject h = s.user.getAsJsonObject("household");
        return ok(obj("response", obj("id", h.get("id"), "username", str(s.user, "username"), "parentalPin", h.get("parentalPin"))));
    }

    /** The token comes as identity (query) or in the identity cookie. */
    private static Backend.Res updatePassword(Backend.Req r) {
        String cookie = String.valueOf(r.header("Cookie")).replaceFirst(".*identity=([^;]+).*", "$1");
        Session s = session(r.q("identity", cookie));
        if (s == null) return expired();
        String now = r.q("new_password", "");
        // a refusal is an answer with status FAILURE and the server's message, as the app reads it
        if (!str(s.user, "password").equals(r.q("old_password"))) return ok(status(false, "1", "Contraseña actual incorrecta"));
        if (now.length() < 4 || !now.equals(r.q("new_password_retyped"))) {
            return ok(status(false, "2", "Las contraseñas nuevas no coinciden o son demasiado cortas"));
        }
        s.user.addProperty("password", now);
        return ok(status(true, "0", "password changed"));
    }

    interface Prefs { JsonObject apply(JsonObject list, Session s); }

    /** The account's list; 404 when it has none yet or the answer is empty. */
    private static Backend.Res prefs(Backend.Req r, Prefs f) {
        Session s = session(r.q("mediaLiveToken"));
        if (s == null || !str(s.user, "accountUid").equals(r.q("accountId"))) return expired();
        JsonObject list = preferences.get(r.q("accountId"));
        JsonObject out = list == null ? null : f.apply(list, s);
        return out == null ? new Backend.Res(404, obj("error", "no preferences")) : ok(out);
    }

    private static Backend.Res setPreference(Backend.Req r) {
        Session s = session(r.q("mediaLiveToken"));
        String account = r.q("accountId"), id = r.q("preferenceId", "");
        if (s == null || !str(s.user, "accountUid").equals(account)) return expired();
        if (id.isEmpty()) return new Backend.Res(400, obj("error", "preferenceId is required"));
        JsonObject list = preferences.computeIfAbsent(account, k -> obj("favouritesList",
                obj("originalId", "favourites-" + k), "preferences", new JsonArray()));
        String listId = r.q("favouritesListId", "");
        if (!listId.isEmpty() && !listId.equals(str(list, "favouritesList.originalId"))) {
            return new Backend.Res(404, obj("error", "unknown list " + listId));
        }
        JsonArray prefs = list.getAsJsonArray("preferences");
        for (JsonElement p : prefs) {
            if (str(p, "preferenceId").equals(id)) {
                p.getAsJsonObject().addProperty("value", r.q("preferenceValue", ""));
                return ok(new JsonObject());
            }
        }
        prefs.add(obj("preferenceId", id, "value", r.q("preferenceValue", "")));
        return ok(new JsonObject());
    }
}
