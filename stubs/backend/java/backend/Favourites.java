/*
 * Stand-in for the app's backend (not the real service): the channels of each favourites list
 * (servconf), kept in memory by the list's id. A list is the account's own: the one its preferences
 * name (Account.favouritesListId), reached with the account id and a live media token.
 */
package backend;

import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.on;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class Favourites {
    /** list id -> channel ids */
    private static final Map<String, List<String>> lists = new ConcurrentHashMap<>();

    static void routes() {
        on("frontend.tvprovider.example", "GET", "/servconf/getFavouritesList", r -> list(r, id -> {
            JsonArray channels = new JsonArray();
            for (String channel : lists.getOrDefault(id, List.of())) channels.add(obj("medialive-id", channel));
            return ok(obj("response", channels));
        }));
        on("frontend.tvprovider.example", "POST", "/servconf/setFavouritesList", r -> list(r, id -> {
            List<String> channels = new ArrayList<>();
            for (String channel : r.q("channelIds", "").split(",")) if (!channel.trim().isEmpty()) channels.add(channel.trim());
            lists.put(id, channels);
            return ok(obj("response", obj("status", "SUCCESS", "message", channels.size() + " favourite channels")));
        }));
    }

    /** The list asked for, when it is the favourites list of the token's account. */
    private static Backend.Res list(Backend.Req r, Function<String, Backend.Res> f) {
        Account.Session s = Account.session(r.q("mediaLiveToken"));
        String account = r.q("accountId", ""), id = r.q("favouritesListId", "");
        if (s == null || !account.equals(str(s.user, "accountUid"))) {
            return new Backend.Res(403, obj("resultado", obj("codigo", 99999, "descripcion", "session expired or unknown token")));
        }
        if (!id.equals(Account.favouritesListId(account))) return new Backend.Res(404, obj("error", "unknown favourites list " + id));
        return f.apply(id);
    }
}
