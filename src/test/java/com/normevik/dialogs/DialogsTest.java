/*
 * Checks two dialogs against a themed activity. The password dialog must stay open with an error
 * message on a wrong password and close, calling its callback, only with the password stored in
 * PreferenceService. The record dialog must hide the season button for a programme without a
 * series reference and report each choice through its interface. Before each test, setUp loads a
 * StylesUtils built on the activity into the running Koin graph. The calls list records the
 * callbacks in the order they fire.
 */
package com.normevik.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.normevik.R;
import com.normevik.common.styles.StylesUtils;
import com.normevik.domain.channel.Program;
import com.normevik.platform.PreferenceService;
import com.normevik.styles.StylesUtilsImpl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs' rules the jobs rest on (the password prompt, recording a programme or its series). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Koin koin;
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Koin is already started by the application; the module below is added to that running
        // graph.
        koin = KoinContextHandler.INSTANCE.get();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, so the views are inflated with the app's theme.
        controller.get().setTheme(R.style.Theme_Normevik);
        activity = controller.setup().get();
        StylesUtilsImpl styles = new StylesUtilsImpl(activity);
        Module module = new Module(false, true);
        // StylesUtils is declared as a single that always returns the instance built on this
        // activity.
        module.getRootScope().save(Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(StylesUtils.class), null,
                (scope, params) -> styles, module.getRootScope(), module.makeOptions(true, false), Collections.emptyList()), true);
        koin.loadModules(Collections.singletonList(module));
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void passwordPromptOpensOnlyWithTheStoredPassword() {
        PreferenceService prefs = koin.get(JvmClassMappingKt.getKotlinClass(PreferenceService.class), null, null);
        // The stored password is "clave-1"; the dialog is given the same PreferenceService it
        // compares against.
        prefs.savePreference(PreferenceService.Companion.getPASSWORD(), "clave-1");
        Dialog dialog = new PasswordDialog(prefs).createDialog(activity, () -> { calls.add("ok"); return Unit.INSTANCE; }, null);
        TextView password = dialog.findViewById(R.id.etPasswordPopUp);
        // A wrong password keeps the dialog open, shows the KO message and does not call the
        // callback.
        password.setText("clave-2");
        dialog.findViewById(R.id.dialog_pin_accept).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.popup_password_message_ko),
                ((TextView) dialog.findViewById(R.id.message_dialog_password)).getText().toString());
        password.setText("clave-1");
        dialog.findViewById(R.id.dialog_pin_accept).performClick();
        assertFalse(dialog.isShowing());
        // The callback ran exactly once, on the matching password.
        assertEquals(Collections.singletonList("ok"), calls);
    }

    @Test
    public void recordTypeOffersTheSeasonOnlyForAProgrammeOfASeries() {
        RecordProgramTypeDialog.RecordProgramInterface record = new RecordProgramTypeDialog.RecordProgramInterface() {
            public void onRecordProgram(Program program) { calls.add("program " + program.getId()); }
            public void onRecordSeason(String seasonRef, String programId) { calls.add("season " + seasonRef + " " + programId); }
        };
        // Without a series reference the season button is GONE; clicking the programme button
        // records "program p1".
        Program single = new Program("p1", "Noticias", "", 0, 0, "c1", "");
        RecordProgramTypeDialog.INSTANCE.createDialog(single, activity, record);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btSeason).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btProgram).performClick();

        Program episode = new Program("p2", "Serie", "", 0, 0, "c1", "");
        // With series reference "s9" the season button reports the series and the programme id,
        // and the dialog closes.
        episode.setSeriesRef("s9");
        RecordProgramTypeDialog.INSTANCE.createDialog(episode, activity, record);
        ShadowDialog.getLatestDialog().findViewById(R.id.btSeason).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both choices recorded in order, one per dialog.
        assertEquals(List.of("program p1", "season s9 p2"), calls);
    }
}
