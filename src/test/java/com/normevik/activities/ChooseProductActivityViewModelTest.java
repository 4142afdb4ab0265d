/*
 * Drives the two-contract account through the login repository and ChooseProductActivityViewModel
 * without a screen. It checks the contract names and the device step's result for each contract.
 * The static signIn and await helpers are shared with other tests in this package.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import backend.Backend;
import com.normevik.domain.login.Product;
import com.normevik.platform.PreferenceService;
import com.normevik.repository.LoginRepository;
import com.normevik.viewmodels.ChooseProductActivityViewModel;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;

/** A two-contract account signs in, lists its contracts, and each chosen contract registers this device or hits its limit. */
@RunWith(RobolectricTestRunner.class)
public class ChooseProductActivityViewModelTest {
    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    private static <T> T get(Koin koin, Class<T> type) {
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Polls the LiveData up to 200 times, draining the main looper and sleeping 50 ms each round.
     * It returns the value, which is still null if none arrived within about ten seconds.
     */
    static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return data.getValue();
    }

    /** Signs in through the app's login repository and returns the account's contracts. */
    @SuppressWarnings("unchecked")
    static List<Product> signIn(Koin koin, String user, String password) throws InterruptedException {
        LoginRepository repository = get(koin, LoginRepository.class);
        // Java calls the suspend functions by passing the coroutine's continuation c; runBlocking
        // waits for the first value of the login flow, and that value is then dropped.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.first((Flow<Object>) repository.doLogin(user, password, c), c));
        // The first value of the products flow is cast unchecked to the list of contracts.
        return (List<Product>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.first((Flow<Object>) repository.getProducts(c), c));
    }

    /**
     * Stores the product's three ids in preferences before fetching the view model and calling
     * postDevicesBran, then returns the first state the view model posts.
     */
    private static String choose(Koin koin, Product product) throws InterruptedException {
        PreferenceService prefs = get(koin, PreferenceService.class);
        prefs.savePreference(PreferenceService.Companion.getIDPRODUCT(), product.getIdProduct());
        prefs.savePreference(PreferenceService.Companion.getIDACCOUNT(), product.getIdAccount());
        prefs.savePreference(PreferenceService.Companion.getIDENTIFIER(), product.getIdentifier());
        ChooseProductActivityViewModel vm = get(koin, ChooseProductActivityViewModel.class);
        vm.postDevicesBran();
        return await(vm.getStateDevices());
    }

    @Test
    public void contractsFromTheStandInAndTheDeviceStepOfEach() throws Exception {
        // The Backend is started inside this test, before Koin is read and the account signs in.
        Backend.start();
        Koin koin = KoinContextHandler.INSTANCE.get();
        List<Product> products = signIn(koin, "luis@demo.example", "demo5678");
        List<String> names = new ArrayList<>();
        for (Product p : products) names.add(p.getName());
        assertEquals(List.of("TV Casa", "TV Apartamento"), names);

        // The first contract yields "authentication_1141" and the second "0", in the order the
        // names check above fixed.
        assertEquals("authentication_1141", choose(koin, products.get(0)));
        assertEquals("0", choose(koin, products.get(1)));
    }
}
