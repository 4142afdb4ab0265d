/*
 * Plays a live channel through the app's Navigator and checks where playback goes. A token is
 * saved before the main screen is built, and the Navigator is taken from Koin with that activity
 * as its parameter. Any activities started while the screen set itself up are then drained. After
 * goToVideo, the next started activity must be the video player with the live extra set, and the
 * channel id must be stored as the last channel.
 */
package com.normevik.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import backend.Backend;
import com.normevik.activities.MainActivity;
import com.normevik.activities.VideoActivity;
import com.normevik.domain.channel.AssetLive;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.parameter.DefinitionParametersKt;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playing a channel without a Cast session opens the local player and records the channel as the last one. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorImplTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    // the main screen is destroyed after each test, so its views and loads end with it
    private ActivityController<MainActivity> mainScreen;

    @After
    public void stopKoin() {
        // The screen's lifecycle is ended before Koin stops, while the objects it took from Koin
        // still exist; the null check covers a test that failed before building it.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aLiveChannelOpensThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        Koin koin = KoinContextHandler.INSTANCE.get();
        PreferenceService preferences = koin.get(JvmClassMappingKt.getKotlinClass(PreferenceService.class), null, null);
        preferences.savePreference(PreferenceService.Companion.getTOKEN(), "t1");
        MainActivity main = (mainScreen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        Navigator navigator = koin.get(JvmClassMappingKt.getKotlinClass(Navigator.class), null,
                () -> DefinitionParametersKt.parametersOf(main));
        // Empties the queue of started activities, so the next read returns the intent goToVideo
        // starts rather than one left over from the main screen's setup.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        AssetLive channel = new AssetLive();
        channel.setId("ch-uno");
        channel.setUri("http://live.stream.example/ch-uno/manifest.mpd");
        navigator.goToVideo(channel, true, true);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(true, player.getBooleanExtra("live", false));
        assertEquals("ch-uno", preferences.getPreference(PreferenceService.Companion.getLAST_CHANNEL_ID()));
    }
}
