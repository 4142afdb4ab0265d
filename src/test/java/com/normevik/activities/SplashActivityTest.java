/*
 * Builds SplashActivity in each test and checks where it routes. routed idles the main looper 100
 * ms at a time, sleeping 50 ms between rounds, and returns the short class name of the first
 * started activity, or null after 200 rounds. Without a token the splash goes to LoginActivity and
 * stores GUEST_MODE as "false" and FIRST_RUN as "checked"; with a stored TOKEN it goes to
 * MainActivity; with SHOW_MIGRATION_SCREEN and an IDENTIFIER it goes to AppMigrationActivity. Two
 * more tests push an ERROR state into the view model and call manageNavigation$normevik_tv
 * directly with a configuration built by hand.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import androidx.lifecycle.MutableLiveData;
import backend.Backend;
import com.normevik.R;
import com.normevik.domain.cms.ConfigurationItem;
import com.normevik.platform.PreferenceService;
import com.normevik.viewmodels.ViewState;
import java.time.Duration;
import java.util.Collections;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's splash loads the configuration from the stand-in and routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Runs once before all tests of the class, while Koin is stopped after each one.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * Resolved anew on each call, since each test runs with a new Koin context.
     */
    private static PreferenceService preferences() {
        return KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(PreferenceService.class), null, null);
    }

    /** The screen the splash opens, waiting for the stand-in's answers and the splash's delay. */
    private static String routed() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getShortClassName is relative to the package, e.g. ".activities.LoginActivity",
            // which is what the tests compare.
            if (next != null) return next.getComponent().getShortClassName();
            Thread.sleep(50);
        }
        // Null once 200 rounds pass, about 20 seconds of looper time and 10 seconds of sleep, with
        // nothing started.
        return null;
    }

    @Test
    public void withoutATokenTheStandInsConfigurationLeadsToLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(".activities.LoginActivity", routed());
        assertEquals("false", preferences().getPreference(PreferenceService.Companion.getGUEST_MODE()));
        // the first start sends the install event and marks it sent
        assertEquals("checked", preferences().getPreference(PreferenceService.Companion.getFIRST_RUN()));
    }

    /** A failed load (the configuration's, say) takes the loader away and says so. */
    @Test
    @SuppressWarnings("unchecked")
    public void anErrorEndsTheLoading() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles once so start-up tasks have run before the loader is shown by hand.
        shadowOf(Looper.getMainLooper()).idle();
        splash.showLoading();
        ((MutableLiveData<ViewState>) splash.getBinding().getVm().getState()).setValue(ViewState.ERROR.INSTANCE);
        assertEquals(View.GONE, splash.findViewById(R.id.progress_overlay).getVisibility());
    }

    @Test
    public void aStoredTokenLeadsToMain() throws Exception {
        preferences().savePreference(PreferenceService.Companion.getTOKEN(), "t1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(".activities.MainActivity", routed());
    }

    @Test
    public void guestModeLeadsToMainWithoutAToken() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drains the splash's own routing, so the next routed() sees only the activity started by
        // the direct call.
        routed();
        // A hand-built configuration with a main-looper Handler; no token is stored, and
        // MainActivity is expected.
        splash.manageNavigation$normevik_tv(new Handler(Looper.getMainLooper()),
                new ConfigurationItem("u", true, false, true, Collections.emptyList(), Collections.emptyList()));
        assertEquals(".activities.MainActivity", routed());
    }

    @Test
    public void aMigratedAccountLeadsToTheBanner() throws Exception {
        // SHOW_MIGRATION_SCREEN is saved as a boolean, unlike the string preferences set
        // elsewhere.
        preferences().savePreference(PreferenceService.Companion.getSHOW_MIGRATION_SCREEN(), true);
        preferences().savePreference(PreferenceService.Companion.getIDENTIFIER(), "ID1003");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(".activities.AppMigrationActivity", routed());
    }
}
