package com.normevik.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import backend.Backend;
import com.normevik.domain.channel.IAsset;
import com.normevik.viewmodels.SearchViewModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;

/** J20: a title search lists the films and, once each, the series whose titles hold the words. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aTitleSearchFindsFilmsThenSeries() throws Exception {
        SearchViewModel vm = KoinContextHandler.INSTANCE.get()
                .get(JvmClassMappingKt.getKotlinClass(SearchViewModel.class), null, null);
        vm.getSearchEvent().observeForever(v -> { });
        vm.getSearchEvents("norte");
        for (int i = 0; i < 200 && vm.getSearchEvent().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (vm.getSearchEvent().getValue() == null) fail("no search result");
        List<String> titles = new ArrayList<>();
        for (IAsset a : vm.getSearchEvent().getValue()) titles.add(a.getTitleAsset() + "/" + a.getType());
        assertEquals(Arrays.asList("Cartas al Norte/VOD", "La Oficina Norte/VOD"), titles);
    }
}
