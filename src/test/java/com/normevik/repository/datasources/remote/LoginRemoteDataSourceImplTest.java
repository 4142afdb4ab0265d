package com.normevik.repository.datasources.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.Backend;
import com.normevik.domain.device.DeviceResponse;
import com.normevik.domain.login.LoginResponseApi;
import com.normevik.domain.login.Product;
import com.normevik.platform.PreferenceService;
import com.normevik.platform.PreferenceServiceImpl;
import com.normevik.repository.datasources.remote.retrofit.DevicesApi;
import com.normevik.repository.datasources.remote.retrofit.LoginApi;
import java.util.List;
import java.util.function.Function;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Sign-in, product and device registration against the backend stand-in store what later calls send. */
@RunWith(RobolectricTestRunner.class)
public class LoginRemoteDataSourceImplTest {
    /** The first value of the flow a suspend call of the data source returns. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T first(Function<Continuation, Object> call) throws InterruptedException {
        // Runs the suspend call in runBlocking with the given continuation, casts its result to a
        // Flow and returns the flow's first value as T, unchecked.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.first((Flow) call.apply(c), c));
    }

    @Test
    public void signInThenRegisterThisDevice() throws Exception {
        Backend.start();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        PreferenceService prefs = new PreferenceServiceImpl(
                RuntimeEnvironment.getApplication().getSharedPreferences("login", 0));
        LoginRemoteDataSourceImpl remote = new LoginRemoteDataSourceImpl(
                retrofit.create(LoginApi.class), prefs, retrofit.create(DevicesApi.class));

        // A wrong password comes back as a NOT-LOGGED status, not as an exception.
        LoginResponseApi refused = first(c -> remote.doLogin("ana@demo.example", "wrong", c));
        assertEquals("NOT-LOGGED", refused.getResponse().getStatus());
        LoginResponseApi login = first(c -> remote.doLogin("ana@demo.example", "demo1234", c));
        assertEquals("SUCCESS-TOKEN", login.getResponse().getStatus());

        List<Product> products = first(c -> remote.getProducts(c));
        assertFalse(products.isEmpty());
        // Device registration takes no arguments besides the continuation, so the product id has
        // to be stored before it runs.
        prefs.savePreference(PreferenceService.Companion.getIDPRODUCT(), products.get(0).getIdProduct());
        DeviceResponse device = first(c -> remote.postDevicesBranCompleteFlow(c));
        assertEquals("0", device.getResponse().getStatus());
        // Registration leaves the subscription products and county in the preference store.
        assertFalse(prefs.getPreference(PreferenceService.Companion.getSUBSCRIPTION_PRODUCTS()).isEmpty());
        assertFalse(prefs.getPreference(PreferenceService.Companion.getCOUNTY()).isEmpty());
    }
}
