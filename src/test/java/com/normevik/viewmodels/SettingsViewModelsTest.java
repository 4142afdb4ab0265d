package com.normevik.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.normevik.App;
import com.normevik.R;
import com.normevik.activities.MainActivity;
import com.normevik.database.model.RRating;
import com.normevik.domain.settings.Settings;
import com.normevik.domain.settings.SettingsList;
import com.normevik.platform.PreferenceService;
import com.normevik.repository.datasources.remote.LoginRemoteDataSourceImpl;
import com.normevik.repository.datasources.remote.SettingElementsRemoteDataSourceImpl;
import com.normevik.usecases.SetParentalRatingUseCase;
import androidx.lifecycle.LiveData;
import java.lang.reflect.Method;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The settings hub from the CMS and the screens that read its items; the app's language; the parental rating levels and the chosen one on the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingsViewModelsTest {
    private ActivityController<MainActivity> mainScreen;

    @After
    public void stopKoin() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        ContextFunctionsKt.stopKoin();
    }

    /** Kotlin gives the view model a getSettings() that loads and one that reads: Java tells them by return type. */
    private static Object call(Object target, String name, Class<?> returns) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 0 && m.getReturnType() == returns) return m.invoke(target);
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void settingsFromTheCmsThenLanguagesFaqAndTerms() throws Exception {
        SignedIn app = new SignedIn();
        backend.Backend.start();
        List<Settings> hub = hub();
        assertTrue(hub.stream().anyMatch(s -> s.getName().equals("LANGUAGES")));
        // No one is signed in: a guest is not offered the logged-in rows (LOGOUT is profile 1).
        assertTrue(hub.stream().noneMatch(s -> s.getName().equals("LOGOUT")));

        LanguageFragmentViewModel languages = app.get(LanguageFragmentViewModel.class);
        languages.loadLanguages();
        assertTrue(SignedIn.await(languages.getLanguages(), l -> true).getSections().size() > 1);

        FaqFragmentViewModel faq = app.get(FaqFragmentViewModel.class);
        faq.loadFaq();
        assertEquals("Como grabo un programa?", SignedIn.await(faq.getFaq(), l -> true).getSections().get(0).getTitle());

        TermsAndConditionsFragmentViewModel terms = app.get(TermsAndConditionsFragmentViewModel.class);
        terms.loadTermsAndConditions();
        assertEquals("Condiciones", SignedIn.await(terms.getTermsAndConditions(), l -> true).getSections().get(0).getTitle());
    }

    /** Picks the language whose row reads name on the language screen, and waits for the screen to reload. */
    private static void pick(MainActivity main, String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = main.findViewById(R.id.languageRecycler);
            for (int row = 0; list != null && row < list.getChildCount(); row++) {
                RadioButton radio = list.getChildAt(row).findViewById(R.id.radio_button);
                if (name.equals(radio.getText().toString())) {
                    radio.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no language row " + name);
    }

    /** A picked language changes the texts of the language screen, the bottom bar and the settings hub's rows; Spanish brings them back. */
    @Test
    public void aPickedLanguageChangesTheTexts() throws Exception {
        backend.Backend.start();
        // Signed in, so the hub loads its profile rail too each time it shows.
        SignedIn app = new SignedIn();
        LoginRemoteDataSourceImpl login = app.get(LoginRemoteDataSourceImpl.class);
        SignedIn.first(c -> login.doLogin("ana@demo.example", "demo1234", c));
        app.prefs.savePreference(PreferenceService.Companion.getACCOUNT_NUMBER(), "ACN1001");
        app.prefs.savePreference(PreferenceService.Companion.getTOKEN_MEDIALIVE(), app.prefs.getPreference(PreferenceService.Companion.getTOKEN()));
        MainActivity main = (mainScreen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // the language screen lists the languages of the CMS's settings, once they are stored
        assertTrue(hub().stream().anyMatch(s -> s.getName().equals("LANGUAGES")));
        bar.setSelectedItemId(R.id.settings);
        assertEquals("Mi cuenta", firstHubRow(main, "Mi cuenta"));
        host.getNavController().navigate(R.id.action_to_language);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Idiomas", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        pick(main, "Catala");
        assertEquals("Idiomes", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Configuració", bar.getMenu().findItem(R.id.settings).getTitle().toString());
        host.getNavController().popBackStack();
        assertEquals("El meu compte", firstHubRow(main, "El meu compte"));

        host.getNavController().navigate(R.id.action_to_language);
        pick(main, "Espanol");
        assertEquals("Idiomas", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Ajustes", bar.getMenu().findItem(R.id.settings).getTitle().toString());
        host.getNavController().popBackStack();
        assertEquals("Mi cuenta", firstHubRow(main, "Mi cuenta"));
    }

    /** The title of the settings hub's first row as the screen shows it, once it reads expected (else as it stays). */
    private static String firstHubRow(MainActivity main, String expected) throws InterruptedException {
        String title = null;
        for (int i = 0; i < 100 && !expected.equals(title); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView hub = main.findViewById(R.id.settings_container);
            TextView row = hub == null || hub.getChildCount() == 0 ? null : hub.getChildAt(0).findViewById(R.id.setting_title);
            title = row == null ? null : row.getText().toString();
            Thread.sleep(50);
        }
        return title;
    }

    /** The settings hub's rows as its view model loads them, once the CMS's settings are stored. */
    @SuppressWarnings("unchecked")
    private static List<Settings> hub() throws Exception {
        SettingsFragmentViewModel settings = new SignedIn().get(SettingsFragmentViewModel.class);
        List<Settings> hub = null;
        for (int i = 0; i < 50 && (hub == null || hub.isEmpty()); i++) {
            call(settings, "getSettings", void.class);
            hub = SignedIn.await((LiveData<List<Settings>>) call(settings, "getSettings", LiveData.class), l -> true);
            Thread.sleep(100);
        }
        return hub;
    }

    @Test
    public void ratingsListThenTheChosenOneIsSentToTheAccount() throws Exception {
        SignedIn app = new SignedIn();
        assertEquals("0", app.signIn("marta@demo.example", "demo0000", "701"));
        RatingsFragmentViewModel vm = app.get(RatingsFragmentViewModel.class);
        vm.loadRatings();
        List<RRating> ratings = SignedIn.await(vm.getRatings(), l -> !l.isEmpty());
        assertEquals(6, ratings.size());
        RRating chosen = ratings.get(ratings.size() - 1);

        // setRating first sends its analytics event, which needs Firebase (not in this build):
        // the save it makes goes through the same use case.
        SetParentalRatingUseCase save = app.get(SetParentalRatingUseCase.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> save.invoke(chosen, x -> Unit.INSTANCE, e -> { throw new AssertionError(e); }, c));
        String account = app.prefs.getPreference(PreferenceService.Companion.getACCOUNT_UID());
        String token = app.prefs.getPreference(PreferenceService.Companion.getTOKEN_MEDIALIVE());
        SettingElementsRemoteDataSourceImpl remote = app.get(SettingElementsRemoteDataSourceImpl.class);
        SettingsList list = SignedIn.first(c -> remote.getSettingsListId(account, token, c));
        // Sent by its id, read back as its level.
        assertTrue(list.getPreferences().stream().anyMatch(p -> p.getPreferenceId().equals("selected_rating")
                && p.getPreferenceValue().equals(String.valueOf(chosen.getLevel()))));
    }
}
