/*
 * Runs DownloadManager end to end against a local HTTP server that serves an HLS master playlist,
 * two variant playlists and the low variant's two segments. A listener records each download's
 * latest state in a map that await polls while idling the Robolectric main looper. The test waits
 * for PREPARED, starts the 800000 variant, waits for SUCCESSFUL and checks the rewritten files on
 * disk. It then removes the download and waits for its entry to disappear.
 */
package dorsafen.nmp.sdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Latest state per download UUID, written by the listener; a removed download's key is
     * dropped, so get then returns null.
     */
    private final Map<String, DownloadState> states = new HashMap<>();

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds in all, then asserts. Passing
     * null waits for the entry to be removed.
     */
    private void await(String uuid, DownloadState state) throws Exception {
        for (int i = 0; i < 500 && states.get(uuid) != state; i++) {
            // Runs tasks queued on the main looper, so that listener callbacks posted to the main
            // thread take effect.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(state, states.get(uuid));
    }

    /**
     * CRLF line ends are shown as | so that a whole file compares as one string.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("\r\n", "|");
    }

    @Test
    public void anHlsStreamIsDownloadedForLocalPlayback() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the download URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Map<String, String> files = new HashMap<>();
        files.put("/v/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1500000\nhigh.m3u8\n");
        files.put("/v/low.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\ns1.ts\n#EXTINF:4.0,\ns2.ts\n#EXT-X-ENDLIST\n");
        files.put("/v/high.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nh1.ts\n#EXT-X-ENDLIST\n");
        files.put("/v/s1.ts", "one");
        files.put("/v/s2.ts", "two");
        // Serves the map by path; any other path, such as the high variant's h1.ts, gets a 404.
        server.createContext("/", exchange -> {
            String body = files.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, so empty answers send none.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String root = context.getExternalFilesDir(null).getPath();
            // Gives the shadowed StatFs fixed block figures for the storage root, so space queries
            // on it return numbers.
            ShadowStatFs.registerStats(root, 100000, 100000, 100000);
            DownloadManager manager = new DownloadManager(context);
            manager.setStorage(root);
            manager.registerDownloadStateListener(new IDownloadListener() {
                @Override public void onDownloadStateChange(Download d) { states.put(d.getUUID(), d.getState()); }
                @Override public void onDownloadAdded(Download d) { states.put(d.getUUID(), d.getState()); }
                @Override public void onDownloadProgress(Download d) { }
                @Override public void onDownloadRemoved(String uuid) { states.remove(uuid); }
            });
            String uuid = manager.registerDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/v/master.m3u8");
            await(uuid, DownloadState.STATE_PREPARED);
            // 800000 names the low variant's bandwidth, so only low.m3u8 and its segments are
            // fetched.
            assertTrue(manager.startDownload(uuid, 800000));
            await(uuid, DownloadState.STATE_SUCCESSFUL);

            File master = new File(manager.getDownloadByUUID(uuid).getlocalURI().substring("file://".length()));
            File dir = master.getParentFile();
            // The master keeps only the chosen variant, renamed VIDEO_<bandwidth>.m3u8.
            assertEquals("#EXTM3U|#EXT-X-STREAM-INF:BANDWIDTH=800000|VIDEO_800000.m3u8|", read(master));
            // Segments are numbered in playlist order inside a folder named after the variant.
            assertEquals("#EXTM3U|#EXT-X-TARGETDURATION:4|#EXTINF:4.0,|VIDEO_800000/0_s1.ts|#EXTINF:4.0,|"
                    + "VIDEO_800000/1_s2.ts|#EXT-X-ENDLIST|", read(new File(dir, "VIDEO_800000.m3u8")));
            assertEquals("two", read(new File(dir, "VIDEO_800000/1_s2.ts")));
            // The manager's shared preferences are expected to hold 8 under the download's UUID.
            assertEquals(8, context.getSharedPreferences("DownloadManagerImp", 0).getInt(uuid, 0));

            assertTrue(manager.removeDownload(uuid));
            await(uuid, null);
            // Removal deletes the download folder as well as the record.
            assertFalse(dir.exists());
            assertNull(manager.getDownloadByUUID(uuid));
        } finally {
            // Stopped in finally so that a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
