/*
 * Drives the player implementation under Robolectric. newPlayer puts a PlayerView into a bare
 * activity, sets the player up on it and records its ready, ended and license-error callbacks in
 * events, in the order they fire. Playback work runs off the main thread, so runUntil alternates
 * advancing the main looper with short real sleeps until a condition holds. The error tests load a
 * missing stream three times, waiting for each error before loading again. The last test takes its
 * channel from the app's video view model and checks that the stream plays live, with a position
 * that follows the looper clock.
 */
package com.normevik.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import backend.Backend;
import com.google.android.exoplayer2.ui.PlayerView;
import com.normevik.App;
import com.normevik.R;
import com.normevik.domain.channel.IAsset;
import com.normevik.domain.channel.ProgramType;
import com.normevik.domain.explayer.AudioSelector;
import com.normevik.viewmodels.VideoActivityViewModel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player the app's Koin module creates, on streams of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ExoPlayerImplementationTest {
    /**
     * A fresh list for each test, since JUnit makes a new instance per test method; listener tags
     * and broadcast error codes both land here, so assertions can check their relative order.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * Polls at most 300 times: each round advances the main looper by 100 ms and sleeps 20 ms for
     * background threads, which gives at most 30 s of looper time and about 6 s of real time. It
     * does not fail on timeout; the caller's next assertion does.
     */
    private void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private ExoPlayerImplementation newPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView view = new PlayerView(activity);
        view.setId(R.id.player_view);
        activity.setContentView(view);
        // Built on the application context; setupPlayer is then given the activity whose content
        // is the PlayerView with the player_view id.
        ExoPlayerImplementation player = new ExoPlayerImplementation(RuntimeEnvironment.getApplication());
        player.setupPlayer(activity);
        player.addTimeChangeListener(() -> Unit.INSTANCE);
        player.addReadyStateListener(() -> { events.add("ready"); return Unit.INSTANCE; });
        player.addEndedListener(() -> { events.add("ended"); return Unit.INSTANCE; });
        player.addOnErrorLicenseListener(() -> { events.add("refresh"); return Unit.INSTANCE; });
        return player;
    }

    @Test
    public void playbackStartsAtTheBookmarkInMilliseconds() {
        ExoPlayerImplementation player = newPlayer();
        // The bookmark is passed as 754_000 ms, and the position is read without running the
        // looper, so it must already be set when load returns.
        player.load("http://api.example/streams/none/master.m3u8", "none", "", 754_000L, false);
        assertEquals(754_000, player.getVODPosition());
    }

    @Test
    public void aMissingStreamAsksATokenOnEachErrorAndEndsWithPlayer404OnTheThird() throws Exception {
        // Error codes broadcast locally under INTENT_ERROR are added to the same list as the
        // listener events, so their order relative to those events shows.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("INTENT_CODE"));
            }
        }, new IntentFilter("INTENT_ERROR"));
        ExoPlayerImplementation player = newPlayer();
        for (int n = 1; n <= 3; n++) {
            // A copy of n for the lambda. Each load waits until the refresh count reaches it, so
            // the n-th error is seen before the next load; for example, the third load waits for a
            // third refresh.
            int errors = n;
            player.load("http://api.example/streams/none/master.m3u8", "none", "", null, false);
            runUntil(() -> events.stream().filter("refresh"::equals).count() == errors);
        }
        runUntil(() -> events.contains("ended"));
        // player_404 arrives only after the third refresh, and ended follows it.
        assertEquals(List.of("refresh", "refresh", "refresh", "player_404", "ended"), events);
    }

    /** A zap right after the third error plays the new stream: the error's delayed end does not close it. */
    @Test
    public void aZapAfterTheThirdErrorKeepsPlaying() throws Exception {
        ExoPlayerImplementation player = newPlayer();
        for (int n = 1; n <= 3; n++) {
            int errors = n;
            player.load("http://api.example/streams/none/master.m3u8", "none", "", null, false);
            runUntil(() -> events.stream().filter("refresh"::equals).count() == errors);
        }
        player.load("http://live.stream.example/ch-uno/manifest.mpd", "Uno", "", null, false);
        runUntil(() -> events.contains("ready"));
        // Two more seconds of looper time give any delayed end from the last error the chance to
        // run; the list must still stop at ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("refresh", "refresh", "refresh", "ready"), events);
        assertTrue(player.isPlaying());
    }

    /** An audio choice goes through a parcel, as a bundle or saved state carries it. */
    @Test
    public void anAudioChoiceSurvivesAParcel() {
        AudioSelector chosen = new AudioSelector("spa", "a1", RuntimeEnvironment.getApplication());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(chosen, 0);
        // Rewinds to the start before reading back; the read uses AudioSelector's class loader.
        parcel.setDataPosition(0);
        assertEquals(chosen, parcel.readParcelable(AudioSelector.class.getClassLoader()));
        parcel.recycle();
    }

    private static <T> T get(Koin koin, Class<T> type) {
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * The player's view model takes a live channel of the stand-in with the stream it came
     * with and the programme on air, and the player plays that stream: ready, playing live, its
     * position moving with the clock.
     */
    @Test
    public void theVideoViewModelsLiveChannelPlaysItsStream() throws Exception {
        Koin koin = KoinContextHandler.INSTANCE.get();
        VideoActivityViewModel vm = get(koin, VideoActivityViewModel.class);
        String url = "http://live.stream.example/ch-uno/manifest.mpd";
        vm.getChannels(url, "ch-uno", "drm-1");
        runUntil(() -> vm.getProgram().getValue() != null);
        IAsset channel = vm.getCurrentAsset().getValue();
        assertEquals(List.of("ch-uno", url, "drm-1"), List.of(channel.getIdAsset(), channel.getUri(), channel.getDrmToken()));
        assertEquals(ProgramType.LIVE, vm.getProgram().getValue().getProgramType());

        ExoPlayerImplementation player = newPlayer();
        player.load(channel.getUri(), channel.getTitleAsset(), channel.getDrmToken(), null, false);
        // This is checked right after load, before any looper run, so the media item is already
        // set when load returns.
        assertEquals(url, player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        runUntil(() -> events.contains("ready"));
        assertEquals(List.of("ready", true, true), List.of(events.get(0), player.isLive(), player.isPlaying()));
        int before = player.getVODPosition();
        // Advances the looper clock by 3 s; the player's position should grow by about the same
        // amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the player's thread reports the position it reached on the main looper
        for (int i = 0; i < 50 && player.getVODPosition() - before < 2_900; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Accepts 3 000 ms within 300 ms either side, since the loop above stops once the gain
        // reaches 2 900 or after 50 rounds.
        assertEquals(3_000, player.getVODPosition() - before, 300);
    }
}
