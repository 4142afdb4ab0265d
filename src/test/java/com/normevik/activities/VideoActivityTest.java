/*
 * Opens the video screen for a live channel with the extras the live list uses. The first test
 * checks the player's URI, a five-channel strip and that the now-and-next list is scrolled to the
 * programme on air. The second zaps to a channel with no guide data while another view model loads
 * and stores another channel's guide. It then checks that the video view model emits no programme
 * and only empty event lists. The controller kept in a field lets teardown end the screen before
 * Koin stops, and until() is the polling loop both tests share.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import backend.Backend;
import com.normevik.R;
import com.normevik.adapters.EventEpgAdapter;
import com.normevik.domain.channel.AssetLive;
import com.normevik.domain.channel.Program;
import com.normevik.players.ExoPlayerImplementation;
import com.normevik.viewmodels.ProgramHolderViewModel;
import com.normevik.viewmodels.SignedIn;
import com.normevik.viewmodels.VideoActivityViewModel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A channel started as the live list and home start it plays its stream, with the channel strip and
 * now-and-next from the stand-in; a zap leaves no programme of the previous channel running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi") // the driver's 1920x1080 TV screen
public class VideoActivityTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    /**
     * Holds the last built controller so teardown can end its lifecycle; it stays null if a test
     * fails before play runs.
     */
    private ActivityController<VideoActivity> screen;

    @After
    public void stopKoin() {
        // The screen is paused, stopped and destroyed before Koin is stopped, so nothing from this
        // test's screen outlives its graph.
        if (screen != null) screen.pause().stop().destroy();
        ContextFunctionsKt.stopKoin();
    }

    /** The extras Navigator.goToVideo gives a channel from the live list or the home rail: its type, no live flag. */
    private VideoActivity play(String id) {
        // The address is built from the id, so play("ch-uno") gives exactly the URI the first test
        // expects.
        String url = "http://live.stream.example/" + id + "/manifest.mpd";
        AssetLive channel = new AssetLive();
        channel.setId(id);
        channel.setUri(url);
        Intent intent = VideoActivity.Companion.getIntent(RuntimeEnvironment.getApplication())
                .putExtra("asset", channel).putExtra("url", url).putExtra("id", id).putExtra("type", "LIVE")
                .putExtra("live", false);
        // Assigns the field and returns the activity in one step, so teardown always sees the
        // screen under test.
        return (screen = Robolectric.buildActivity(VideoActivity.class, intent).setup()).get();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time plus 20 ms real sleep; it returns quietly on
        // timeout and leaves the failure to the asserts.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static String shownTitle(VideoActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so this throws for
        // an off-screen position.
        return ((TextView) activity.binding.eventsView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.eventTitle)).getText().toString();
    }

    @Test
    public void aLiveChannelPlaysWithTheChannelStripAndNowAndNext() throws Exception {
        VideoActivity activity = play("ch-uno");
        EventEpgAdapter events = (EventEpgAdapter) activity.binding.eventsView.getAdapter();
        LinearLayoutManager eventsLayout = (LinearLayoutManager) activity.binding.eventsView.getLayoutManager();
        // Waits for three things: five channels in the strip, more than two programmes, and at
        // least one laid-out row (the first visible position is -1 before layout).
        until(() -> activity.binding.recyclerview.getAdapter().getItemCount() == 5 && events.getItemCount() > 2
                && eventsLayout.findFirstVisibleItemPosition() > -1);
        assertEquals("http://live.stream.example/ch-uno/manifest.mpd",
                ((ExoPlayerImplementation) activity.getIPlayer()).player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(5, activity.binding.recyclerview.getAdapter().getItemCount());

        // now and next: today's programmes from the one on air, first in the strip unless the day's end comes sooner
        long now = System.currentTimeMillis();
        // Finds the first programme whose end is after now, stopping at the last index; e.g. ends
        // at 10:00, 11:00 and 12:00 seen at 10:30 give onAir 1.
        int onAir = 0;
        while (onAir < events.getItemCount() - 1 && events.getItems().get(onAir).getEnd() <= now) onAir++;
        int first = eventsLayout.findFirstVisibleItemPosition();
        // The list either starts at the programme on air or starts earlier because it cannot
        // scroll further, its last item being fully visible.
        assertTrue(first == onAir
                || first < onAir && eventsLayout.findLastCompletelyVisibleItemPosition() == events.getItemCount() - 1);
        assertEquals(events.getItems().get(onAir).getTitle(), shownTitle(activity, onAir));
        // The next programme is only checked when the one on air is not the last of the day.
        if (onAir + 1 < events.getItemCount()) {
            assertEquals(events.getItems().get(onAir + 1).getTitle(), shownTitle(activity, onAir + 1));
        }
    }

    @Test
    public void aZapEndsThePreviousChannelsProgrammes() throws Exception {
        VideoActivity activity = play("ch-uno");
        VideoActivityViewModel vm = activity.getViewModel();
        // Waits until the first channel has a programme and a non-empty event list, so the
        // baseline exists before recording starts.
        until(() -> vm.getProgram().getValue() != null && vm.getEvents().getValue() != null
                && !vm.getEvents().getValue().isEmpty());
        List<Program> programmes = new ArrayList<>();
        List<List<Program>> nowAndNext = new ArrayList<>();
        // observeForever delivers the current value at once; the clears below drop those, so only
        // values after the zap are recorded.
        vm.getProgram().observeForever(programmes::add);
        vm.getEvents().observeForever(nowAndNext::add);
        programmes.clear();
        nowAndNext.clear();

        // a zap to a channel the guide has nothing for
        AssetLive unlisted = new AssetLive();
        unlisted.setId("ch-unlisted");
        unlisted.setUri("http://live.stream.example/ch-unlisted/manifest.mpd");
        // The zap goes through the same click action the strip uses.
        new AssetClickAction(activity).invoke(unlisted);
        // a strip row then stores another channel's guide
        ProgramHolderViewModel row = new SignedIn().get(ProgramHolderViewModel.class);
        // The row gets its own main scope, which is cancelled below so its coroutines end with the
        // test.
        CoroutineScope rowScope = CoroutineScopeKt.MainScope();
        row.setScope(rowScope);
        row.getProgram("ch-news");
        // Blocks until the other channel's guide has been fetched, so its storing has happened
        // before the check.
        SignedIn.await(row.getPrograms(), shows -> !shows.isEmpty());
        // Up to 20 rounds of 100 ms looper time and 50 ms sleep; it stops early only if a
        // programme is emitted, which fails the test.
        for (int i = 0; i < 20 && programmes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        CoroutineScopeKt.cancel(rowScope, null);

        // No programme at all may be emitted after the zap.
        assertEquals(new ArrayList<Program>(), programmes);
        // Event lists may still be emitted, but each must be empty; no emission also passes.
        assertTrue(nowAndNext.stream().allMatch(List::isEmpty));
    }
}
