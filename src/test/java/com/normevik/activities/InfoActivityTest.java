/*
 * Opens InfoActivity for a series asset built in the test, then waits through the until helper for
 * its pager and for the first season's episode list. The Backend is started once for the class,
 * and Koin is stopped after each test.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import backend.Backend;
import com.normevik.domain.channel.AssetVod;
import com.normevik.fragments.InfoPageSeasonFragment;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A series page shows a detail tab and one tab per season, and a season's tab lists its episodes. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * Runs up to 200 rounds, each advancing the main looper 100 ms and sleeping 20 ms. It returns
     * quietly when time runs out, so the assertion that follows reports the failure.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aSeriesShowsItsSeasonsAndASeasonItsEpisodes() throws Exception {
        // The asset carries only what the screen needs to treat it as a series: its ids, its
        // title, and "series" as both subtype and VOD type.
        AssetVod series = new AssetVod();
        series.setId("sr-mareas");
        series.setOriginalId("sr-mareas");
        series.setTitle("Mareas");
        series.setSubtype("series");
        series.getVodInfo().setType("series");
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class,
                InfoActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), series)).setup().get();
        // Three pages means the detail tab plus one tab for each of two seasons.
        until(() -> activity.adapter.getCount() == 3);
        assertEquals(3, activity.adapter.getCount());
        assertEquals("Mareas", activity.assetVod.getTitle());
        // Page 2, the second season's tab, is titled with page_tab_title formatted with 2.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.normevik.R.string.page_tab_title, 2),
                activity.adapter.getPageTitle(2).toString());

        // The first season's tab is the page next to the detail, made with it.
        until(() -> season(activity) != null && season(activity).adapter.getItemCount() > 0);
        assertEquals(3, season(activity).adapter.getItemCount());
    }

    /**
     * Returns the first InfoPageSeasonFragment in the fragment manager that is added, or null when
     * there is none yet.
     */
    private static InfoPageSeasonFragment season(InfoActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoPageSeasonFragment && ((InfoPageSeasonFragment) f).isAdded()) return (InfoPageSeasonFragment) f;
        }
        return null;
    }
}
