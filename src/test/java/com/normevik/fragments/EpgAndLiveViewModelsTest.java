package com.normevik.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import backend.Backend;
import com.normevik.domain.channel.AssetLive;
import com.normevik.domain.channel.EpgFilter;
import com.normevik.domain.channel.Program;
import com.normevik.utils.DateUtils;
import com.normevik.viewmodels.EpgChannelViewModel;
import com.normevik.viewmodels.EpgViewModel;
import com.normevik.viewmodels.LiveFragmentViewModel;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.CoroutineScopeKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The live channels and the guide through their view models from App's Koin graph, against the backend stand-in (a guest). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EpgAndLiveViewModelsTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    private static <T> T get(Class<T> type) {
        Koin koin = KoinContextHandler.INSTANCE.get();
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /** Runs the main looper until the live data holds a value (the calls run on IO threads). */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        return await(data, v -> true);
    }

    private static <T> T await(LiveData<T> data, java.util.function.Predicate<T> until) throws InterruptedException {
        data.observeForever(v -> { });
        for (int i = 0; i < 200 && (data.getValue() == null || !until.test(data.getValue())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(data.getValue());
        return data.getValue();
    }

    @Test
    public void epgGridDaysHoursChannelsFiltersAndTheProgrammesOfADay() throws InterruptedException {
        EpgViewModel vm = get(EpgViewModel.class);
        vm.fetchDays();
        vm.fetchHours();
        vm.fetchChannels();
        vm.getFilter();
        assertEquals(15, await(vm.getDays()).size());
        List<String> hours = await(vm.getHours());
        assertEquals("", hours.get(0));
        assertEquals("07:00", hours.get(8));
        // First the stored channels (none yet), then those fetched and stored.
        List<AssetLive> channels = await(vm.getChannels(), list -> !list.isEmpty());
        assertEquals("ch-uno", channels.get(0).getIdAsset());
        assertEquals(18, channels.get(2).getPrlevel()); // Cine Club's level, as the feed gives it

        List<EpgFilter> filters = await(vm.getFilters());
        assertEquals(EpgFilter.WATCH_TV, filters.get(0).getType());
        assertTrue(filters.get(1).getSelected());
        assertEquals("news", filters.get(2).getId());

        // One row of the grid: yesterday's programmes of the first channel, gaps filled to a whole day.
        EpgChannelViewModel row = get(EpgChannelViewModel.class);
        row.setScope(CoroutineScopeKt.MainScope());
        long from = DateUtils.Companion.restartDay(DateUtils.Companion.getCalendarFromCurrent(-1)).getTimeInMillis();
        long to = DateUtils.Companion.setLastDateOfDay(DateUtils.Companion.getCalendarFromCurrent(-1)).getTimeInMillis();
        row.getEvents(from, to, "ch-uno", -1);
        // First the day's filler while the schedule is fetched and stored, then the stored programmes.
        List<Program> programs = await(row.getChannels(), list -> list.size() > 1);
        assertTrue(programs.stream().anyMatch(p -> !p.getId().isEmpty()));
        // The view model reads the clock again for the day's bounds, which keep that reading's milliseconds:
        // the row spans the day to the second, the unit the schedule is stored in.
        assertTrue(programs.get(0).getStart() / 1000 <= from / 1000);
        assertTrue(programs.get(programs.size() - 1).getEnd() / 1000 >= to / 1000);
        for (int i = 1; i < programs.size(); i++) {
            assertTrue(programs.get(i).getStart() - programs.get(i - 1).getEnd() <= 1);
        }
    }

    @Test
    public void liveChannelsArePairedWithTheChosenFilterChip() throws Exception {
        LiveFragmentViewModel vm = get(LiveFragmentViewModel.class);
        // The load is the Unit getChannels(), beside the property's getter of the same name.
        for (java.lang.reflect.Method m : LiveFragmentViewModel.class.getMethods()) {
            if (m.getName().equals("getChannels") && m.getReturnType() == void.class) m.invoke(vm);
        }
        vm.getFilter();
        List<EpgFilter> filters = await(vm.getFilters());
        vm.setActiveFilter(filters.get(2));
        kotlin.Pair<List<AssetLive>, EpgFilter> pair = await(vm.getChannelsAndFilters(), p -> !p.getFirst().isEmpty());
        assertEquals(5, pair.getFirst().size());
        assertEquals("news", pair.getSecond().getId());
        assertEquals(java.util.Arrays.asList("ch-news", "ch-local"), pair.getSecond().getValues());
    }
}
