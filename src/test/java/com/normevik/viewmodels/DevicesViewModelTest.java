/*
 * Drives the devices screen's view model for a signed-in session. It lists the account's devices
 * until this device's id shows, then renames the device and reloads. A delete of an unknown id
 * must end in the error state, and deleting this device must drop it from the list. Each step
 * calls the view model and then polls its live data, so the order of calls and awaits matters.
 */
package com.normevik.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.normevik.App;
import com.normevik.domain.device.DeviceItem;
import com.normevik.platform.PreferenceService;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My devices: rename this one, then delete it, through the screen's view model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DevicesViewModelTest {
    /**
     * Each test builds a new application with its own Koin graph, and stopping the global one lets
     * the next test start its own.
     */
    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * A null result marks an id that is absent, which the final wait relies on.
     */
    private static DeviceItem named(List<DeviceItem> devices, String id) {
        return devices.stream().filter(d -> d.getId().equals(id)).findFirst().orElse(null);
    }

    @Test
    public void renameThisDeviceThenDeleteIt() throws Exception {
        SignedIn app = new SignedIn();
        assertEquals("0", app.signIn("marta@demo.example", "demo0000", "701"));
        String mine = app.prefs.getPreference(PreferenceService.Companion.getCURRENT_DEVICE());
        DevicesViewModel vm = app.get(DevicesViewModel.class);

        vm.getDevices_2();
        List<DeviceItem> listed = SignedIn.await(vm.getDevices(), l -> named(l, mine) != null);
        assertNotNull(named(listed, mine).getParserDate()); // the registration date as the app reads it

        vm.updateName(mine, "Cocina", "");
        SignedIn.await(vm.getState(), s -> s == ViewState.SUCCESS.INSTANCE);
        vm.getDevices_2();
        // The identity check skips the list already seen before the rename, so only a reloaded
        // list can pass.
        SignedIn.await(vm.getDevices(), l -> l != listed && named(l, mine).getName().endsWith("Cocina"));

        // a device the account does not hold: the stand-in refuses it
        vm.delDevice("dev-none");
        SignedIn.await(vm.getState(), s -> s == ViewState.ERROR.INSTANCE);

        vm.delDevice(mine);
        SignedIn.await(vm.getDevices(), l -> named(l, mine) == null);
    }
}
