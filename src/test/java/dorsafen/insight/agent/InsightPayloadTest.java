/*
 * Checks the two payloads the insight reporters build from one playback session. The events report
 * is fed by real playback of a local one-segment playlist and by network-statistics calls. The
 * metrics report is fed by a rendering listener whose frame-drop total the test sets by hand. Both
 * reporters read from the session they are given, and building the events payload leaves the
 * session's event list empty.
 */
package dorsafen.insight.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import dorsafen.insight.agent.reporters.EventsReporter;
import dorsafen.insight.agent.reporters.MetricsReporter;
import dorsafen.insight.agent.utils.ContentInfoHolder;
import dorsafen.insight.agent.utils.Dispatcher;
import dorsafen.nmp.sdk.NMPSDK;
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.statistics.IRenderingInnerListener;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;
import dorsafen.nmp.sdk.statistics.RenderingStatistics;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsightPayloadTest {
    @Test
    public void aSessionReportsItsPlaybackEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NMPSDK.load(context);
        NMPVideoView view = new NMPVideoView(context);
        ContentInfoHolder content = new ContentInfoHolder();
        content.setContentId("c1");
        JSONObject playerContext = new JSONObject().put("player", "p");
        PlaybackSession session = new PlaybackSession(playerContext, content, null, view);
        EventsReporter reporter = new EventsReporter(0, 0, null, session);

        File stream = new File(context.getFilesDir(), "a.m3u8");
        // A minimal playlist of one 4-second segment written to app storage, so playback needs no
        // network.
        Files.write(stream.toPath(), "#EXTM3U\n#EXTINF:4.0,\na.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8"));
        view.setVideoPath(stream.getPath());
        view.start();
        shadowOf(Looper.getMainLooper()).idle();
        view.pause();
        view.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idle();
        NetworkStatistics.selectedBitrateChanged(800);
        NetworkStatistics.urlChanged("u");
        // The same URL is passed twice, yet the expected names below end with a single
        // selectedBitrateChanged and hold nothing for these calls.
        NetworkStatistics.urlChanged("u");

        JSONObject payload = reporter.createPlaybackEvents();
        assertEquals(session.mSessionId, payload.getString("sessionId"));
        assertEquals("c1", payload.getJSONObject("contentInformation").getString("contentId"));
        assertFalse(payload.has("userInfo"));
        assertEquals("p", payload.getJSONObject("playerContext").getString("player"));
        assertEquals(0, payload.getJSONObject("globalProperties").length());
        JSONArray events = payload.getJSONArray("events");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < events.length(); i++) {
            names.append(events.getJSONObject(i).getString("name")).append(' ');
        }
        // The names follow the calls above: start gives play, playing and timeToVideoStart, pause
        // gives pause, and the seek gives seeking then seeked.
        assertEquals("play playing timeToVideoStart pause seeking seeked selectedBitrateChanged ", names.toString());
        JSONObject bitrate = events.getJSONObject(6).getJSONObject("properties");
        assertEquals("800", bitrate.getString("selectedBitrate"));
        // The bitrate event's segment URL is the playlist path, not the value passed to
        // urlChanged.
        assertEquals(stream.getPath(), bitrate.getString("segmentURL"));
        // Building the payload drained the events the session had queued.
        assertEquals(0, session.getEvents().length());
        view.stopPlayback();
    }

    @Test
    public void eachMetricsReportCountsItsOwnIntervalsFrameDrops() {
        Context context = RuntimeEnvironment.getApplication();
        NMPSDK.load(context);
        PlaybackSession session = new PlaybackSession(new JSONObject(), new ContentInfoHolder(), null, new NMPVideoView(context));
        MetricsReporter reporter = new MetricsReporter(60000, 0, new Dispatcher(context, "http://insight.example", "op"), session);
        reporter.start();
        // A one-element array lets the anonymous listener read a total that the loop below
        // changes.
        int[] total = {0};
        RenderingStatistics.setRenderingInnerListener(new IRenderingInnerListener() {
            public int getFrameDropsPerSecond() { return 0; }
            public int getFrameDrops() { return total[0]; }
            public int getFramesPerSecond() { return 0; }
            public int getFramesPerSecondNominal() { return 0; }
        });
        StringBuilder drops = new StringBuilder();
        for (int t : new int[] {5, 12, 20}) {
            total[0] = t;
            // Totals of 5, 12 and 20 give 5, 7 and 8, because each report counts only the drops
            // since the one before it.
            drops.append(reporter.createPlaybackMetrics().optInt("frameDrops")).append(' ');
        }
        reporter.stop();
        // a period under a second: 3 drops in 500 ms are 6 a second
        MetricsReporter halfSecond = new MetricsReporter(60000, 500, new Dispatcher(context, "http://insight.example", "op"), session);
        halfSecond.start();
        total[0] = 3;
        assertEquals(6, halfSecond.createPlaybackMetrics().optInt("frameDropsPerSecond"));
        halfSecond.stop();
        // The listener is static, so it is cleared before the next test runs.
        RenderingStatistics.setRenderingInnerListener(null);
        assertEquals("5 7 8 ", drops.toString());
    }
}
