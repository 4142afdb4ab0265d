/*
 * Signs the two-contract account in against the Backend, which is started once for the class. It
 * then opens ChooseProductActivity with the returned products, taps the first row and waits for
 * the next screen. The test passes only when that screen is RemoveDevicesActivity carrying the
 * limit's error code.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.normevik.R;
import com.normevik.domain.login.Product;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a contract at its device limit opens the device removal with the limit's code (RemoveDevicesActivityTest goes on from there). */
@RunWith(RobolectricTestRunner.class)
public class ChooseProductActivityTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aContractAtItsDeviceLimitLeadsToTheRemoval() throws Exception {
        Koin koin = KoinContextHandler.INSTANCE.get();
        // Reuses the view model test's sign-in helper, which goes through the app's login
        // repository.
        List<Product> products = ChooseProductActivityViewModelTest.signIn(koin, "luis@demo.example", "demo5678");
        // The list is copied into an ArrayList, which is Serializable, so putExtra accepts it.
        Intent intent = ChooseProductActivity.Companion.getIntent(RuntimeEnvironment.getApplication())
                .putExtra("products", new ArrayList<>(products));
        ChooseProductActivity choose = Robolectric.buildActivity(ChooseProductActivity.class, intent).setup().get();
        RecyclerView list = choose.findViewById(R.id.products_container);
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // TV Casa: two devices of two
        Intent next = null;
        // Polls for up to 200 rounds. Each round advances the main looper 100 ms and sleeps 50 ms
        // of real time for work off the main thread. Polling stops at the first started activity.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        // If no activity started, next is still null and this line fails with a
        // NullPointerException.
        assertEquals(".activities.RemoveDevicesActivity", next.getComponent().getShortClassName());
        assertEquals("authentication_1141", next.getStringExtra("codeError"));
    }
}

