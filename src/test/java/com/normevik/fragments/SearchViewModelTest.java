/*
 * Runs title searches through a SearchViewModel from Koin against the backend and checks the
 * titles and types listed. It then opens the main screen and switches to the search tab. There it
 * sets the search fragment's view model LiveData directly, in the order the test's doc describes,
 * and checks the events title and the no-result message. search() observes the result, starts the
 * search and polls the main looper until a value arrives.
 */
package com.normevik.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import backend.Backend;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.normevik.R;
import com.normevik.activities.MainActivity;
import com.normevik.domain.channel.AssetLive;
import com.normevik.domain.channel.IAsset;
import com.normevik.viewmodels.SearchViewModel;
import com.normevik.viewmodels.ViewState;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A title search lists the films and, once each, the series whose titles hold the words; the search screen shows no "no results" under a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    // the main screen is destroyed after each test, so its views and loads end with it
    private ActivityController<MainActivity> mainScreen;

    @After
    public void stopKoin() {
        // The main screen is ended before Koin is stopped; it stays null in the test that never
        // builds it.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        ContextFunctionsKt.stopKoin();
    }

    private static List<IAsset> search(SearchViewModel vm, String words) throws InterruptedException {
        // The observer is never removed; it keeps the live data active for the rest of the test.
        vm.getSearchEvent().observeForever(v -> { });
        vm.getSearchEvents(words);
        // Up to 200 rounds of a main-looper idle and a 50 ms sleep; if still null, the test fails
        // with a message.
        for (int i = 0; i < 200 && vm.getSearchEvent().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (vm.getSearchEvent().getValue() == null) fail("no search result");
        return vm.getSearchEvent().getValue();
    }

    @Test
    public void aTitleSearchFindsFilmsThenSeries() throws Exception {
        SearchViewModel vm = KoinContextHandler.INSTANCE.get()
                .get(JvmClassMappingKt.getKotlinClass(SearchViewModel.class), null, null);
        List<String> titles = new ArrayList<>();
        // Each result becomes "title/type", e.g. "Cartas al Norte/VOD".
        for (IAsset a : search(vm, "norte")) titles.add(a.getTitleAsset() + "/" + a.getType());
        // The films come first and each series appears once, so order and count are both checked.
        assertEquals(Arrays.asList("Cartas al Norte/VOD", "La Oficina Norte/VOD"), titles);
    }

    /** "mar": the channel search answers first (nothing), the shared state's SUCCESS once, then the events' result; then channels alone. */
    @Test
    @SuppressWarnings("unchecked")
    public void eventsArrivingLastHideTheNoResultMessage() throws Exception {
        // The "mar" result comes from a separate Koin view model and is later set as the events
        // value on the screen.
        List<IAsset> found = search(KoinContextHandler.INSTANCE.get()
                .get(JvmClassMappingKt.getKotlinClass(SearchViewModel.class), null, null), "mar");
        MainActivity main = (mainScreen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // The looper is idled after setup and again after the tab switch, so the search fragment
        // is created and becomes the primary navigation fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.search);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // With the fragment as owner, the provider returns the view model kept for that fragment,
        // not a new Koin one.
        SearchViewModel vm = new ViewModelProvider(screen).get(SearchViewModel.class);
        ((MutableLiveData<List<IAsset>>) vm.getSearchAssetLive()).setValue(Collections.emptyList());
        ((MutableLiveData<List<IAsset>>) vm.getRecordings()).setValue(Collections.emptyList());
        ((MutableLiveData<ViewState>) vm.getState()).setValue(ViewState.SUCCESS.INSTANCE);
        ((MutableLiveData<List<IAsset>>) vm.getSearchEvent()).setValue(found);
        // setValue on the main thread reaches active observers at once, so the views can be
        // checked with no looper idle.
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.events_title).getVisibility());
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.no_result_message).getVisibility());
        // channels found, but no events
        ((MutableLiveData<List<IAsset>>) vm.getSearchEvent()).setValue(Collections.emptyList());
        ((MutableLiveData<List<IAsset>>) vm.getSearchAssetLive()).setValue(Collections.singletonList(new AssetLive()));
        // Channels found with no events still leave the no-result message hidden.
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.no_result_message).getVisibility());
    }
}
