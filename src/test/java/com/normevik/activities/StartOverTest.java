/*
 * Checks that asking the view model for the current programme of a live channel switches the
 * player to that programme's start-over stream, beginning five minutes before the programme
 * starts. The test builds a channel whose start-over template holds a placeholder and opens the
 * video screen with it. It then triggers the lookup and pumps the main looper until the screen's
 * asset type turns LIVE_START_OVER. Finally it compares the player's media URI with the address
 * expected for the programme on air.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import backend.Backend;
import com.normevik.domain.channel.AssetLive;
import com.normevik.domain.channel.Program;
import com.normevik.players.ExoPlayerImplementation;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the player, start-over plays the programme airing now from five minutes before its start. */
@RunWith(RobolectricTestRunner.class)
public class StartOverTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        // The backend the screens talk to is started once for the whole class, before any activity
        // is built.
        Backend.start();
    }

    @After
    public void stopKoin() {
        // Koin is stopped after each test, so every test's application starts a fresh graph.
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void theProgrammeAiringNowStartsOver() throws Exception {
        String url = "http://live.stream.example/ch-uno/manifest.mpd";
        AssetLive channel = new AssetLive();
        channel.setId("ch-uno");
        channel.setUri(url);
        // Start-over fills the placeholder with the begin time; the last start-over URL is set to
        // the same template.
        channel.setStartOverUrl(url + "?begin=<startTime>");
        channel.setLastStartOverUrl(channel.getStartOverUrl());
        Intent intent = VideoActivity.Companion.getIntent(RuntimeEnvironment.getApplication())
                .putExtra("asset", channel).putExtra("id", "ch-uno").putExtra("url", url).putExtra("type", "LIVE").putExtra("live", true);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // What the start-over menu does while the channel's current programme is not known yet.
        activity.getViewModel().getCurrentProgram(activity.getCurrentAsset());
        // Up to 200 rounds, each advancing the main looper 100 ms and sleeping 20 ms for
        // background threads; on timeout the assert below fails.
        for (int i = 0; i < 200 && !"LIVE_START_OVER".equals(activity.getTypeCurrentAsset()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Program now = activity.getCurrentAsset().getCurrentEvent();
        // 5 * 60_000 is 300000 ms, five minutes before the programme's start.
        String begin = String.valueOf(now.getStart() - 5 * 60_000L);
        // The begin value is padded with zeros or cut to 17 digits, e.g. 1234567890123 becomes
        // 12345678901230000.
        assertEquals(url + "?begin=" + (begin + "00000000000000000").substring(0, 17),
                ((ExoPlayerImplementation) activity.getIPlayer()).player.getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
