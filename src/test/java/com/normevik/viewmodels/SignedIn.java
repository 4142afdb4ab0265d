package com.normevik.viewmodels;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import backend.Backend;
import com.normevik.domain.device.DeviceResponse;
import com.normevik.domain.login.Product;
import com.normevik.platform.PreferenceService;
import com.normevik.repository.datasources.remote.LoginRemoteDataSourceImpl;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.koin.core.Koin;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's Koin graph with a user signed in through the app's own login data source, against the backend stand-in. */
public final class SignedIn {
    /** The application is made on first use, and with it the Koin graph. */
    public final Koin koin = RuntimeEnvironment.getApplication() == null ? null : KoinContextHandler.INSTANCE.get();
    public final PreferenceService prefs = get(PreferenceService.class);

    public <T> T get(Class<T> type) {
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /** The first value of the flow a suspend call returns. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T first(Function<Continuation, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.first((Flow) call.apply(c), c));
    }

    /** Signs in, picks the product and registers this device; returns the registration's status. */
    public String signIn(String user, String password, String product) throws Exception {
        Backend.start();
        LoginRemoteDataSourceImpl remote = get(LoginRemoteDataSourceImpl.class);
        first(c -> remote.doLogin(user, password, c));
        List<Product> products = first(c -> remote.getProducts(c));
        assertEquals(true, products.stream().anyMatch(p -> p.getIdProduct().equals(product)));
        prefs.savePreference(PreferenceService.Companion.getIDPRODUCT(), product);
        DeviceResponse device = first(c -> remote.postDevicesBranCompleteFlow(c));
        return device.getResponse().getStatus();
    }

    /** Runs the main looper until the live data holds a value that passes. */
    public static <T> T await(LiveData<T> data, Predicate<T> until) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = data.getValue();
            if (value != null && until.test(value)) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("no such value: " + data.getValue());
    }
}
