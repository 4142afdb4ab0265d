/*
 * Checks that a past programme's catch-up plays the stream the backend gives for it. The test
 * reads ch-uno's schedule for a window of eight to four hours ago and picks a programme that has
 * ended and allows catch-up. It asks InfoChapterViewModel for that programme's catch-up and checks
 * the asset it produces: its type, its manifest URI with begin and end parameters and its guard
 * time.
 */
package com.normevik.viewmodels;

import static org.junit.Assert.assertEquals;

import backend.Backend;
import com.normevik.App;
import com.normevik.domain.channel.AssetLive;
import com.normevik.domain.channel.IAsset;
import com.normevik.domain.channel.Program;
import com.normevik.repository.datasources.remote.ScheduleRemoteDataSourceImpl;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A past programme's catch-up plays the stream the backend gives for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CatchUpTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aPastProgrammeGetsItsCatchUpStream() throws Exception {
        SignedIn app = new SignedIn();
        long now = System.currentTimeMillis();
        ScheduleRemoteDataSourceImpl schedule = app.get(ScheduleRemoteDataSourceImpl.class);
        // The window bounds are in milliseconds, eight and four hours before now.
        List<Program> shows = SignedIn.first(c -> schedule.getProgramByChannelId(now - 8 * 3600_000L, now - 4 * 3600_000L, "ch-uno", c));
        // The programme's end is compared with now in milliseconds; get() throws if no programme
        // in the window qualifies.
        Program past = shows.stream().filter(p -> p.getEnd() < now && p.getCanShowCatchUp()).findFirst().get();

        InfoChapterViewModel vm = app.get(InfoChapterViewModel.class);
        vm.getCatchup(past, new AssetLive());
        IAsset asset = SignedIn.await(vm.getStateCatchUpInfo(), a -> true);
        assertEquals("LIVE_CATCHUP", asset.getType());
        // begin and end are the programme's start and end, each multiplied by 10,000.
        assertEquals("http://live.stream.example/ch-uno/manifest.mpd?begin=" + past.getStart() * 10_000 + "&end=" + past.getEnd() * 10_000,
                asset.getUri());
        // The guard time on the asset is the programme's guard time, unchanged.
        assertEquals(past.getGuardTimeUI(), asset.getGuardTime());
    }
}
