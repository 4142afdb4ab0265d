/*
 * Resolves DefaultAnalytics from the Koin graph the application starts, sends a search event and
 * then the configuration with a device ID. It then checks what FirebaseAnalytics recorded: the
 * name and query of the last logged event, and the device_id user property.
 */
package com.normevik.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.normevik.common.analytics.AnalyticsEvents;
import com.normevik.common.analytics.AnalyticsRequest;
import com.normevik.common.analytics.DefaultAnalytics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;

/** The app's analytics from App's Koin graph: an event with its parameters and the user properties reach Firebase Analytics. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsImplTest {
    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void searchEventAndConfigurationAreSent() {
        // No setup here starts Koin; the graph comes from the application Robolectric creates for
        // the test.
        DefaultAnalytics analytics = KoinContextHandler.INSTANCE.get()
                .get(JvmClassMappingKt.getKotlinClass(DefaultAnalytics.class), null, null);

        // The request list is wrapped in an ArrayList, so the method receives a mutable list.
        analytics.sendData(new ArrayList<>(Collections.singletonList(new AnalyticsRequest("sequence", "news"))), AnalyticsEvents.SEARCH);
        // The device ID must be set before sendConfiguration for it to appear among the user
        // properties.
        analytics.getAnalyticsConfiguration().setDeviceID("dev-1");
        analytics.sendConfiguration();

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance().getLoggedEvents();
        // Only the last logged event is checked, so anything logged earlier does not matter.
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("search_content", last.first);
        assertEquals("news", last.second.getString("search_query"));
        assertEquals("dev-1", FirebaseAnalytics.getInstance().getUserProperties().get("device_id"));
    }
}
