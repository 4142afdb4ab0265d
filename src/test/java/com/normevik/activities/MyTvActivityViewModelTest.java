/*
 * Signs in over HTTP with OkHttp to get a token, then books a programme directly with that token.
 * It stores the token in preferences for the view model, then reads My TV's rails through
 * MyTvActivityViewModel and expects exactly one entry: the booked programme. comingProgramme works
 * out that programme's id from the data file named by the backend.data system property.
 */
package com.normevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import backend.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normevik.domain.channel.IAsset;
import com.normevik.domain.home.categories.Category;
import com.normevik.domain.login.LoginPost;
import com.normevik.platform.PreferenceService;
import com.normevik.repository.datasources.remote.model.LoginResponse;
import com.normevik.viewmodels.MyTvActivityViewModel;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

/** My TV's rails from the CMS section MYTV; a booked programme shows on the scheduled rail. */
@RunWith(RobolectricTestRunner.class)
public class MyTvActivityViewModelTest {
    private static final MediaType JSON = MediaType.get("application/json");

    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * The id of ch-uno's first programme that starts more than three minutes from now, so that it is still to
     * come when the rail is read (the stand-in cycles the shows in whole cycles counted from the epoch).
     */
    private static String comingProgramme() throws Exception {
        // Reads the channels object from programmes.json in the directory the backend.data
        // property names; ch-uno's array lists its shows with their lengths in minutes.
        JsonObject data = JsonParser.parseReader(new FileReader(System.getProperty("backend.data") + "/programmes.json"))
                .getAsJsonObject();
        JsonArray shows = data.getAsJsonObject("channels").getAsJsonArray("ch-uno");
        long now = System.currentTimeMillis() / 1000, cycle = 0;
        // cycle is the channel's total length in seconds. An empty array or all-zero lengths leave
        // it 0, and now % cycle then throws ArithmeticException.
        for (JsonElement show : shows) cycle += show.getAsJsonObject().get("minutes").getAsLong() * 60;
        // Rounds now down to the start of the current cycle, then adds show lengths in order until
        // the start passes now + 180 s. Example: shows of 30 and 60 minutes give a cycle of 5400.
        // With now at 10000, t goes 5400, then 7200, then 10800, the first start past 10180, so
        // the id is ch-uno-10800.
        long t = now - now % cycle;
        for (int i = 0; t <= now + 180; i++) t += shows.get(i % shows.size()).getAsJsonObject().get("minutes").getAsLong() * 60;
        return "ch-uno-" + t;
    }

    /** The view model's getCategories() that loads, or the one that gives the list: Java sees both. */
    private static Object getCategories(MyTvActivityViewModel vm, Class<?> returned) throws Exception {
        // The view model has two getCategories() methods that differ only by return type, and Java
        // source cannot choose between them. The one with the wanted return type is therefore
        // found by reflection and invoked; if none matches, an AssertionError is thrown.
        for (java.lang.reflect.Method m : MyTvActivityViewModel.class.getMethods()) {
            if (m.getName().equals("getCategories") && m.getReturnType() == returned) return m.invoke(vm);
        }
        throw new AssertionError("no getCategories returning " + returned);
    }

    @SuppressWarnings("unchecked")
    private static LiveData<List<Category>> categories(MyTvActivityViewModel vm) throws Exception {
        return (LiveData<List<Category>>) getCategories(vm, LiveData.class);
    }

    @Test
    public void aBookedProgrammeShowsOnTheScheduledRail() throws Exception {
        OkHttpClient client = new OkHttpClient();
        LoginPost post = new LoginPost();
        post.setIdentificadorIdentidad("ana@demo.example");
        post.setClave("demo1234");
        String token;
        try (Response r = client.newCall(new Request.Builder().url("https://api.tvprovider.example/API/autenticacion/v1/tokens")
                .post(RequestBody.create(new Gson().toJson(post), JSON)).build()).execute()) {
            // The token is nested: the response's token object holds the token string.
            token = new Gson().fromJson(r.body().string(), LoginResponse.class).getToken().getToken();
        }
        String programme = comingProgramme();
        try (Response r = client.newCall(new Request.Builder()
                .url("https://middleware.tvprovider.example/api/npvrlocker/v1/recordingrequests/OPERATOR?token=" + token)
                .post(RequestBody.create("{\"programmeId\":\"" + programme + "\"}", JSON)).build()).execute()) {
            // Any code other than 201, the HTTP created status, fails the test before the view
            // model is touched.
            assertEquals(201, r.code());
        }

        Koin koin = KoinContextHandler.INSTANCE.get();
        PreferenceService prefs = koin.get(JvmClassMappingKt.getKotlinClass(PreferenceService.class), null, null);
        prefs.savePreference(PreferenceService.Companion.getTOKEN(), token);
        prefs.savePreference(PreferenceService.Companion.getTOKEN_MEDIALIVE(), token);
        MyTvActivityViewModel vm = koin.get(JvmClassMappingKt.getKotlinClass(MyTvActivityViewModel.class), null, null);
        // The empty observers keep both LiveData active, so their values are delivered while the
        // test polls.
        categories(vm).observeForever(v -> { });
        vm.getState().observeForever(v -> { });
        // The first call finds no rails stored yet and fetches them in the background, as the screen's
        // next resume does.
        List<String> rails = Collections.emptyList();
        // Up to 40 rounds: request a load, drain the looper ten times with 50 ms sleeps, then
        // flatten each rail into "title: asset id" entries. The loop stops at the first non-empty
        // result.
        for (int i = 0; i < 40 && rails.isEmpty(); i++) {
            getCategories(vm, void.class);
            for (int j = 0; j < 10; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            rails = new ArrayList<>();
            if (categories(vm).getValue() != null) {
                for (Category c : categories(vm).getValue()) {
                    for (IAsset a : c.getAssets()) rails.add(c.getTitle() + ": " + a.getIdAsset());
                }
            }
        }
        // Requires exactly one entry, ending with the booked id; the failure message lists every
        // entry read.
        assertTrue(rails.toString(), rails.size() == 1 && rails.get(0).endsWith(programme));
    }
}
