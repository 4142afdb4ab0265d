/*
 * Drives the reset-password screen under Robolectric: send types an address, taps send and pumps
 * the main looper until the progress overlay hides. An unknown address gives the user_error toast
 * and turns the field red; a known one, typed with spaces around it, gives the email_sent toast,
 * and after 2000 ms of looper time LoginActivity is the next started activity and the screen is
 * finishing. Backend.start() runs once for the class while Koin is stopped after each test.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import backend.Backend;
import com.normevik.R;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reset request for an unknown e-mail is refused on the screen; a known one is sent and the screen goes back to login. */
@RunWith(RobolectricTestRunner.class)
public class RememberActivityTest {
    /**
     * Runs once before all tests of the class, not before each one.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    private static void send(RememberActivity screen, String email) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        screen.findViewById(R.id.btSend).performClick();
        View progress = screen.findViewById(R.id.progress_overlay);
        // At most 200 rounds with 50 ms sleeps while the overlay is visible; the final idle runs
        // what was posted after it hid.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKnownEmailIsSentThenLoginOpens() throws Exception {
        RememberActivity screen = Robolectric.buildActivity(RememberActivity.class).setup().get();
        send(screen, "nadie@demo.example");
        assertEquals(screen.getString(R.string.user_error), ShadowToast.getTextOfLatestToast());
        // A refused address also colours the field's text red.
        assertEquals(screen.getColor(R.color.red), ((EditText) screen.findViewById(R.id.etEmail)).getCurrentTextColor());

        // The test expects the address with surrounding spaces to be accepted.
        send(screen, " ana@demo.example ");
        assertEquals(screen.getString(R.string.email_sent), ShadowToast.getTextOfLatestToast());
        // Advances 2000 ms of looper time so a delayed start of LoginActivity runs before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
