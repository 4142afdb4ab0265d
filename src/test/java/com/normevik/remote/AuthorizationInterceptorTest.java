package com.normevik.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import backend.Backend;
import com.normevik.activities.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.normevik.platform.PreferenceService;
import com.normevik.repository.datasources.remote.model.AccountIdResponse;
import com.normevik.repository.datasources.remote.retrofit.LoginApi;
import kotlin.jvm.JvmClassMappingKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A request with an expired session signs in again with the stored user, registers the device and is retried; a removed device is logged out. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationInterceptorTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /** Leaves ana's product 501 with its first device only: the tests of one JVM all register devices on it. */
    public static void freeAnaSlots() throws Exception {
        OkHttpClient http = new OkHttpClient();
        String body = "{\"identificadorIdentidad\":\"ana@demo.example\",\"clave\":\"demo1234\"}";
        String token;
        try (Response r = http.newCall(new Request.Builder().url("https://api.tvprovider.example/API/autenticacion/v1/tokens")
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute()) {
            // The session token sits at token.token in the sign-in response.
            token = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("token").get("token").getAsString();
        }
        String devices = "https://api.tvprovider.example/API/edonon/v1/CRM1001/501";
        try (Response r = http.newCall(new Request.Builder().url(devices).header("token", token).build()).execute()) {
            for (JsonElement d : JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("listaDispositivos")) {
                String id = d.getAsJsonObject().get("idDispositivo").getAsString();
                // The response of each delete is closed to release its connection; only D1 is
                // kept.
                if (!id.equals("D1")) http.newCall(new Request.Builder().url(devices + "/" + id).header("token", token).delete().build()).execute().close();
            }
        }
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRetried() throws Exception {
        // Runs first so that the sign-in made inside the call has a device slot free.
        freeAnaSlots();
        Koin koin = KoinContextHandler.INSTANCE.get();
        PreferenceService prefs = koin.get(JvmClassMappingKt.getKotlinClass(PreferenceService.class), null, null);
        // Only the expired token is stored; the username, password, product and identifier below
        // are stored for the renewal to use.
        prefs.savePreference(PreferenceService.Companion.getTOKEN(), "expired");
        prefs.savePreference(PreferenceService.Companion.getUSERNAME(), "ana@demo.example");
        prefs.savePreference(PreferenceService.Companion.getPASSWORD(), "demo1234");
        prefs.savePreference(PreferenceService.Companion.getIDPRODUCT(), "501");
        prefs.savePreference(PreferenceService.Companion.getIDENTIFIER(), "ID1001");
        LoginApi api = koin.get(JvmClassMappingKt.getKotlinClass(LoginApi.class), null, null);

        retrofit2.Response<AccountIdResponse> account = api.getAccountUId("expired").execute();
        // The call was made with the expired token, yet it returns 200 with the account UID, and
        // the stored token has been replaced.
        assertEquals(200, account.code());
        assertEquals("UID1001", account.body().getResult().getAccountUid());
        assertNotEquals("expired", prefs.getPreference(PreferenceService.Companion.getTOKEN()));
    }

    @Test
    public void aRemovedDeviceIsLoggedOutOnce() throws Exception {
        freeAnaSlots();
        com.normevik.viewmodels.SignedIn app = new com.normevik.viewmodels.SignedIn();
        assertEquals("0", app.signIn("ana@demo.example", "demo1234", "501"));
        // Credentials are saved so that a later refused request can try to sign in again.
        app.prefs.savePreference(PreferenceService.Companion.getUSERNAME(), "ana@demo.example");
        app.prefs.savePreference(PreferenceService.Companion.getPASSWORD(), "demo1234");
        freeAnaSlots(); // removes this device: its registration is now answered 1143
        // Sent with an expired token, this call leads to a new sign-in whose device registration
        // is refused.
        app.get(LoginApi.class).getAccountUId("expired").execute();

        int loginScreens = 0;
        // Watches for 60 rounds of 50 ms sleep, about 3 s, idling the main looper and draining
        // every started activity in each round. Exactly one MainActivity launch must be seen, so a
        // second logout fails the test.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (MainActivity.class.getName().equals(started.getComponent().getClassName())) loginScreens++;
            }
        }
        assertEquals(1, loginScreens);
    }
}
