/*
 * Plays a film in VideoActivity and runs BookmarkTask once against it. It then reads the bookmark
 * back through InfoChapterActivityViewModel and expects a position near five seconds. The activity
 * controller is kept so the screen is torn down after the test, before Koin stops.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import backend.Backend;
import com.normevik.domain.channel.AssetVod;
import com.normevik.platform.PreferenceService;
import com.normevik.viewmodels.InfoChapterActivityViewModel;
import java.time.Duration;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail page's resume point is the bookmark the player's periodic task left, read back in milliseconds. */
@RunWith(RobolectricTestRunner.class)
public class InfoChapterActivityViewModelTest {
    private ActivityController<VideoActivity> screen;

    @After
    public void stopKoin() {
        // Pauses, stops and destroys the player screen, if one was built, so playback does not run
        // on after the test.
        if (screen != null) screen.pause().stop().destroy();
        ContextFunctionsKt.stopKoin();
    }

    private static <T> T get(Koin koin, Class<T> type) {
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Each round advances the main looper 100 ms and sleeps 20 ms of real time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void theResumePointIsWhereThePlayerLeftTheFilm() throws Exception {
        Backend.start();
        Koin koin = KoinContextHandler.INSTANCE.get();
        ChooseProductActivityViewModelTest.signIn(koin, "ana@demo.example", "demo1234");
        PreferenceService prefs = get(koin, PreferenceService.class);
        // The account uid, and a media token equal to the sign-in token, go into preferences
        // before the screen starts.
        prefs.savePreference(PreferenceService.Companion.getACCOUNT_UID(), "UID1001");
        prefs.savePreference(PreferenceService.Companion.getTOKEN_MEDIALIVE(), prefs.getPreference(PreferenceService.Companion.getTOKEN()));

        // the film as Navigator starts it from its page
        AssetVod film = new AssetVod();
        film.setId("mv-tormenta");
        film.setTitle("Tormenta Roja");
        film.setUrl("http://vod.stream.example/mv-tormenta/manifest.mpd");
        film.getVodInfo().setBookmarkId("bm-mv-tormenta");
        Intent intent = VideoActivity.Companion.getIntent(RuntimeEnvironment.getApplication()).putExtra("asset", film)
                .putExtra("url", film.getUrl()).putExtra("id", "mv-tormenta").putExtra("type", "VOD").putExtra("live", false);
        VideoActivity activity = (screen = Robolectric.buildActivity(VideoActivity.class, intent).setup()).get();
        // Waits up to 200 idle rounds for the player to report playing; a player that never starts
        // just ends the loop, and the test goes on.
        for (int i = 0; i < 200 && !activity.getIPlayer().isPlaying(); i++) idle(1);
        idle(50); // five seconds of the film

        // the bookmark task, from a thread of its own as VideoActivity's timer runs it
        Thread timer = new Thread(new BookmarkTask(activity));
        timer.start();
        // join makes the bookmark task finish before the looper is idled for anything it posted.
        timer.join();
        idle(10);

        InfoChapterActivityViewModel vm = get(koin, InfoChapterActivityViewModel.class);
        // Requests the bookmark by its id; the result arrives through the getBookmark() LiveData
        // awaited below.
        vm.getBookmark("bm-mv-tormenta");
        // The position must be 5000 ms within a 1000 ms delta, so anything from 4000 to 6000
        // passes.
        assertEquals(5000, ChooseProductActivityViewModelTest.await(vm.getBookmark()).getPosition(), 1000);
    }
}
