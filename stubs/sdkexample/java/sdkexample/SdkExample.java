/*
 * SDK example: the caller's part of the SDK calls nothing in the tree makes (key-system DRM,
 * watermark, insight reporting, HLS/DASH classification), printing what happens. Not a
 * test: surefire's default includes leave it out. Run:
 *   mvn -B -o test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package sdkexample;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import backend.Backend;
import backend.Collector;
import dorsafen.insight.agent.Agent;
import dorsafen.insight.agent.utils.ContentInfoHolder;
import dorsafen.insight.agent.utils.ContentTypeHelper;
import dorsafen.nmp.sdk.NMPSDK;
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.drm.MediaKeySystemAccess;
import dorsafen.nmp.sdk.drm.MediaKeySystemConfiguration;
import dorsafen.nmp.sdk.drm.MediaKeySystemMediaCapability;
import dorsafen.nmp.sdk.drm.NMPContentProtectionScheme;
import dorsafen.nmp.sdk.watermarking.Watermark;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        NMPSDK.load(context);
        Backend.start();
        keySystemDrm();
        watermark();
        insightReporting();
        contentType();
    }

    /** A small HLS stream (two 6 s segments) in the app's files, for the engine stand-in to read. */
    private String stream() throws IOException {
        File file = new File(context.getFilesDir(), "stream.m3u8");
        Files.write(file.toPath(), "#EXTM3U\n#EXTINF:6.0,\na.ts\n#EXTINF:6.0,\nb.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private void keySystemDrm() throws IOException {
        MediaKeySystemConfiguration config = new MediaKeySystemConfiguration();
        config.setInitDataTypes(Arrays.asList("cenc"));
        config.setVideoCapabilities(Collections.singletonList(
                new MediaKeySystemMediaCapability("video/mp4; codecs=\"avc1.42E01E\"")));
        for (String keySystem : new String[] {MediaKeySystemAccess.PRM_KEY_SYSTEM, MediaKeySystemAccess.WIDEVINE_KEY_SYSTEM}) {
            MediaKeySystemAccess access = MediaKeySystemAccess.requestMediaKeySystemAccess(keySystem, Collections.singletonList(config));
            System.out.println("DRM requestMediaKeySystemAccess(" + keySystem + "): "
                    + (access == null ? "refused (no licence), no MediaKeys" : "granted " + access.getKeySystem()));
        }
        NMPVideoView view = new NMPVideoView(context);
        int[] encrypted = {0};
        view.setOnEncryptedListener(schemes -> encrypted[0] += schemes.size());
        view.setVideoPath(stream());
        view.start();
        idle();
        System.out.println("DRM encrypted-stream events from the engine: " + encrypted[0]);
        view.stopPlayback();
        NMPContentProtectionScheme scheme = new NMPContentProtectionScheme("PRM",
                "<ContentProtection><ms:laurl licenseUrl=\"https://drm-license.example/licence\"/></ContentProtection>", "urn:prm");
        System.out.println("DRM licence URL read from a scheme's signalling: " + scheme.getLicenseServerUrl());
    }

    private void watermark() throws IOException {
        NMPVideoView view = new NMPVideoView(context);
        Watermark watermark = new Watermark(context);
        watermark.setToken("token-1");
        watermark.setUrl("https://watermark.example");
        watermark.setTenant("normevik");
        watermark.setApiKey("key");
        watermark.addErrorListener((id, message) -> System.out.println("watermark error " + id + ": " + message));
        watermark.addMessageListener(message -> System.out.println("watermark message: " + message));
        System.out.println("watermark quickmark " + watermark.quickmarkVersion() + "; bind");
        watermark.bind(view);
        view.setVideoPath(stream());
        System.out.println("watermark play");
        view.start();
        idle();
        System.out.println("watermark pause");
        view.pause();
        idle();
        System.out.println("watermark unbind");
        watermark.unbind(view);
        System.out.println("watermark bound player after unbind: " + watermark.boundPlayer());
        view.stopPlayback();
    }

    private void insightReporting() throws Exception {
        NMPVideoView view = new NMPVideoView(context);
        Agent agent = new Agent(context);
        ContentInfoHolder content = new ContentInfoHolder();
        content.setContentId("movie-1");
        agent.startSession(view, content);
        view.setVideoPath(stream());
        view.start();
        waitFor(2500);
        view.pause();
        view.seekTo(10000);
        idle();
        agent.stopSession();
        waitFor(1000);
        for (String line : Collector.received()) {
            String[] parts = line.split(" ", 3);
            JSONObject body = new JSONObject(parts[2]);
            StringBuilder what = new StringBuilder();
            JSONArray events = body.optJSONArray("events");
            for (int i = 0; events != null && i < events.length(); i++) {
                what.append(events.getJSONObject(i).getString("name")).append(' ');
            }
            if (events == null) {
                what.append("viewingSeconds=").append(body.opt("viewingSeconds"))
                        .append(" bufferingSeconds=").append(body.opt("bufferingSeconds"))
                        .append(" submissionFailures=").append(body.opt("submissionFailures"));
            }
            System.out.println("insight collector got " + parts[0] + " (X-Operator-Id " + parts[1] + ", session "
                    + body.optString("sessionId") + ", content " + body.getJSONObject("contentInformation").opt("contentId") + "): " + what);
        }
    }

    private void contentType() throws Exception {
        for (String url : new String[] {"http://api.example/live/a.m3u8", "http://api.example/vod/b.mpd", "http://api.example/live/stream"}) {
            BlockingQueue<Integer> answer = new ArrayBlockingQueue<>(1);
            ContentTypeHelper.getContentType(url, answer::add);
            Integer type = answer.poll(20, TimeUnit.SECONDS);
            String name = type == null ? "no answer" : new String[] {"UNKNOWN", "HLS", "DASH"}[type];
            System.out.println("content type " + url + " -> " + name);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass for the agent's timers and HTTP threads, running what they post to the main looper. */
    private static void waitFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }
}
