package com.normevik.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import backend.Backend;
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

/** J38: a request with an expired session signs in again with the stored user, registers the device and is retried. */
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
            token = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("token").get("token").getAsString();
        }
        String devices = "https://api.tvprovider.example/API/edonon/v1/CRM1001/501";
        try (Response r = http.newCall(new Request.Builder().url(devices).header("token", token).build()).execute()) {
            for (JsonElement d : JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("listaDispositivos")) {
                String id = d.getAsJsonObject().get("idDispositivo").getAsString();
                if (!id.equals("D1")) http.newCall(new Request.Builder().url(devices + "/" + id).header("token", token).delete().build()).execute().close();
            }
        }
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRetried() throws Exception {
        freeAnaSlots();
        Koin koin = KoinContextHandler.INSTANCE.get();
        PreferenceService prefs = koin.get(JvmClassMappingKt.getKotlinClass(PreferenceService.class), null, null);
        prefs.savePreference(PreferenceService.Companion.getTOKEN(), "expired");
        prefs.savePreference(PreferenceService.Companion.getUSERNAME(), "ana@demo.example");
        prefs.savePreference(PreferenceService.Companion.getPASSWORD(), "demo1234");
        prefs.savePreference(PreferenceService.Companion.getIDPRODUCT(), "501");
        prefs.savePreference(PreferenceService.Companion.getIDENTIFIER(), "ID1001");
        LoginApi api = koin.get(JvmClassMappingKt.getKotlinClass(LoginApi.class), null, null);

        retrofit2.Response<AccountIdResponse> account = api.getAccountUId("expired").execute();
        assertEquals(200, account.code());
        assertEquals("UID1001", account.body().getResult().getAccountUid());
        assertNotEquals("expired", prefs.getPreference(PreferenceService.Companion.getTOKEN()));
    }
}
