/*
 * Stand-in for the app's backend (not the real service): the VOD tree of vod.json (itemsNCG tree
 * and children, vodproxy/items children, seasons and search) with subscription filter, sorting and
 * paging, and the VOD bookmarks, kept in memory.
 */
package backend;

import static backend.Backend.get;
import static backend.Backend.load;
import static backend.Backend.obj;
import static backend.Backend.objects;
import static backend.Backend.ok;
import static backend.Backend.on;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Vod {
    static List<JsonObject> items;
    private static JsonArray sortingModes;
    /** accountId -> bookmarkId -> bookmark */
    private static final Map<String, Map<String, JsonObject>> bookmarks = new ConcurrentHashMap<>();

    static void routes() throws Exception {
        JsonObject data = load("vod.json").getAsJsonObject();
        items = objects(data.get("items"));
        sortingModes = data.getAsJsonArray("sortingModes");
        on("frontend.tvprovider.example", "GET", "/vodproxy/itemsNCG", Vod::list);
        on("frontend.tvprovider.example", "GET", "/vodproxy/items", Vod::list);
        on("api.example", "GET", "/vodproxy/items", Vod::list);
        on("api.example", "POST", "/vodproxy/setBookmark", Vod::setBookmark);
        on("api.example", "GET", "/vodproxy/getBookmarks", Vod::getBookmarks);
    }

    private static Backend.Res list(Backend.Req r) {
        String op = r.q("operationName", "childrenDev");
        List<JsonObject> found = new ArrayList<>();
        if (op.equals("videoLibraryTreeDev")) {
            found = children("root");
        } else if (op.equals("search")) {
            String title = fold(r.q("title", ""));
            if (title.isEmpty()) return new Backend.Res(400, obj("error", "title is required"));
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject i : items) {
                if (str(i, "type").equals("node") || !fold(str(i, "title")).contains(title)) continue;
                String series = str(i, "seriesOriginalId");
                JsonObject shown = "series".equals(r.q("groupBy")) && series != null ? item(series) : i;
                if (shown != null && seen.add(str(shown, "originalId"))) found.add(shown);
            }
        } else if (op.equals("childrenDev")) {
            JsonObject parent = item(r.q("originalId", ""));
            if (parent == null) return new Backend.Res(404, obj("error", "unknown originalId " + r.q("originalId")));
            for (JsonObject c : children(str(parent, "originalId"))) {
                if (r.q("subtype") == null || r.q("subtype").equals(str(parent, "subtype"))) found.add(c);
            }
        } else {
            return new Backend.Res(400, obj("error", "unknown operationName " + op));
        }
        if ("subscribedOnly".equals(r.q("enable")) && !r.q("pfSubscriptionProducts", "").isEmpty()) {
            found.removeIf(i -> !allowed(i, r.q("pfSubscriptionProducts")));
        }
        String sortingId = r.q("sortingId");
        if (sortingId != null) {
            String path = sortingId.equals("id") ? "originalId" : sortingId.equals("score") ? "score.systemScore" : sortingId;
            Backend.sort(found, obj(path, "desc".equalsIgnoreCase(r.q("sortingCriteria")) ? -1 : 1));
        }
        int offset = r.qi("offset", 0), limit = r.qi("limit", 0);
        List<JsonObject> shown = Backend.page(found, offset, limit);
        JsonArray out = new JsonArray();
        for (JsonObject i : shown) {
            JsonObject copy = i.deepCopy();
            copy.remove("parent");
            out.add(copy);
        }
        JsonArray modes = new JsonArray();
        for (JsonObject m : objects(sortingModes)) {
            JsonObject mode = m.deepCopy();
            mode.addProperty("selected", m.get("id").getAsString().equals(sortingId));
            modes.add(mode);
        }
        return ok(obj("items", out, "moreRecords", offset + shown.size() < found.size(), "total", found.size(),
                "sortingModes", modes));
    }

    private static List<JsonObject> children(String parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : items) if (parent.equals(str(i, "parent"))) list.add(i);
        return list;
    }

    private static JsonObject item(String id) {
        for (JsonObject i : items) if (id.equals(str(i, "originalId"))) return i;
        return null;
    }

    /** Items with a version need one of its products among the subscribed ones. */
    private static boolean allowed(JsonObject i, String products) {
        JsonElement refs = get(i, "versions");
        if (refs == null || refs.getAsJsonArray().size() == 0) return true;
        JsonElement ids = get(refs.getAsJsonArray().get(0), "productItemOriginalIds");
        if (ids == null) return false;
        for (JsonElement id : ids.getAsJsonArray()) if (products.contains(id.getAsString())) return true;
        return false;
    }

    private static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static Account.Session owner(Backend.Req r) {
        Account.Session s = Account.session(r.q("mediaLiveToken"));
        return s != null && str(s.user, "accountUid").equals(r.q("accountId")) ? s : null;
    }

    private static Backend.Res setBookmark(Backend.Req r) {
        if (owner(r) == null || r.q("bookmarkId", "").isEmpty()) {
            return new Backend.Res(401, obj("result", obj("code", "401", "message", "unknown account or token")));
        }
        JsonObject b = obj("bookmarkId", r.q("bookmarkId"), "ingestType", r.q("ingestType", ""),
                "position", r.qi("position", 0), "progress", r.qi("progress", 0), "title", r.q("title"));
        bookmarks.computeIfAbsent(r.q("accountId"), k -> new ConcurrentHashMap<>()).put(r.q("bookmarkId"), b);
        return ok(obj("result", obj("code", "0", "message", "OK")));
    }

    /**
     * The position goes in the slot of its kind: catch-up (ltcu), recording (npvr) or VOD (canned); an
     * item without a bookmark is at 0 in every slot, which the app reads as no bookmark.
     */
    private static Backend.Res getBookmarks(Backend.Req r) {
        if (owner(r) == null) return new Backend.Res(401, obj("result", obj("code", "401", "message", "unknown account or token")));
        Map<String, JsonObject> mine = bookmarks.getOrDefault(r.q("accountId"), new ConcurrentHashMap<>());
        JsonArray out = new JsonArray();
        for (String id : r.q("bookmarkIds", "").split(",")) {
            JsonObject b = mine.get(id.trim());
            String kind = b == null ? "" : b.get("ingestType").getAsString().toLowerCase();
            int pos = b == null ? 0 : b.get("position").getAsInt();
            boolean ltcu = kind.contains("epg") || kind.contains("catchup"), npvr = kind.contains("npvr");
            out.add(obj("bookmarkId", id.trim(), "position",
                    obj("ltcu", ltcu ? pos : 0, "npvr", npvr ? pos : 0, "canned", ltcu || npvr ? 0 : pos)));
        }
        return ok(obj("result", obj("code", "0", "message", "OK"), "bookmarks", out));
    }
}
