/*
 * Tests the VOD screen view model, fetched from Koin with a SavedStateHandle. The test waits for
 * the filters and the active filter and checks that the first filter is active. It waits for that
 * filter's categories, pages to the end repeatedly and checks that no category id appears twice.
 * It then loads the items of the first row through a directly constructed
 * CategoryAssetVodViewModel. The waiting helpers come from HomeFragmentViewModelTest.
 */
package com.normevik.ui.videoclub;

import static com.normevik.ui.home.HomeFragmentViewModelTest.await;
import static com.normevik.ui.home.HomeFragmentViewModelTest.observed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.SavedStateHandle;
import backend.Backend;
import com.normevik.domain.home.categories.VodCategory;
import com.normevik.domain.vod.FilterVod;
import java.util.HashSet;
import java.util.Set;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.parameter.DefinitionParametersKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

/** The VOD tree's filters, the first filter's categories as rows, each once however far it is paged, and a row's items, through the app's Koin graph. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VodFragmentViewModelTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void filtersThenTheActiveFiltersCategoriesThenARowsItems() throws Exception {
        SavedStateHandle handle = new SavedStateHandle();
        // The view model receives this test's SavedStateHandle as its Koin definition parameter.
        VodFragmentViewModel vm = KoinContextHandler.INSTANCE.get().get(
                JvmClassMappingKt.getKotlinClass(VodFragmentViewModel.class), null,
                () -> DefinitionParametersKt.parametersOf(handle));
        observed(vm.getCategories());
        vm.getFiltersVod();
        // Both the filter list and the active filter must have arrived before they can be
        // compared.
        await(() -> vm.getFiltersReadyEvent().getValue() != null && vm.getActiveFilterPosition().getValue() != null);
        FilterVod first = vm.getFiltersReadyEvent().getValue().get(0);
        // With nothing saved in the handle, the first filter in the list is the active one.
        assertEquals(first, vm.getActiveFilterPosition().getValue());

        await(() -> vm.getCategories().getValue() != null && !vm.getCategories().getValue().isEmpty());
        // scrolling to the last row asks for the next page: a page at its own offset adds no row again
        for (int i = 0; i < 10; i++) {
            // Each pass asks for the last loaded index, then gives the request 100 ms and flushes
            // posted results, so that further pages can be appended.
            vm.getCategories().getValue().loadAround(vm.getCategories().getValue().size() - 1);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Set<String> ids = new HashSet<>();
        // The id is the failure message, so a duplicated row names itself.
        for (VodCategory c : vm.getCategories().getValue()) assertTrue(c.getId(), ids.add(c.getId()));
        VodCategory row = vm.getCategories().getValue().get(0);

        // Built directly, not from Koin; the load is driven by loadAround and the results are read
        // back from getAssetList.
        CategoryAssetVodViewModel items = new CategoryAssetVodViewModel();
        observed(items.getAssetList());
        items.loadAsset(row);
        await(() -> items.getAssetList().getValue() != null);
        // The value is a pair: the requested row second and its items first.
        assertEquals(row, items.getAssetList().getValue().getSecond());
        assertFalse(items.getAssetList().getValue().getFirst().isEmpty());
    }
}
