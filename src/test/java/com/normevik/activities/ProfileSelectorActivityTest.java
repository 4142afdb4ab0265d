/*
 * Signs in, stores an account number and copies the sign-in TOKEN into TOKEN_MEDIALIVE, then opens
 * the profile selector and checks its rail. selector builds a fresh activity and polls until its
 * adapter holds the expected count with views laid out; names flattens the items to "name:image"
 * strings with "+" for the add tile; pick taps a row and waits for the compass token preference to
 * change; succeeds waits for a LiveData event and asserts its status is SUCCESS. Create, update
 * and delete go through ProfileFragmentViewModel from Koin, and each result is read back from a
 * newly opened selector.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.normevik.App;
import com.normevik.R;
import com.normevik.adapters.ProfileSelectorAdapter;
import com.normevik.domain.api.BaseResponseApi;
import com.normevik.domain.login.ProfileDomain;
import com.normevik.domain.login.UpdateProfileParams;
import com.normevik.platform.PreferenceService;
import com.normevik.utils.SingleEvent;
import com.normevik.viewmodels.ProfileFragmentViewModel;
import androidx.lifecycle.LiveData;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The account's profiles from the stand-in in the selector; one picked, one created, renamed and deleted, each read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProfileSelectorActivityTest {
    /**
     * Clears the ProfileDomain.ProfileLogged instance that a pick sets, then stops Koin, so
     * neither outlives the test.
     */
    @After
    public void stopKoin() {
        ProfileDomain.ProfileLogged.destroy();
        ContextFunctionsKt.stopKoin();
    }

    private static <T> T get(Koin koin, Class<T> type) {
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * One waiting step: runs main-looper tasks due within the next 100 ms of looper time, then
     * sleeps 20 ms of real time for work on other threads.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** A new selector, once its rail holds the account's profiles (and the add tile while avatars are free). */
    private static RecyclerView selector(int items) throws InterruptedException {
        ProfileSelectorActivity selector = Robolectric.buildActivity(ProfileSelectorActivity.class).setup().get();
        // Up to 150 steps, about 15 seconds of looper time and 3 seconds of real sleep, before
        // giving up.
        for (int i = 0; i < 150; i++) {
            idle();
            RecyclerView rail = selector.findViewById(R.id.profile_container);
            // Both the count and child views are required: pick uses
            // findViewHolderForAdapterPosition, which only finds holders once the rail has laid
            // out children.
            if (rail != null && rail.getAdapter().getItemCount() == items && rail.getChildCount() > 0) return rail;
        }
        throw new AssertionError("the selector shows no " + items + " profiles");
    }

    private static List<String> names(RecyclerView rail) {
        // The add tile becomes "+", so one equals checks both order and contents, e.g.
        // [Ana:avatar_1, Peques:avatar_3, +].
        return ((ProfileSelectorAdapter) rail.getAdapter()).getItems().stream()
                .map(p -> p.getAddMore() ? "+" : p.getName() + ":" + p.getImageName()).collect(Collectors.toList());
    }

    /** Taps a profile; its selection answers a new compass token. */
    private static void pick(RecyclerView rail, int position, PreferenceService prefs) throws InterruptedException {
        // Reads the compass token before the tap so the wait can tell a new one from the old.
        String compass = PreferenceService.Companion.getTOKEN_COMPASS(), before = prefs.getPreference(compass);
        rail.findViewHolderForAdapterPosition(position).itemView.performClick();
        // String.valueOf turns a null preference into "null", so the comparison also works when no
        // token was stored before the tap.
        for (int i = 0; i < 150 && String.valueOf(prefs.getPreference(compass)).equals(String.valueOf(before)); i++) idle();
        // The new token must be non-empty and differ from the one read before the tap.
        assertTrue(prefs.getPreference(compass).length() > 0 && !prefs.getPreference(compass).equals(before));
    }

    private static void succeeds(LiveData<SingleEvent<BaseResponseApi>> answer) throws InterruptedException {
        // Polls until the LiveData holds an event, for at most 150 steps.
        for (int i = 0; i < 150 && answer.getValue() == null; i++) idle();
        assertEquals("SUCCESS", answer.getValue().peekContent().getResponse().getStatus());
    }

    @Test
    public void pickCreateRenameAndDeleteProfiles() throws Exception {
        Backend.start();
        Koin koin = KoinContextHandler.INSTANCE.get();
        ChooseProductActivityViewModelTest.signIn(koin, "ana@demo.example", "demo1234");
        PreferenceService prefs = get(koin, PreferenceService.class);
        // Stores the account number and copies the sign-in TOKEN into TOKEN_MEDIALIVE before the
        // selector is opened.
        prefs.savePreference(PreferenceService.Companion.getACCOUNT_NUMBER(), "ACN1001");
        prefs.savePreference(PreferenceService.Companion.getTOKEN_MEDIALIVE(), prefs.getPreference(PreferenceService.Companion.getTOKEN()));

        // Three items: the account's two profiles and the add tile.
        RecyclerView rail = selector(3);
        assertEquals(List.of("Ana:avatar_1", "Peques:avatar_3", "+"), names(rail));
        // Picking position 1, Peques, makes it the logged profile with the avatar_3 drawable and
        // starts MainActivity.
        pick(rail, 1, prefs);
        assertEquals(R.drawable.avatar_3, ProfileDomain.ProfileLogged.getInstance().getImage());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The create goes through a view model taken from Koin; its create state carries the
        // result.
        ProfileFragmentViewModel create = get(koin, ProfileFragmentViewModel.class);
        create.createProfile(new UpdateProfileParams("avatar_2", "Invitados"));
        succeeds(create.getStateCreate());
        // A new selector shows four items, with the created profile placed before the add tile.
        rail = selector(4);
        assertEquals(List.of("Ana:avatar_1", "Peques:avatar_3", "Invitados:avatar_2", "+"), names(rail));

        // Editing picks the profile, then the update and the delete act on it.
        pick(rail, 2, prefs);
        ProfileFragmentViewModel edit = get(koin, ProfileFragmentViewModel.class);
        // The update acts on the profile picked just before, Invitados at position 2.
        edit.updateProfile(new UpdateProfileParams("avatar_4", "Visitas"));
        succeeds(edit.getStateUpdate());
        // The renamed profile keeps its position with its new name and avatar.
        assertEquals(List.of("Ana:avatar_1", "Peques:avatar_3", "Visitas:avatar_4", "+"), names(selector(4)));
        edit.deleteProfile();
        succeeds(edit.getStateDelete());
        // The delete returns the rail to its first three items.
        assertEquals(List.of("Ana:avatar_1", "Peques:avatar_3", "+"), names(selector(3)));
    }
}
