/*
 * Stand-in for the app's backend (not the real service): cloud recordings (npvrlocker) of the
 * programmes the stand-in airs: requests for a programme or a whole series, lists by filter, sort
 * and page, quota, protection and deletion, kept in memory per account.
 */
package backend;

import static backend.Backend.get;
import static backend.Backend.now;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.on;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Recordings {
    private static final String BASE = "/api/npvrlocker/v1/";
    /** accountUid -> recordings, and -> series being recorded */
    private static final Map<String, List<JsonObject>> recordings = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> series = new ConcurrentHashMap<>();

    static void routes() {
        String host = "middleware.tvprovider.example";
        on(host, "POST", BASE + "recordingrequests/[^/]+", Recordings::request);
        on(host, "GET", BASE + "recordingrequests/[^/]+", r -> mine(r, (s, list) -> {
            List<JsonObject> found = select(list, r.jsonParam("filter"));
            Backend.sort(found, r.jsonParam("sort"));
            int limit = r.qi("limit", 0);
            return ok(obj("results", obj("recordingrequests",
                    Backend.arr(Backend.page(found, (Math.max(r.qi("page", 1), 1) - 1) * limit, limit)))));
        }));
        on(host, "DELETE", BASE + "recordingrequests/[^/]+", r -> mine(r, (s, list) -> {
            List<JsonObject> gone = select(list, r.jsonParam("filter"));
            gone.removeIf(x -> x.get("isprotected").getAsBoolean());
            list.removeAll(gone);
            return ok(obj("deleted", gone.size()));
        }));
        on(host, "PUT", BASE + "recordingrequests/[^/]+/programme/([^/]+)/protection/(true|false)", r -> mine(r, (s, list) -> {
            for (JsonObject x : list) {
                if (str(x, "programmeId").equals(r.group(1))) {
                    x.addProperty("isprotected", Boolean.parseBoolean(r.group(2)));
                    return ok(x);
                }
            }
            return new Backend.Res(404, obj("error", "no recording of " + r.group(1)));
        }));
        // The usage is told in seconds, as the app reads it.
        on(host, "GET", BASE + "quotausage/[^/]+", r -> mine(r, (s, list) -> {
            int total = s.user.get("quotaMinutes").getAsInt() * 60, used = minutes(list) * 60;
            return ok(obj("quotausage", obj("currentUsage", used, "quotaTotal", total,
                    "remainder", Math.max(0, total - used), "currentFilterUsage", used)));
        }));
        on(host, "GET", BASE + "seriesrecording/[^/]+", r -> mine(r, (s, list) -> {
            Set<String> ids = series.getOrDefault(str(s.user, "accountUid"), new LinkedHashSet<>());
            JsonArray out = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject x : list) if (ids.contains(str(x, "seriesId")) && seen.add(str(x, "seriesId"))) out.add(x);
            return ok(obj("results", obj("recordingrequests", out)));
        }));
        on(host, "DELETE", BASE + "seriesrecording/[^/]+/([^/]+)/(deleteSeriesDeleteAllEpisodes|cancelSeriesKeepEpisodes)",
                r -> mine(r, (s, list) -> {
                    boolean known = series.getOrDefault(str(s.user, "accountUid"), new LinkedHashSet<>()).remove(r.group(1));
                    if (!known) return new Backend.Res(404, obj("error", "no series recording " + r.group(1)));
                    boolean all = r.group(2).startsWith("delete");
                    list.removeIf(x -> r.group(1).equals(str(x, "seriesId")) && !x.get("isprotected").getAsBoolean()
                            && (all || "NEW".equals(str(x, "status"))));
                    return ok(new JsonObject());
                }));
    }

    /** Whether some account holds a recording of the programme. */
    static boolean recorded(String programmeId) {
        for (List<JsonObject> list : recordings.values()) {
            for (JsonObject x : list) if (programmeId.equals(str(x, "programmeId"))) return true;
        }
        return false;
    }

    interface Work { Backend.Res apply(Account.Session s, List<JsonObject> list); }

    /** The token's account, with each recording's status brought up to the current time. */
    private static Backend.Res mine(Backend.Req r, Work w) {
        Account.Session s = Account.session(r.q("token"));
        if (s == null) return new Backend.Res(403, obj("resultCode", 99999, "error", "unknown or expired token"));
        List<JsonObject> list = recordings.computeIfAbsent(str(s.user, "accountUid"), k -> new ArrayList<>());
        for (JsonObject x : list) {
            long start = get(x, "programmeMetaData.period.start").getAsLong(), end = get(x, "programmeMetaData.period.end").getAsLong();
            x.addProperty("status", now() < start ? "NEW" : now() < end ? "RECORDING" : "RECORDED");
        }
        return w.apply(s, list);
    }

    private static List<JsonObject> select(List<JsonObject> list, JsonObject filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject x : list) if (Backend.matches(x, filter)) found.add(x);
        return found;
    }

    private static int minutes(List<JsonObject> list) {
        long s = 0;
        for (JsonObject x : list) s += get(x, "programmeMetaData.period.end").getAsLong() - get(x, "programmeMetaData.period.start").getAsLong();
        return (int) (s / 60);
    }

    /** Books one programme, or with seriesLinking every coming episode of its series on its channel. */
    private static Backend.Res request(Backend.Req r) {
        return mine(r, (s, list) -> {
            JsonObject body = r.json();
            JsonObject p = Live.eventById.get(String.valueOf(str(body, "programmeId")));
            if (p == null) return new Backend.Res(404, obj("error", "unknown programme"));
            if (!"true".equals(str(s.user, "npvrProfile"))) return new Backend.Res(409, obj("error", "the account has no nPVR"));
            if (!Live.entitled(Live.channel(str(p, "serviceRef")), Account.products(s))) {
                return new Backend.Res(409, obj("error", "the account is not entitled to this channel"));
            }
            if (!p.get("isnPvr").getAsBoolean() || get(p, "period.end").getAsLong() <= now()) {
                return new Backend.Res(409, obj("error", "programme cannot be recorded"));
            }
            List<JsonObject> wanted = new ArrayList<>();
            String seriesId = null;
            if ("true".equals(r.q("seriesLinking"))) {
                seriesId = str(body, "seriesId") == null ? str(p, "editorial.seriesRef") : str(body, "seriesId");
                if (seriesId == null) return new Backend.Res(400, obj("error", "programme has no series"));
                for (JsonObject e : Live.events) {
                    if (seriesId.equals(str(e, "editorial.seriesRef")) && str(e, "serviceRef").equals(str(p, "serviceRef"))
                            && get(e, "period.end").getAsLong() > now() && e.get("isnPvr").getAsBoolean()) wanted.add(e);
                }
            } else {
                wanted.add(p);
            }
            Set<String> have = new LinkedHashSet<>();
            for (JsonObject x : list) have.add(str(x, "programmeId"));
            wanted.removeIf(e -> have.contains(str(e, "id")));
            if (wanted.isEmpty()) return new Backend.Res(409, obj("error", "already scheduled"));
            List<JsonObject> made = new ArrayList<>();
            for (JsonObject e : wanted) made.add(item(e, s, seriesId, "true".equals(str(body, "isprotected"))));
            if (minutes(list) + minutes(made) > s.user.get("quotaMinutes").getAsInt()) {
                return new Backend.Res(409, obj("error", "quota exceeded"));
            }
            if (seriesId != null) series.computeIfAbsent(str(s.user, "accountUid"), k -> new LinkedHashSet<>()).add(seriesId);
            list.addAll(made);
            return new Backend.Res(201, obj("created", made.size()));
        });
    }

    private static JsonObject item(JsonObject e, Account.Session s, String seriesId, boolean protect) {
        long start = get(e, "period.start").getAsLong(), end = get(e, "period.end").getAsLong();
        String id = str(e, "id");
        JsonArray meta = new JsonArray();
        meta.add(obj("key", "ConsumptionUrl_DASH_MDRM", "value", "/npvr/" + id + "/manifest.mpd"));
        meta.add(obj("key", "EventStartDate", "value", Instant.ofEpochMilli(start * 1000 + 1).toString().replace(".001Z", ".000Z")));
        meta.add(obj("key", "EventEndDate", "value", Instant.ofEpochMilli(end * 1000 + 1).toString().replace(".001Z", ".000Z")));
        JsonElement episode = get(e, "editorial.episodeNumber");
        return obj("id", "rec-" + id, "accountNumber", str(s.user, "accountNumber"), "seriesId", seriesId,
                "contentId", str(e, "contentRef"), "sourceId", str(e, "serviceRef"), "programmeId", id,
                "channelId", str(e, "serviceRef"), "deviceType", "OTT4KK", "status", "NEW", "uri", "",
                "isprotected", protect, "metadata", meta,
                "availabilityStartDate", Instant.ofEpochSecond(start).toString(),
                "availabilityEndDate", Instant.ofEpochSecond(end + 30 * 86400).toString(),
                "programmeMetaData", obj("title", str(e, "Title"), "contentRef", str(e, "contentRef"),
                        "PromoImages", e.get("PromoImages"), "period", obj("start", start, "end", end),
                        "editorial", obj("title", str(e, "Title"), "Synopsis", str(e, "Synopsis"),
                                "episodeNumber", episode, "seriesRef", str(e, "editorial.seriesRef")),
                        "Rating", obj("code", get(e, "Rating.code")), "guardTimeUI", str(e, "guardTimeUI")));
    }
}
