/*
 * Drives the Navigator taken from Koin over a plain activity and inspects the activities it
 * starts. The web-view screen must load the address it is given, or, given null, the sign-up URL
 * of the stored configuration. The help link comes from the settings and help view models and must
 * open as an ACTION_VIEW intent carrying that link. webPage takes the started intent from the
 * activity's shadow and builds the web screen from it. call picks between two getSettings methods
 * that differ only by return type.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import androidx.lifecycle.LiveData;
import backend.Backend;
import com.normevik.R;
import com.normevik.domain.cms.ConfigurationItem;
import com.normevik.domain.settings.Settings;
import com.normevik.platform.Navigator;
import com.normevik.repository.datasources.local.ConfigurationLocalDataSource;
import com.normevik.viewmodels.HelpFragmentViewModel;
import com.normevik.viewmodels.SettingsFragmentViewModel;
import com.normevik.viewmodels.SignedIn;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.parameter.DefinitionParametersKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Sign-up and password recovery open their web pages; a help link from the CMS opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /** The page the web screen loads when the navigator opens it with this address. */
    private static String webPage(Activity screen, Navigator navigator, String url) throws InterruptedException {
        // The navigator starts the activity from the screen; its shadow records the intent, which
        // the next line takes.
        navigator.goToWebView(url);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Up to 100 rounds of a 20 ms sleep and a main-looper idle, until the WebView reports a
        // loaded URL; it returns null if none was loaded.
        for (int i = 0; i < 100 && shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The view model's getSettings() that loads and the one that reads, told apart by return type. */
    private static Object call(Object target, Class<?> returns) throws Exception {
        // Matches name, no parameters and the exact return type: void.class picks the loader,
        // LiveData.class the reader; if neither matches, NoSuchMethodException is thrown.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals("getSettings") && m.getParameterCount() == 0 && m.getReturnType() == returns) return m.invoke(target);
        }
        throw new NoSuchMethodException("getSettings");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void webPagesAndHelpLinks() throws Exception {
        SignedIn app = new SignedIn();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator is resolved with the screen as its parameter, so the activities it starts
        // are recorded on that screen's shadow.
        Navigator navigator = app.koin.get(JvmClassMappingKt.getKotlinClass(Navigator.class), null,
                () -> DefinitionParametersKt.parametersOf(screen));
        assertEquals("https://portal.example/recuperar-clave", webPage(screen, navigator, "https://portal.example/recuperar-clave"));
        // Settings' REGISTER item opens the screen without an address: the sign-up page of the stored configuration.
        ConfigurationItem stored = new ConfigurationItem("https://portal.example/alta", true, false, false, Collections.emptyList(), Collections.emptyList());
        // The configuration is written on another thread and get() blocks until the write ends, so
        // it is stored before the null-address page opens.
        Executors.newSingleThreadExecutor().submit(() -> app.get(ConfigurationLocalDataSource.class)
                .updateConfigurations(Collections.singletonList(stored))).get();
        assertEquals("https://portal.example/alta", webPage(screen, navigator, null));

        SettingsFragmentViewModel settings = app.get(SettingsFragmentViewModel.class);
        // The settings, HELP among them, are stored from the CMS in the background while the screen reads them.
        List<Settings> hub = null;
        // Up to 50 rounds: trigger the load, read the current list, and wait 100 ms while the list
        // is still null or empty.
        for (int i = 0; i < 50 && (hub == null || hub.isEmpty()); i++) {
            call(settings, void.class);
            // The predicate accepts any value, so await returns the first one held.
            hub = SignedIn.await((LiveData<List<Settings>>) call(settings, LiveData.class), l -> true);
            Thread.sleep(100);
        }
        HelpFragmentViewModel help = app.get(HelpFragmentViewModel.class);
        help.getHelpElements();
        // The first section of the help options carries the link the CMS gives for help.
        String link = SignedIn.await(help.getHelpOptions(), s -> true).getSections().get(0).getValue();
        assertEquals("https://portal.example/ayuda", link);
        navigator.goToDeepLink(link);
        Intent view = shadowOf(screen).getNextStartedActivity();
        // The deep link goes out as a view intent with the link as its data, not through the web
        // screen.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }
}
