/*
 * Stand-in for the app's backend (not the real service): the middleware's profile service. Each
 * account's profiles (data/profiles.json, by account number) are listed, selected, created, updated
 * and deleted in memory; update and delete act on the profile the account selected last, and a
 * selection answers a new compass identity in its message ("compass-identity=<token>").
 */
package backend;

import static backend.Backend.load;
import static backend.Backend.obj;
import static backend.Backend.objects;
import static backend.Backend.ok;
import static backend.Backend.on;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Profiles {
    private static JsonObject accounts;
    /** account number -> id of the profile selected last */
    private static final Map<String, Long> selected = new ConcurrentHashMap<>();
    private static long ids = 100;
    private static final String MW = "middleware.tvprovider.example";

    interface Action { Backend.Res apply(JsonArray profiles, String account); }

    static void routes() throws Exception {
        accounts = load("profiles.json").getAsJsonObject().getAsJsonObject("profiles");
        String at = "/qsp/gateway/http/js/profileService/";
        on(MW, "GET", at + "getByAccountNumber", r -> account(r, (list, a) ->
                ok(obj("result", list, "resultCode", 0))));
        on(MW, "GET", at + "select", r -> account(r, (list, a) -> {
            JsonObject p = profile(list, r.q("arg1"));
            if (p == null) return answer(404, "unknown profile");
            selected.put(a, p.get("id").getAsLong());
            return answer(200, "compass-identity=" + UUID.randomUUID());
        }));
        on(MW, "GET", at + "create", r -> account(r, (list, a) -> {
            if (r.q("arg1", "").trim().isEmpty() || r.q("arg2", "").isEmpty()) return answer(400, "name and image are required");
            list.add(obj("id", ++ids, "name", r.q("arg1").trim(), "image", r.q("arg2")));
            return answer(200, "profile created");
        }));
        on(MW, "GET", at + "update", r -> account(r, (list, a) -> {
            JsonObject p = profile(list, String.valueOf(selected.get(a)));
            if (p == null || r.q("arg1", "").trim().isEmpty()) return answer(404, "no profile selected, or no name");
            p.addProperty("name", r.q("arg1").trim());
            p.addProperty("image", r.q("arg2", str(p, "image")));
            return answer(200, "profile updated");
        }));
        on(MW, "GET", at + "delete", r -> account(r, (list, a) -> {
            JsonObject p = profile(list, String.valueOf(selected.remove(a)));
            if (p == null) return answer(404, "no profile selected");
            list.remove(p);
            return answer(200, "profile deleted");
        }));
    }

    /** The token's account, which must be the one asked for (arg0); its list is made on first use. */
    private static Backend.Res account(Backend.Req r, Action f) {
        Account.Session s = Account.session(r.q("token"));
        String account = r.q("arg0", "");
        if (s == null || !account.equals(str(s.user, "accountNumber"))) {
            return new Backend.Res(403, obj("result", null, "resultCode", 99999));
        }
        if (!accounts.has(account)) accounts.add(account, new JsonArray());
        return f.apply(accounts.getAsJsonArray(account), account);
    }

    private static JsonObject profile(JsonArray list, String id) {
        for (JsonObject p : objects(list)) if (str(p, "id").equals(id)) return p;
        return null;
    }

    private static Backend.Res answer(int code, String message) {
        return new Backend.Res(code, obj("response", obj("status", code == 200 ? "SUCCESS" : "FAILURE", "message", message)));
    }
}
