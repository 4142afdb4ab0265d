/*
 * Checks the live filter chips use case. run wraps a filter list, or a failing flow when the list
 * is null, as the use case's source and executes it under runBlocking. Both the success and error
 * callbacks append to one list, so each test reads whatever arrived first. The saved filter
 * preference comes from a PreferenceServiceImpl backed by Robolectric's SharedPreferences.
 */
package com.normevik.usecases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normevik.domain.channel.EpgFilter;
import com.normevik.platform.PreferenceServiceImpl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live filter chips: the saved filter is selected and "Watch TV" leads; errors reach onError. */
@RunWith(RobolectricTestRunner.class)
public class GetLiveFiltersUseCaseTest {
    /**
     * Mode 0 is MODE_PRIVATE; the same preferences back every run call within a test.
     */
    private final PreferenceServiceImpl prefs = new PreferenceServiceImpl(
            RuntimeEnvironment.getApplication().getSharedPreferences("test", 0));

    private List<Object> run(List<EpgFilter> filters) throws InterruptedException {
        GetLiveFiltersUseCase useCase = new GetLiveFiltersUseCase(
                c -> filters == null ? FlowKt.flow((collector, k) -> { throw new IllegalStateException("down"); })
                        : FlowKt.flowOf(filters), prefs);
        List<Object> out = new ArrayList<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> useCase.invoke(EpgFilter.LIVE,
                list -> { out.add(list); return Unit.INSTANCE; }, e -> { out.add(e); return Unit.INSTANCE; }, k));
        return out;
    }

    private static List<EpgFilter> filters() {
        // Two plain FILTER chips, neither selected, with ids a and b.
        return Arrays.asList(new EpgFilter("a", "A", Collections.emptyList(), "FILTER", false),
                new EpgFilter("b", "B", Collections.emptyList(), "FILTER", false));
    }

    @Test
    public void savedFilterIsSelectedAndWatchTvLeads() throws InterruptedException {
        // With b saved, the result is three chips: WATCH_TV first, then a and b, and index 2,
        // which is b, is selected.
        prefs.savePreference(EpgFilter.LIVE, "b");
        List<?> result = (List<?>) run(filters()).get(0);
        assertEquals(3, result.size());
        assertEquals(EpgFilter.WATCH_TV, ((EpgFilter) result.get(0)).getType());
        assertTrue(((EpgFilter) result.get(2)).getSelected());

        // A saved id that matches no filter selects index 1, the first filter given.
        prefs.savePreference(EpgFilter.LIVE, "gone");
        assertTrue(((EpgFilter) ((List<?>) run(filters()).get(0)).get(1)).getSelected());
        // With no filters, the result is an empty list, with no WATCH_TV chip added.
        assertEquals(Collections.emptyList(), run(Collections.emptyList()).get(0));
    }

    @Test
    public void aFailingFlowGoesToOnError() throws InterruptedException {
        assertTrue(run(null).get(0) instanceof IllegalStateException);
    }
}
