/*
 * Signs in through SignedIn with "601" as the third argument and expects "authentication_1141",
 * then opens RemoveDevicesActivity and waits until its devices LiveData holds two entries. Tapping
 * the second row opens a dialog; accepting it must bring postDevices to "0", after which
 * MainActivity is the activity the screen starts next.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import com.normevik.App;
import com.normevik.R;
import com.normevik.viewmodels.SignedIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** At the device limit the screen lists the account's devices; removing one registers this device and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RemoveDevicesActivityTest {
    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void removeADeviceThenMain() throws Exception {
        SignedIn app = new SignedIn();
        // The device-limit answer the test expects before opening the removal screen.
        assertEquals("authentication_1141", app.signIn("luis@demo.example", "demo5678", "601"));
        RemoveDevicesActivity screen = Robolectric.buildActivity(RemoveDevicesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.layout_devices);
        // Waits until the devices LiveData holds a two-item list, then idles the main looper so
        // the list reaches the adapter.
        SignedIn.await(screen.getViewModel().getDevices(), l -> l.size() == 2);
        ShadowLooper.idleMainLooper();
        // Measuring and laying out in a fixed 1000 by 1000 box gives the list children, which
        // findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.btAccept)).performClick();
        // "0" in postDevices is the value the test treats as success before expecting
        // MainActivity.
        SignedIn.await(screen.getViewModel().getPostDevices(), "0"::equals);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
