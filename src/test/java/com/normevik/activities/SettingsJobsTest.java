/*
 * Opens MainActivity, waits until its bottom bar is rebuilt with live TV first, switches to the
 * settings tab and waits for the hub's rows. Tests then work on the hub and on screens reached
 * through the NavController: the Wi-Fi-only switch and its dialog when Wi-Fi is down, the account
 * menu and what its rows open, the profile rail and the avatar on the bar, and the favourite
 * channels grid, whose toggles are read back through FavouriteChannelsDataSource. The controller
 * is kept in a field so the activity is paused, stopped and destroyed after each test, before Koin
 * is stopped. rows, built on idle, polls a list until it has enough items and laid-out children.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.normevik.R;
import com.normevik.domain.channel.AssetLive;
import com.normevik.platform.PreferenceService;
import com.normevik.adapters.FavouriteChannelAdapter;
import com.normevik.adapters.ProfileSelectorAdapter;
import com.normevik.remote.AuthorizationInterceptorTest;
import com.normevik.repository.datasources.remote.FavouriteChannelsDataSource;
import com.normevik.viewmodels.SignedIn;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Settings rows hosted in the main screen's settings graph: the profile rail, Wi-Fi only, account menu, favourite channels. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    // the main screen is destroyed after each test, so its views and loads end with it
    private ActivityController<MainActivity> mainScreen;

    @After
    public void stopKoin() {
        // The null check covers a test that fails before settings() builds the activity.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        ContextFunctionsKt.stopKoin();
    }

    /**
     * Resolves from the current global Koin context on each call, since each test gets a new
     * context after the previous one is stopped.
     */
    private static <T> T get(Class<T> type) {
        return KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * One waiting step: 100 ms of looper time, then 20 ms of real sleep for work on other threads.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** The main screen on its settings tab, once the hub's rows from the CMS are shown. */
    private MainActivity settings() throws InterruptedException {
        // The controller goes into mainScreen before anything can fail, so teardown can reach it.
        MainActivity main = (mainScreen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // The bar is built again (live TV first) once its elements load: the tab is chosen on that one.
        for (int i = 0; i < 100 && bar.getMenu().getItem(0).getItemId() != R.id.live_tv; i++) idle();
        bar.setSelectedItemId(R.id.settings);
        // Returns once the settings container has at least one row on screen.
        rows(main, R.id.settings_container, 1);
        return main;
    }

    private static NavController nav(MainActivity main) {
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    private static RecyclerView rows(MainActivity main, int id, int atLeast) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            idle();
            RecyclerView list = main.findViewById(id);
            // getChildCount above zero means views are laid out, which
            // findViewHolderForAdapterPosition needs.
            if (list != null && list.getAdapter().getItemCount() >= atLeast && list.getChildCount() > 0) return list;
        }
        // The failure message names the list by its resource entry name.
        throw new AssertionError("no rows in " + main.getResources().getResourceEntryName(id));
    }

    @Test
    public void wifiOnlyStopsPlaybackWithoutWifi() throws Exception {
        MainActivity main = settings();
        PreferenceService prefs = get(PreferenceService.class);
        // The guest's hub: LOGIN, REGISTER, then the WIFI row with its switch.
        RecyclerView hub = main.findViewById(R.id.settings_container);
        // Scrolls position 2 into view so its holder exists for the lookup below.
        hub.scrollToPosition(2);
        idle();
        Switch wifiOnly = hub.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.setting_switch);
        // The switch starts off; one tap stores WIFI_MODE as the string "true".
        assertFalse(wifiOnly.isChecked());
        wifiOnly.performClick();
        assertEquals("true", prefs.getPreference("WIFI_MODE"));

        // Stores a TOKEN, then makes the ConnectivityManager shadow report Wi-Fi as disconnected.
        prefs.savePreference(PreferenceService.Companion.getTOKEN(), "t1");
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // With Wi-Fi only on and no Wi-Fi, playback shows a dialog; accepting it closes the dialog
        // and no activity is started.
        main.getNavigator().goToVideo(new AssetLive(), true, true);
        Dialog noWifi = ShadowDialog.getLatestDialog();
        assertTrue(noWifi.isShowing());
        noWifi.findViewById(R.id.btAccept).performClick();
        assertFalse(noWifi.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A second tap turns the setting off, stored as "false".
        wifiOnly.performClick();
        assertEquals("false", prefs.getPreference("WIFI_MODE"));
    }

    @Test
    public void accountMenuShowsTheUserAndOpensItsScreens() throws Exception {
        get(PreferenceService.class).savePreference(PreferenceService.Companion.getUSERNAME(), "ana@demo.example");
        MainActivity main = settings();
        nav(main).navigate(R.id.action_to_account_settings);
        // The account menu has exactly four rows.
        RecyclerView menu = rows(main, R.id.account_layout, 4);
        assertEquals(4, menu.getAdapter().getItemCount());
        assertEquals("ana@demo.example",
                ((TextView) menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setting_title)).getText().toString());

        // Row 1 starts NewPasswordActivity, while row 3 navigates within the graph to
        // audioConfigFragment, checked after one idle step.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(NewPasswordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(R.id.audioConfigFragment, nav(main).getCurrentDestination().getId());
    }

    @Test
    public void theProfileRailPicksTheAvatarOfTheBottomBar() throws Exception {
        // Same set-up as the profile selector test: sign in, store ACCOUNT_NUMBER and copy TOKEN
        // into TOKEN_MEDIALIVE.
        ChooseProductActivityViewModelTest.signIn(KoinContextHandler.INSTANCE.get(), "ana@demo.example", "demo1234");
        PreferenceService prefs = get(PreferenceService.class);
        prefs.savePreference(PreferenceService.Companion.getACCOUNT_NUMBER(), "ACN1001");
        prefs.savePreference(PreferenceService.Companion.getTOKEN_MEDIALIVE(), prefs.getPreference(PreferenceService.Companion.getTOKEN()));
        MainActivity main = settings();
        // The hub's profile rail: the account's profiles, each in its avatar's lines while none is picked.
        RecyclerView rail = rows(main, R.id.profiles_container, 2);
        // Before any pick, the item at position 1 uses the avatar_3_lines drawable.
        assertEquals(R.drawable.avatar_3_lines, ((ProfileSelectorAdapter) rail.getAdapter()).getItems().get(1).getImage());
        // Picking it puts the avatar_3 drawable on the settings tab and selects the home tab.
        rail.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.drawable.avatar_3, shadowOf(bar.getMenu().findItem(R.id.settings).getIcon()).getCreatedFromResId());
        assertEquals(R.id.home, bar.getSelectedItemId());
    }

    /** The channel ids the account's favourites list holds, read through the app's data source. */
    @SuppressWarnings("unchecked")
    private static List<String> stored() throws InterruptedException {
        FavouriteChannelsDataSource remote = get(FavouriteChannelsDataSource.class);
        // Calls the suspend method from Java inside runBlocking, passing the block's continuation,
        // and returns the first value of the resulting Flow as a list of channel ids.
        return (List<String>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.first((Flow<Object>) remote.obtainFavouriteChannelList(c), c));
    }

    /** Taps a channel of the grid, then waits until the stand-in holds the list it sends. */
    private static void toggle(RecyclerView grid, int position, List<String> expected) throws InterruptedException {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Re-reads the stored list on each step, for at most 100 steps, until it equals the
        // expected one.
        for (int i = 0; i < 100 && !stored().equals(expected); i++) idle();
        assertEquals(expected, stored());
    }

    /** The favourites screen, opened again from the hub, once its channels are loaded. */
    private static List<AssetLive> favourites(MainActivity main) throws InterruptedException {
        // Pops back to settingsFragment, keeping it, and navigates again, so the favourites screen
        // is built anew and loads the stored list.
        nav(main).popBackStack(R.id.settingsFragment, false);
        nav(main).navigate(R.id.action_to_favourites_channels);
        // Waits for at least three channels in the grid.
        return ((FavouriteChannelAdapter) rows(main, R.id.favourite_channels_container, 3).getAdapter()).getItems();
    }

    private static List<String> marked(List<AssetLive> channels) {
        // Ids of the channels flagged as favourite, in grid order.
        return channels.stream().filter(AssetLive::isFavourite).map(AssetLive::getIdAsset).collect(Collectors.toList());
    }

    @Test
    public void favouriteChannelsMarkedAndUnmarkedAreReadBack() throws Exception {
        // freeAnaSlots runs before the sign-in, which must answer "0" with "501" as its third
        // argument.
        AuthorizationInterceptorTest.freeAnaSlots();
        assertEquals("0", new SignedIn().signIn("ana@demo.example", "demo1234", "501"));
        MainActivity main = settings();
        // The main screen stores the id of the account's favourites list.
        for (int i = 0; i < 100 && get(PreferenceService.class).getPreference(PreferenceService.Companion.getSETTINGS_TOKEN()) == null; i++) idle();
        List<AssetLive> channels = favourites(main);
        assertEquals(List.of(), marked(channels));
        // The first two channels' ids are the ones toggled below.
        String first = channels.get(0).getIdAsset(), second = channels.get(1).getIdAsset();

        RecyclerView grid = main.findViewById(R.id.favourite_channels_container);
        // Trace: tapping 0 stores [first]; tapping 1 stores [first, second]; reopening shows both
        // marked.
        toggle(grid, 0, List.of(first));
        toggle(grid, 1, List.of(first, second));
        assertEquals(List.of(first, second), marked(favourites(main)));

        // The grid is looked up again because favourites(main) built a new screen; tapping 0 now
        // leaves [second].
        toggle(main.findViewById(R.id.favourite_channels_container), 0, List.of(second));
        assertEquals(List.of(second), marked(favourites(main)));
    }
}
