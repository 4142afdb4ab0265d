/*
 * Fills LoginActivity's fields, taps login and reads which screen starts next, against a Backend
 * started once for the class. A one-product account goes to MainActivity and a two-product account
 * to ChooseProductActivity. A wrong password starts nothing and turns the user field red.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import backend.Backend;
import com.normevik.R;
import com.normevik.remote.AuthorizationInterceptorTest;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User and password typed on the login screen, signed in against the stand-in, routed by the account's products. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /** Types the user and password, taps login and waits for the next screen (its short class name) or null. */
    private static String logIn(LoginActivity login, String user, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.etUser)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        // Each round advances the main looper 100 ms and returns the short class name of the first
        // activity started.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next.getComponent().getShortClassName();
            // After the first 21 rounds, a login button that is enabled again ends the wait early
            // with null.
            if (i > 20 && login.findViewById(R.id.btLogin).isEnabled()) return null;
            Thread.sleep(50);
        }
        // Also returns null after 200 rounds with nothing started, about 20 s of looper time.
        return null;
    }

    @Test
    public void aOneProductAccountGoesToMain() throws Exception {
        // The helper from AuthorizationInterceptorTest runs before this login only, not before the
        // other two tests.
        AuthorizationInterceptorTest.freeAnaSlots();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(".activities.MainActivity", logIn(login, "ana@demo.example", "demo1234"));
    }

    @Test
    public void aTwoProductAccountGoesToTheProductChoice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(".activities.ChooseProductActivity", logIn(login, "luis@demo.example", "demo5678"));
    }

    @Test
    public void aWrongPasswordStaysOnLoginWithTheError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(logIn(login, "ana@demo.example", "wrong"));
        // The failure is checked by colour: the user field's text must match the red colour
        // resource.
        assertEquals(login.getResources().getColor(R.color.red), ((EditText) login.findViewById(R.id.etUser)).getCurrentTextColor());
    }
}
