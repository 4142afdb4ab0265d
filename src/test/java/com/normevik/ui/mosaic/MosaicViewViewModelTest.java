/*
 * Checks that a category's grid follows the sorting mode chosen for it. The test takes the view
 * model from the Koin context and sets a VOD filter. It waits for the three sorting modes and
 * selects the second. It then checks that the grid holds three titles in that mode's order and
 * that the mode is flagged as selected. The await helper drives the Robolectric main looper, so
 * LiveData posts are delivered while the test thread polls.
 */
package com.normevik.ui.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import backend.Backend;
import com.normevik.domain.channel.AssetSortingElement;
import com.normevik.domain.channel.IAsset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;

/** A category's grid in the sorting chosen from the backend's sorting modes. */
@RunWith(RobolectricTestRunner.class)
public class MosaicViewViewModelTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        // Runs once for the whole class, before any test; each test's Koin context is stopped
        // afterwards in stopKoin.
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * An observer is attached, and never removed, so that the LiveData is active and its source
     * loads. The helper then idles the main looper up to 200 times with 50 ms sleeps, about ten
     * seconds in all. It returns the first non-null value that passes done and otherwise fails
     * with the last value seen.
     */
    static <T> T await(LiveData<T> data, Predicate<T> done) throws InterruptedException {
        data.observeForever(v -> { });
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = data.getValue();
            if (value != null && done.test(value)) return value;
            Thread.sleep(50);
        }
        fail("no value: " + data.getValue());
        return null;
    }

    // The view model's sorting list: Java sees its getter beside the getSorting() that loads it.
    @SuppressWarnings("unchecked")
    private static LiveData<List<AssetSortingElement>> sorting(MosaicViewViewModel vm) throws Exception {
        // getMethods lists public methods only, inherited ones included; the return-type check
        // skips the same-named method that triggers the load.
        for (java.lang.reflect.Method m : MosaicViewViewModel.class.getMethods()) {
            if (m.getName().equals("getSorting") && m.getReturnType() == LiveData.class) {
                return (LiveData<List<AssetSortingElement>>) m.invoke(vm);
            }
        }
        throw new AssertionError("no sorting list");
    }

    @Test
    public void theGridFollowsTheChosenSorting() throws Exception {
        MosaicViewViewModel vm = KoinContextHandler.INSTANCE.get()
                .get(JvmClassMappingKt.getKotlinClass(MosaicViewViewModel.class), null, null);
        vm.setVodFilter("Accion", "cat-action", "vod");
        List<AssetSortingElement> modes = await(sorting(vm), l -> !l.isEmpty());
        List<String> ids = new ArrayList<>();
        for (AssetSortingElement m : modes) ids.add(m.getId());
        assertEquals(Arrays.asList("title", "year", "score"), ids);

        // Index 1 is "year" by the assertion above, so the grid is expected in that mode's order
        // once three items have loaded.
        vm.setActiveSorting(modes.get(1));
        PagedList<IAsset> grid = await(vm.getAssets(), l -> l.getLoadedCount() == 3);
        List<String> titles = new ArrayList<>();
        for (IAsset a : grid) titles.add(a.getTitleAsset());
        assertEquals(Arrays.asList("Asfalto", "Tormenta Roja", "Rescate en la Sierra"), titles);
        // Selection is reflected asynchronously, so the list is awaited again until its second
        // mode reports selected.
        assertEquals(true, await(sorting(vm), l -> l.get(1).getSelected()).get(1).getSelected());
    }
}
