/*
 * Tests the media player against a local HTTP origin that is started before each test and stopped
 * after it. The origin serves a master playlist with two audio renditions and two variants, both
 * pointing at the same three-segment media playlist. The tests check what preparing a stream
 * reports and how a bandwidth cap switches variant. They also check how missing streams surface as
 * errors, how seeks are clamped, and how an added subtitle file joins the tracks and times its
 * captions.
 */
package dorsafen.nmp.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Three 6-second segments make 18000 ms, and the PROGRAM-DATE-TIME tag is what getCurrentDate
     * reports.
     */
    private static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXT-X-PROGRAM-DATE-TIME:2026-03-01T20:00:00Z\n"
            + "#EXTINF:6.0,\na.ts\n#EXT-X-CUE:ID=1\n#EXTINF:6.0,\nb.ts\n#EXTINF:6.0,\nc.ts\n#EXT-X-ENDLIST\n";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Maps a request path to its body, and any path not in the map is answered 404.
     */
    private final Map<String, String> files = new HashMap<>();
    private HttpServer origin;

    @Before
    public void serve() throws Exception {
        files.put("/v/master.m3u8", "#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"es\",NAME=\"Spanish\",DEFAULT=YES,URI=\"es.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"en\",NAME=\"English\",URI=\"en.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,AUDIO=\"a\"\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720,AUDIO=\"a\"\nhigh.m3u8\n");
        files.put("/v/low.m3u8", MEDIA);
        files.put("/v/high.m3u8", MEDIA);
        origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            String body = files.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body, which here is the 404 case.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        origin.start();
    }

    @After
    public void stop() {
        origin.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + origin.getAddress().getPort() + path;
    }

    private NMPMediaPlayer prepared(String path) {
        NMPSDK.load(context);
        NMPMediaPlayer player = new NMPMediaPlayer(context);
        player.setDataSource(path);
        // Idling the main looper lets results posted there arrive before the test reads the
        // player.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void anHlsStreamGivesItsDurationAudioLanguagesBitratesAndDate() {
        NMPMediaPlayer player = prepared(url("/v/master.m3u8"));
        assertEquals(18000, player.getDuration());
        StringBuilder audio = new StringBuilder();
        for (NMPTrackInfo track : player.getNMPTrackInfo()) {
            if (track.getTrackType() == 2) audio.append(track.getLanguage()).append(track.getActive() ? "* " : " ");
        }
        // Spanish is the DEFAULT=YES rendition, so it is the active one, marked with a star.
        assertEquals("es* en ", audio.toString());
        assertArrayEquals(new int[] {800000, 2400000}, NetworkStatistics.getAdaptiveStreaming().getAvailableBitrates());
        // With no cap the higher of the two bandwidths is selected, matching the 1280-wide
        // variant.
        assertEquals(2400000, NetworkStatistics.getAdaptiveStreaming().getSelectedBitrate());
        assertEquals(1280, player.getVideoWidth());
        assertEquals(Instant.parse("2026-03-01T20:00:00Z").toEpochMilli(), player.getCurrentDate().getTime());
        // Only the master and one media playlist are fetched, and both strings are ASCII, so their
        // char counts equal their byte counts.
        assertEquals(files.get("/v/master.m3u8").length() + MEDIA.length(), NetworkStatistics.getUsage().getBytesDownloaded());
        List<String> metadata = new ArrayList<>();
        player.setSourceMetadataListener(metadata::add);
        // A 1000000 cap leaves only the 800000 variant. The player switches to the 640-wide stream
        // and passes its playlist URL and body to the metadata listener.
        player.setMaxBandwidth(1000000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(800000, NetworkStatistics.getAdaptiveStreaming().getSelectedBitrate());
        assertEquals(640, player.getVideoWidth());
        assertEquals(url("/v/low.m3u8") + " " + MEDIA, metadata.get(0));
        player.release();
    }

    @Test
    public void aMissingStreamIsAnError() {
        NMPSDK.load(context);
        NMPMediaPlayer player = new NMPMediaPlayer(context);
        List<String> errors = new ArrayList<>();
        player.setOnErrorListener((mp, what, extra) -> errors.add(what + " " + extra));
        player.setDataSource(url("/v/missing.m3u8"));
        shadowOf(Looper.getMainLooper()).idle();
        // The 404 is reported as what 1 with extra -1004, and the duration stays -1 because
        // nothing was prepared.
        assertEquals("[1 -1004]", errors.toString());
        assertEquals(404, NetworkStatistics.getHttpError());
        assertEquals(-1, player.getDuration());
        player.setDataSource(new File(context.getFilesDir(), "missing.m3u8").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // A missing local file gives the same error pair, appended after the first.
        assertEquals("[1 -1004, 1 -1004]", errors.toString());
        player.release();
    }

    @Test
    public void seeksStayInTheSeekableRange() throws Exception {
        String uuid = "123e4567-e89b-12d3-a456-426614174000";
        // A stored 30 under the item's UUID in these preferences shows up below as a seekable end
        // of 30000 ms.
        context.getSharedPreferences("DownloadManagerImp", Context.MODE_PRIVATE).edit().putInt(uuid, 30).commit();
        File item = new File(context.getFilesDir(), "d/" + uuid + "/index.m3u8");
        item.getParentFile().mkdirs();
        // Stretching each segment to 15 s gives a 45000 ms duration, past the seekable end.
        Files.write(item.toPath(), MEDIA.replace("6.0", "15.0").getBytes(StandardCharsets.UTF_8));
        NMPMediaPlayer offline = prepared("file://" + item);
        assertEquals(45000, offline.getDuration());
        assertEquals(30000, offline.getSeekableRangeInfo()[1]);
        offline.seekTo(45000);
        // A seek beyond the seekable end lands on it.
        assertEquals(30000, offline.getCurrentPosition());
        NMPMediaPlayer online = prepared(url("/v/low.m3u8"));
        online.seekTo(-5);
        // A negative seek is clamped to the start.
        assertEquals(0, online.getCurrentPosition());
        offline.release();
        online.release();
    }

    @Test
    public void externalSubtitlesFollowTheStreamTracks() throws Exception {
        NMPMediaPlayer player = prepared(url("/v/low.m3u8"));
        List<Integer> infos = new ArrayList<>();
        // Packs each info event into one int, what times ten plus extra, so the entries compare as
        // plain numbers.
        player.setOnInfoListener((mp, what, extra) -> infos.add(what * 10 + extra));
        byte[] srt = "1\n00:00:01,000 --> 00:00:02,000\nHi\n\n2\n00:00:05,000 --> 00:00:06,000\nBye\n".getBytes(StandardCharsets.UTF_8);
        assertTrue(player.addSubtitleSource(srt, "application/x-subrip", "en"));
        // Index 1 is the subtitle just added, after the stream's single track.
        player.selectTrack(1);
        shadowOf(Looper.getMainLooper()).idle();
        NMPTrackInfo[] tracks = player.getNMPTrackInfo();
        assertEquals(2, tracks.length);
        assertEquals(3, tracks[1].getTrackType());
        assertEquals("en", tracks[1].getLanguage());
        assertTrue(tracks[1].getActive());
        assertEquals(2, infos.size());
        assertEquals(8021, (int) infos.get(1));

        // captions go on after a seek, with no seek listener set: at 4 s, the one at 5 s comes
        List<Long> shown = new ArrayList<>();
        player.setOnTimedTextListener((NMPMediaPlayer.OnTimedTextListener) (mp, text) -> shown.add(text.getBeginTime()));
        player.start();
        player.seekTo(4000);
        for (int i = 0; i < 40 && shown.isEmpty(); i++) {
            // Advances the looper clock in 100 ms steps, up to 4 s in all, and sleeps so work on
            // other threads can post the caption.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The 1 to 2 s cue ends before the seek point, so only the cue at 5 s is shown.
        assertEquals(List.of(5000L), shown);
        player.release();
    }
}
