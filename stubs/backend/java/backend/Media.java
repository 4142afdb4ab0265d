/*
 * Stand-in for the app's backend (not the real service): the streams and the images its data names.
 * A stream is a DASH manifest (MPD) with one video representation and no media: VOD, catch-up and
 * recordings as a static presentation of the item's or programme's duration, live as a dynamic one
 * (from its start-over begin, or over the channel's time-shift window). Under Robolectric the player
 * has no decoders: it selects no track, so it asks for no segment (none is served), gets ready and plays
 * the timeline on its clock. Images are placeholder PNGs of one solid colour each, derived from the path.
 */
package backend;

import static backend.Backend.get;
import static backend.Backend.load;
import static backend.Backend.now;
import static backend.Backend.obj;
import static backend.Backend.objects;
import static backend.Backend.on;
import static backend.Backend.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;

final class Media {
    /** 100-ns units per second: the begin and end of the stream URLs are times padded to 17 digits. */
    private static final long TICKS = 10_000_000L;
    private static final Set<String> images = new HashSet<>();

    static void routes() throws Exception {
        for (String file : new String[] {"channels.json", "programmes.json", "vod.json", "views.json"}) collect(load(file));
        on("live.stream.example", "GET", "/([^/]+)/manifest\\.mpd", Media::live);
        on("vod.stream.example", "GET", "/[^/]+/manifest\\.mpd", Media::vod);
        on("vod.tvprovider.example", "GET", "/npvr/([^/]+)/manifest\\.mpd", Media::recording);
        for (String host : new String[] {"img.vodprovider.example", "imagenes.tv.example", "images.example"}) {
            on(host, "GET", "/(.+)", Media::image);
        }
    }

    /** Every image path the data names (a text ending in .png or .jpg), without scheme and host. */
    private static void collect(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(Media::collect);
        else if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> collect(x.getValue()));
        else if (e.isJsonPrimitive() && e.getAsString().matches(".*\\.(png|jpg)")) images.add(e.getAsString().replaceFirst("^https?://[^/]+/", ""));
    }

    private static Backend.Res missing(Backend.Req r) {
        return new Backend.Res(404, obj("error", "no stream at " + r.host + r.path));
    }

    /** Live from the channel's window; start-over (begin) from begin; catch-up (begin and end) as that range. */
    private static Backend.Res live(Backend.Req r) {
        JsonObject c = Live.channel(r.group(1));
        String begin = r.q("begin"), end = r.q("end");
        String kind = begin == null ? "service_urls" : end == null ? "startover_service_urls" : "catchup_service_urls";
        if (c == null || str(c, "public." + kind + ".DASH_MDRM") == null || (begin == null && end != null)) return missing(r);
        if (begin == null) return mpd(now() - get(c, "public.ts_window").getAsLong(), -1);
        long from, to;
        try {
            from = Long.parseLong(begin) / TICKS;
            to = end == null ? -1 : Long.parseLong(end) / TICKS;
        } catch (NumberFormatException e) {
            return missing(r);
        }
        if (from > now() || (end != null && (to <= from || to > now()))) return missing(r);
        return mpd(from, end == null ? -1 : to - from);
    }

    private static Backend.Res vod(Backend.Req r) {
        String url = "http://" + r.host + r.path;
        for (JsonObject i : Vod.items) {
            for (JsonObject v : objects(get(i, "versions"))) {
                for (JsonObject p : objects(get(v, "media.pathStrings"))) {
                    if (url.equals(str(p, "pathString"))) return mpd(0, i.get("duration").getAsLong());
                }
            }
        }
        return missing(r);
    }

    /** A programme that some account has recorded, once it has started. */
    private static Backend.Res recording(Backend.Req r) {
        JsonObject e = Live.eventById.get(r.group(1));
        if (e == null || !Recordings.recorded(r.group(1)) || get(e, "period.start").getAsLong() > now()) return missing(r);
        return mpd(0, get(e, "period.end").getAsLong() - get(e, "period.start").getAsLong());
    }

    /**
     * A static presentation of seconds, or (seconds < 0) a dynamic one available from the time from
     * (seconds since the epoch); the direct UTC timing tells the player the server's clock.
     */
    private static Backend.Res mpd(long from, long seconds) {
        String presentation = seconds >= 0 ? "type=\"static\" mediaPresentationDuration=\"PT" + seconds + "S\""
                : "type=\"dynamic\" availabilityStartTime=\"" + Instant.ofEpochSecond(from) + "\" publishTime=\""
                + Instant.ofEpochSecond(now()) + "\" suggestedPresentationDelay=\"PT6S\"";
        String timing = seconds >= 0 ? "" : "  <UTCTiming schemeIdUri=\"urn:mpeg:dash:utc:direct:2014\" value=\""
                + Instant.ofEpochMilli(System.currentTimeMillis()) + "\"/>\n";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\" "
                + presentation + " minBufferTime=\"PT2S\">\n"
                + "  <Period id=\"0\" start=\"PT0S\">\n"
                + "    <EventStream schemeIdUri=\"urn:standin:clock\" timescale=\"1\"/>\n"
                + "    <AdaptationSet contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\">\n"
                + "      <SegmentTemplate timescale=\"1\" duration=\"2\" startNumber=\"0\" initialization=\"init.mp4\" media=\"$Number$.m4s\"/>\n"
                + "      <Representation id=\"video\" codecs=\"avc1.4d401f\" bandwidth=\"1500000\" width=\"1280\" height=\"720\"/>\n"
                + "    </AdaptationSet>\n"
                + "  </Period>\n" + timing
                + "</MPD>\n";
        return new Backend.Res(200, xml.getBytes(StandardCharsets.UTF_8), "application/dash+xml");
    }

    private static Backend.Res image(Backend.Req r) throws IOException {
        String path = r.group(1);
        if (!images.contains(path)) return new Backend.Res(404, obj("error", "no image at " + r.host + r.path));
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.8f);
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 180];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 320, 180, pixels, 0, 320);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Backend.Res(200, png.toByteArray(), "image/png");
    }
}
