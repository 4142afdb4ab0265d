package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import backend.Backend;
import com.normevik.domain.channel.AssetLive;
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

/** J12/J13: the player screen plays the channel it is started with and lists the stand-in's channels to zap to. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aLiveChannelPlaysItsStreamAndTheChannelStripFills() throws Exception {
        String url = "http://live.stream.example/ch-uno/manifest.mpd";
        AssetLive channel = new AssetLive();
        channel.setId("ch-uno");
        channel.setUri(url);
        Intent intent = VideoActivity.Companion.getIntent(RuntimeEnvironment.getApplication())
                .putExtra("asset", channel).putExtra("id", "ch-uno").putExtra("url", url).putExtra("live", true);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.binding.recyclerview.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(url, ((ExoPlayerImplementation) activity.getIPlayer()).player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(5, activity.binding.recyclerview.getAdapter().getItemCount());
    }
}
