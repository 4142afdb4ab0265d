package com.normevik.activities;

import static org.junit.Assert.assertEquals;

import backend.Backend;
import com.normevik.platform.PreferenceService;
import com.normevik.repository.datasources.remote.retrofit.BookmarkApi;
import com.normevik.viewmodels.InfoChapterActivityViewModel;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;

/** J19: the detail page's resume point is the bookmark the player left, read back in milliseconds. */
@RunWith(RobolectricTestRunner.class)
public class InfoChapterActivityViewModelTest {
    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    private static <T> T get(Koin koin, Class<T> type) {
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Test
    public void theResumePointIsTheStoredBookmark() throws Exception {
        Backend.start();
        Koin koin = KoinContextHandler.INSTANCE.get();
        ChooseProductActivityViewModelTest.signIn(koin, "ana@demo.example", "demo1234");
        PreferenceService prefs = get(koin, PreferenceService.class);
        String token = prefs.getPreference(PreferenceService.Companion.getTOKEN());
        prefs.savePreference(PreferenceService.Companion.getACCOUNT_UID(), "UID1001");
        prefs.savePreference(PreferenceService.Companion.getTOKEN_MEDIALIVE(), token);
        get(koin, BookmarkApi.class).doBookmark("UID1001", "bm-mv-tormenta", "canned", 654, 90, null, null, null,
                null, null, "Tormenta", null, "prod", "K", token).execute();

        InfoChapterActivityViewModel vm = get(koin, InfoChapterActivityViewModel.class);
        vm.getBookmark("bm-mv-tormenta");
        assertEquals(Integer.valueOf(654000), ChooseProductActivityViewModelTest.await(vm.getBookmark()).getPosition());
    }
}
