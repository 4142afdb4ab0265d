/*
 * Exercises the HTML home activity through a recording web-view shadow, which puts every interface
 * registered and every URL or script loaded into one shared list, in order. Tests check the
 * JavaScript bridge's setup order from that list. They then drive single agents taken back out of
 * the web view, and key dispatch, and match the scripts these send to the page.
 */
package dorsafen.nmp.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import dorsafen.nmp.html.agents.DownloadAgent;
import dorsafen.nmp.html.agents.SecureStorageAgent;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityTest.RecordingWebView.class)
public class HomeActivityTest {
    static final String BOOTSTRAP = "file:///android_asset/bootstrap.html";
    static final String[] AGENTS = {"drmAgent", "videoAgent", "playbackAgent", "renderingAgent", "userAgent",
            "networkAgent", "secureStorageAgent", "downloadAgent", "qosAgent", "outputControlAgent"};

    /** Records, in order, the interfaces added to a web view and the URLs and scripts it loads. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because the shadow object belongs to the web view, while the test reads the list
         * through its own alias.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            calls.add(url);
            // Handing on to the stock shadow keeps its bookkeeping, such as the interfaces later
            // read back through getJavascriptInterface.
            super.loadUrl(url);
        }

        @Implementation
        protected void addJavascriptInterface(Object object, String name) {
            calls.add("interface " + name);
            super.addJavascriptInterface(object, name);
        }
    }

    private final List<String> calls = RecordingWebView.calls;
    private HomeActivity activity;

    @Before
    public void start() {
        // Cleared before setup so the list holds only this activity's registrations and loads.
        calls.clear();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private ShadowWebView web() {
        return Shadow.extract(activity.getWebView());
    }

    private String last() {
        // Idling first runs any posted loads, so the last entry is the one the preceding call
        // caused.
        shadowOf(Looper.getMainLooper()).idle();
        return calls.get(calls.size() - 1);
    }

    private String await(String prefix) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates a copy because the match is removed from the live list inside the loop.
            // Removing it lets a later await with the same prefix find the next event instead of
            // this one.
            for (String call : new ArrayList<>(calls)) {
                if (call.startsWith(prefix)) {
                    calls.remove(call);
                    return call;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + " in " + calls);
    }

    @Test
    public void startRegistersTheAgentsBeforeTheBootstrapPageThenInjectsTheAdapters() {
        int page = calls.indexOf(BOOTSTRAP);
        for (String agent : AGENTS) {
            // Each agent is exposed under its name plus Wrapper and must be registered before the
            // bootstrap page starts loading.
            int added = calls.indexOf("interface " + agent + "Wrapper");
            assertTrue(agent, added >= 0 && added < page);
        }
        WebView view = activity.getWebView();
        WebViewClient client = web().getWebViewClient();
        calls.clear();
        client.onPageStarted(view, BOOTSTRAP, null);
        client.onPageFinished(view, BOOTSTRAP);
        // Ten adapter scripts, one per agent in AGENTS order, then the bridge-ready call.
        assertEquals(11, calls.size());
        for (int i = 0; i < AGENTS.length; i++) {
            String script = calls.get(i);
            // Each adapter is a single-line function called with the agent's wrapper that assigns
            // window.<agent>, ending with an encoded newline.
            assertTrue(script, script.startsWith("javascript:(function") && !script.contains("\n")
                    && script.contains("window." + AGENTS[i] + " = agent;")
                    && script.endsWith("(window." + AGENTS[i] + "Wrapper));%0A"));
        }
        assertEquals("javascript:onJSBridgeAvailable()", calls.get(10));
        assertTrue(activity.isPageFinished());
    }

    @Test
    public void secureStorageKeepsTrimmedItemsThroughTheAgent() {
        SecureStorageAgent storage = (SecureStorageAgent) web().getJavascriptInterface("secureStorageAgentWrapper");
        storage.setItem(" token ", " abc ");
        storage.getItem("token", "cb");
        // Key and value were stored with surrounding spaces and come back trimmed through the
        // callback object's item function.
        assertEquals("javascript:cb.item(\"token\",\"abc\")", last());
        storage.removeItem("token");
        storage.getItem("token", "cb");
        assertEquals("javascript:cb.item(\"token\",\"\")", last());
    }

    private static int state(String event) throws Exception {
        // Takes the JSON between the first comma-space and the closing parenthesis, so for
        // _fireEvent('downloadAdded', {...}) it is the {...} argument.
        return new JSONObject(event.substring(event.indexOf(", ") + 2, event.length() - 1)).getInt("state");
    }

    @Test
    public void downloadsReportTheirStatesToThePage() throws Exception {
        // Port 0 lets the system choose a free port, and the handler serves the same playlist for
        // every path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\ns1.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8");
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, playlist.length);
            exchange.getResponseBody().write(playlist);
            exchange.close();
        });
        server.start();
        try {
            DownloadAgent downloads = (DownloadAgent) web().getJavascriptInterface("downloadAgentWrapper");
            // Registers free blocks for the agent's storage path so the download sees room on
            // disk.
            ShadowStatFs.registerStats(downloads.getStorage(), 100000, 100000, 100000);
            String uuid = downloads.registerDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/index.m3u8");
            String fire = "javascript:window.downloadAgent._fireEvent(";
            String added = await(fire + "'downloadAdded', ");
            assertTrue(added, added.contains("\"UUID\":\"" + uuid + "\""));
            assertEquals(1, state(added));
            assertTrue(downloads.startDownload(uuid, 0));
            int state;
            // State changes are taken in order until one reaches 100, and the check below fails if
            // one overshoots it.
            do {
                state = state(await(fire + "'downloadStateChange', "));
            } while (state < 100);
            assertEquals(100, state);
            assertTrue(downloads.removeDownload(uuid));
            await(fire + "'downloadRemoved', '" + uuid + "')");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void keysReachThePageOnRelease() {
        String key = "javascript:$N.apps.core.KeyInterceptor.androidKeyEvent(";
        int before = calls.size();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        // Pressing a key sends nothing to the page; only the release does.
        assertEquals(before, calls.size());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(key + "20019)", last());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertEquals(key + "200126)", last());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 300));
        // A code with no mapping reaches the page unchanged, unlike DPAD_UP and MEDIA_PLAY above.
        assertEquals(key + "300)", last());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_MUTE));
        // Mute reaches the page as a videoAgent volume event, not through the key interceptor.
        assertEquals("javascript:window.videoAgent._fireEvent('volumechange', '')", last());
    }
}
