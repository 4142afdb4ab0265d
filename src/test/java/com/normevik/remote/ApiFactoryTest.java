package com.normevik.remote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import com.normevik.domain.channel.Program;
import com.normevik.repository.datasources.remote.ScheduleRemoteDataSourceImpl;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;

/** The app's own client (ApiFactory's Retrofit, from App's Koin graph) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aChannelsProgrammesForATimeWindowParseIntoTheAppsModel() throws Exception {
        ScheduleRemoteDataSourceImpl schedule = KoinContextHandler.INSTANCE.get()
                .get(JvmClassMappingKt.getKotlinClass(ScheduleRemoteDataSourceImpl.class), null, null);
        long from = System.currentTimeMillis() - 3_600_000L;
        // The window runs from one hour ago to two hours ahead: to = from + 10 800 000 ms.
        long to = from + 3 * 3_600_000L;
        // getProgramByChannelId only builds the flow; it returns it without suspending
        List<Program> programmes = (List<Program>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, k) -> FlowKt.first((Flow) schedule.getProgramByChannelId(from, to, "ch-uno", (Continuation) k), (Continuation) k));
        assertFalse(programmes.isEmpty());
        for (Program p : programmes) {
            // This checks overlap, not containment: a programme running from from − 30 min to from
            // + 30 min passes, because it starts before to and ends after from.
            assertTrue(p.getStart() <= to && p.getEnd() >= from);
        }
    }
}
