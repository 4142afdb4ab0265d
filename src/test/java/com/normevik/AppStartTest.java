/*
 * Checks under Robolectric that the application named in the manifest starts a Koin graph. In that
 * graph, PreferenceService stores a token and reads it back, and ConfigurationLocalDataSource
 * returns what it was given. Each test reads the graph the application started and stops it
 * afterwards.
 */
package com.normevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normevik.domain.cms.ConfigurationItem;
import com.normevik.platform.PreferenceService;
import com.normevik.repository.datasources.local.ConfigurationLocalDataSource;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own start: App from the manifest, its Koin graph, the stored token and cached configuration the start reads. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void stopKoin() {
        // Stops the global Koin context so the next test's application can start its own.
        ContextFunctionsKt.stopKoin();
    }

    private static <T> T get(Koin koin, Class<T> type) {
        // Resolves a dependency by its Kotlin class, with no qualifier and no parameters.
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Test
    public void appFromTheManifestKeepsTheTokenAndCachesTheConfiguration() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Koin koin = KoinContextHandler.INSTANCE.get();
        get(koin, PreferenceService.class).savePreference(PreferenceService.Companion.getTOKEN(), "t1");
        assertEquals("t1", get(koin, PreferenceService.class).getPreference(PreferenceService.Companion.getTOKEN()));

        ConfigurationLocalDataSource local = get(koin, ConfigurationLocalDataSource.class);
        ConfigurationItem guest = new ConfigurationItem("u", true, false, true, Collections.emptyList(), Collections.emptyList());
        // The write and the read run on a worker thread rather than the test thread; get() blocks
        // until both finish and rethrows any failure wrapped in ExecutionException.
        List<ConfigurationItem> read = Executors.newSingleThreadExecutor().submit(() -> {
            local.updateConfigurations(Collections.singletonList(guest));
            return local.getConfigurations();
        }).get();
        // Relies on ConfigurationItem equality: the list read back must hold exactly the one item
        // written.
        assertEquals(Collections.singletonList(guest), read);
    }
}
