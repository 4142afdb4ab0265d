/*
 * Stand-in for the app's backend (not the real service): channels (scan/services, epg/services),
 * programmes (epg/events) laid out around the current time from the shows in programmes.json,
 * live playing info, catch-up play info, and a DRM licence server that always refuses.
 */
package backend;

import static backend.Backend.get;
import static backend.Backend.load;
import static backend.Backend.matches;
import static backend.Backend.now;
import static backend.Backend.obj;
import static backend.Backend.objects;
import static backend.Backend.ok;
import static backend.Backend.on;
import static backend.Backend.project;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Live {
    static List<JsonObject> channels;
    static final List<JsonObject> events = new ArrayList<>();
    static final Map<String, JsonObject> eventById = new HashMap<>();

    static void routes() throws Exception {
        channels = objects(load("channels.json").getAsJsonObject().get("channels"));
        schedule(load("programmes.json").getAsJsonObject());
        on("api.example", "GET", "/scan/services", Live::scan);
        on("api.example", "GET", "/epg/services", Live::services);
        on("api.example", "GET", "/epg/events", Live::events);
        on("api.example", "GET", "/RTEFacade/GetLivePlayingInfo", Live::playingInfo);
        on("api.example", "GET", "/vodproxy/itemPlayInfos", Live::catchUp);
        Backend.Handler refuse = r -> new Backend.Res(403, obj("error", "licence refused", "code", 403));
        on("drm-license.example", "POST", "(/[^/]+)?/contentlicenseservice/v1/licenses", refuse);
        on("license.provider.example", "POST", "/[^/]+/wvls/contentlicenseservice/v1/licenses", refuse);
    }

    /**
     * Cycles each channel's shows from midnight (UTC) eight days ago to eight days ahead, in whole
     * cycles counted from the epoch, so that what airs when does not hang on the day the stand-in started.
     */
    private static void schedule(JsonObject data) {
        int days = data.get("days").getAsInt();
        long from = now() / 86400 * 86400 - days * 86400L, to = from + (2 * days + 1) * 86400L;
        Map<String, Integer> episodes = new HashMap<>();
        for (Map.Entry<String, JsonElement> ch : data.getAsJsonObject("channels").entrySet()) {
            List<JsonObject> shows = objects(ch.getValue());
            long cycle = 0;
            for (JsonObject show : shows) cycle += show.get("minutes").getAsLong() * 60;
            long t = from - from % cycle;
            for (int i = 0; t < to; i++) {
                JsonObject show = shows.get(i % shows.size()).deepCopy();
                long end = t + show.remove("minutes").getAsLong() * 60;
                String id = ch.getKey() + "-" + t;
                String series = str(show, "seriesRef");
                show.remove("seriesRef");
                JsonObject editorial = obj("seriesRef", series);
                if (series != null) editorial.addProperty("episodeNumber", episodes.merge(series, 1, Integer::sum));
                show.addProperty("id", id);
                show.addProperty("serviceRef", ch.getKey());
                show.addProperty("contentRef", "cr-" + id);
                show.add("period", obj("start", t, "end", end));
                show.add("editorial", editorial);
                events.add(show);
                eventById.put(id, show);
                t = end;
            }
        }
    }

    static JsonObject channel(String id) {
        for (JsonObject c : channels) if (id != null && id.equals(str(c, "public.medialive-id"))) return c;
        return null;
    }

    /** Whether the products a user holds cover one of the channel's product references. */
    static boolean entitled(JsonObject channel, String products) {
        JsonElement refs = get(channel, "technical.productRefs");
        if (refs == null || products == null) return false;
        for (JsonElement ref : refs.getAsJsonArray()) if (products.contains(ref.getAsString())) return true;
        return false;
    }

    private static Backend.Res scan(Backend.Req r) {
        String county = r.q("county", "guest");
        Account.Session s = Account.session(r.q("identity"));
        JsonArray out = new JsonArray();
        for (JsonObject c : channels) {
            JsonElement counties = c.get("counties");
            if (counties != null && !counties.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(county))) continue;
            if (r.q("identity") != null) {
                if (s != null && entitled(c, Account.products(s))) out.add(obj("medialive-id", str(c, "public.medialive-id")));
                continue;
            }
            JsonObject copy = c.deepCopy();
            copy.remove("technical");
            copy.remove("counties");
            out.add(copy);
        }
        List<JsonElement> list = new ArrayList<>();
        out.forEach(list::add);
        JsonArray shown = Backend.arr(Backend.page(list, r.qi("offset", 0), r.qi("limit", 0)));
        return ok(obj(r.q("identity") != null ? "response" : "services", shown));
    }

    private static Backend.Res services(Backend.Req r) {
        JsonObject filter = r.jsonParam("filter");
        JsonArray out = new JsonArray();
        for (JsonObject c : channels) {
            String id = str(c, "public.medialive-id");
            JsonObject technical = c.getAsJsonObject("technical").deepCopy();
            technical.addProperty("mainChannelId", id);
            JsonObject doc = obj("editorial", obj("id", id), "technical", technical);
            if (matches(doc, filter)) out.add(project(doc, r.q("fields")));
        }
        return ok(obj("services", out));
    }

    private static Backend.Res events(Backend.Req r) {
        JsonObject filter = r.jsonParam("filter");
        int limit = r.qi("limit", 100);
        JsonArray out = new JsonArray();
        for (JsonObject e : events) {
            if (out.size() >= limit) break;
            if (matches(e, filter)) out.add(project(e, r.q("fields")));
        }
        return ok(obj("programmes", out));
    }

    private static Backend.Res playingInfo(Backend.Req r) {
        Account.Session s = Account.session(r.q("identity"));
        JsonObject c = channel(r.q("channel_external_id"));
        if (c == null) return new Backend.Res(404, obj("response", obj("status", "FAILURE", "message", "unknown channel")));
        if (s == null || !entitled(c, Account.products(s))) {
            return new Backend.Res(403, obj("response", obj("status", "FAILURE", "message", "not entitled")));
        }
        return ok(obj("response", obj("playingUrl", str(c, "public.service_urls.DASH_MDRM"))));
    }

    /** A past programme of the last seven days that allows catch-up, as a VOD item. */
    private static Backend.Res catchUp(Backend.Req r) {
        JsonObject e = eventById.get(r.q("operationEventId", ""));
        String ref = r.q("contentRef");
        long start = e == null ? 0 : get(e, "period.start").getAsLong(), end = e == null ? 0 : get(e, "period.end").getAsLong();
        if (e == null || (ref != null && !ref.equals(str(e, "contentRef"))) || !e.get("isCatchUpUI").getAsBoolean()
                || end > now() || start < now() - 7 * 86400) {
            return new Backend.Res(404, obj("result", obj("code", "404", "message", "no catch-up for this programme")));
        }
        JsonObject c = channel(str(e, "serviceRef"));
        // times in 100-ns units, as the app pads its millisecond times to 17 digits
        String url = str(c, "public.catchup_service_urls.DASH_MDRM").replace("<startTime>", String.valueOf(start * 10_000_000L))
                .replace("<endTime>", String.valueOf(end * 10_000_000L));
        JsonObject version = obj("type", "catchup", "ingestType", "reverseEPG",
                "media", obj("pathStrings", new JsonArray()),
                "productItemOriginalIds", get(c, "technical.productRefs"));
        version.getAsJsonObject("media").getAsJsonArray("pathStrings").add(obj("packagingFormat", "DASH", "pathString", url));
        JsonArray versions = new JsonArray();
        versions.add(version);
        return ok(obj("item", obj("versions", versions, "contentId", str(e, "contentRef"), "originalId", str(e, "id"),
                "title", str(e, "Title"), "episodeTitle", "", "origin", "epg", "type", "catchup", "subtype", "plain",
                "synopsis", str(e, "Synopsis"), "actors", e.get("Actors"), "year", e.get("Year"),
                "rating", get(e, "Rating.code"), "genre", 0, "subgenre", 0,
                "guardTimeUI", Integer.parseInt(str(e, "guardTimeUI") == null ? "0" : str(e, "guardTimeUI")))));
    }
}
