/*
 * Drives the change-password screen under Robolectric after signing in through a helper of
 * ChooseProductActivityViewModelTest, and checks what the "password" preference holds after each
 * attempt. The change helper fills the old field, puts the new password in both the new and the
 * confirm fields, taps send and pumps the main looper until the progress overlay hides, so each
 * check sees the finished request. A wrong old password leaves the preference null and shows the
 * server's text in a snackbar; a right one stores the new password, and a second change puts the
 * original back.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import backend.Backend;
import com.normevik.R;
import com.normevik.platform.PreferenceService;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The change-password screen changes the password at the backend and keeps the new one for later sign-ins;
 * a refusal shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPasswordActivityTest {
    /**
     * Stops the global Koin context after each test, so the next test does not share its
     * singletons.
     */
    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * Looks a dependency up in Koin by its Java class, converted to a Kotlin class, with no
     * qualifier and no parameters.
     */
    private static <T> T get(Koin koin, Class<T> type) {
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    private static String change(NewPasswordActivity screen, PreferenceService prefs, String old, String now)
            throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(now);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(now);
        // Fills all three fields before the tap; the confirm field gets the same value as the new
        // one, so only the old password decides the outcome.
        screen.findViewById(R.id.btSend).performClick();
        View progress = screen.findViewById(R.id.progress_overlay);
        // At most 200 rounds, about ten seconds of real sleep, while the overlay is visible; the
        // sleep gives real time to work that idling the looper alone cannot advance.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the overlay hides runs callbacks posted after it was hidden.
        shadowOf(Looper.getMainLooper()).idle();
        // Null while no change has been accepted, which is what the first assertion relies on.
        return prefs.getPreference("password");
    }

    @Test
    public void theNewPasswordIsKept() throws Exception {
        Backend.start();
        Koin koin = KoinContextHandler.INSTANCE.get();
        ChooseProductActivityViewModelTest.signIn(koin, "marta@demo.example", "demo0000");
        PreferenceService prefs = get(koin, PreferenceService.class);

        NewPasswordActivity screen = Robolectric.setupActivity(NewPasswordActivity.class);
        // The wrong old password is refused, so nothing is stored.
        assertNull(change(screen, prefs, "wrong", "marta9999"));
        // a refusal shows the server's message
        assertEquals("Contraseña actual incorrecta", ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The right old password stores the new one; the next call changes it back to the password
        // used for sign-in above.
        assertEquals("marta9999", change(screen, prefs, "demo0000", "marta9999"));
        assertEquals("demo0000", change(screen, prefs, "marta9999", "demo0000"));
    }
}
