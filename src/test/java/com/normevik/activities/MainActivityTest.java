/*
 * Builds MainActivity against a Backend started once for the class, then moves through the bottom
 * navigation. After each move it checks the NavHostFragment's current destination: home at start,
 * then vod, then settings, then home again after a reset.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import backend.Backend;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.normevik.R;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its bottom navigation drives the main graph, home first, settings through its own graph. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    // the main screen is destroyed after each test, so its views and loads end with it
    private ActivityController<MainActivity> mainScreen;

    @After
    public void stopKoin() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void theBottomNavigationOpensEachSection() {
        MainActivity main = (mainScreen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Draining the main looper lets queued navigation settle before the destination is read;
        // each move below is followed by the same drain.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.home, host.getNavController().getCurrentDestination().getId());
        bar.setSelectedItemId(R.id.vod);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.vod, host.getNavController().getCurrentDestination().getId());
        bar.setSelectedItemId(R.id.settings);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting settings lands on settingsFragment, not an id named like the menu item,
        // because settings opens its own graph.
        assertEquals(R.id.settingsFragment, host.getNavController().getCurrentDestination().getId());
        // resetGoToHome, reached through the activity's navigationUtils, must bring the controller
        // back to home.
        main.navigationUtils.resetGoToHome();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.home, host.getNavController().getCurrentDestination().getId());
    }
}
