package com.normevik.repository.datasources.remote.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normevik.domain.login.LoginPost;
import com.normevik.remote.AddCookieInterceptor;
import com.normevik.repository.datasources.remote.model.ErrorResponse;
import com.normevik.repository.datasources.remote.model.LoginResponse;
import com.normevik.repository.datasources.remote.model.SettingItem;
import com.normevik.repository.datasources.remote.model.SettingItemsDeserializer;
import com.normevik.repository.datasources.remote.model.SettingView;
import com.normevik.repository.datasources.remote.model.SettingsList;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.BeforeClass;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's client pieces against the backend stand-in, reached by the code's own URLs (surefire sets the hosts file). */
public class BackendStandInTest {
    /**
     * Serves both for request bodies and as Retrofit's converter, so CMS setting items are read
     * through the custom deserializer.
     */
    private static final Gson GSON =
            new GsonBuilder().registerTypeAdapter(SettingItem.class, new SettingItemsDeserializer()).create();
    private static OkHttpClient client;

    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
        client = new OkHttpClient.Builder().addInterceptor(new AddCookieInterceptor()).build();
    }

    /**
     * The caller owns the response and must close it; both callers do so with try-with-resources.
     */
    private static Response login(String user, String password) throws IOException {
        LoginPost post = new LoginPost();
        post.setIdentificadorIdentidad(user);
        post.setClave(password);
        return client.newCall(new Request.Builder().url("https://api.tvprovider.example/API/autenticacion/v1/tokens")
                .post(RequestBody.create(GSON.toJson(post), MediaType.get("application/json"))).build()).execute();
    }

    @Test
    public void settingsPreferencesAndBookmarksWrittenThroughTheAppsApisAreReadBack() throws Exception {
        String token;
        try (Response r = login("ana@demo.example", "demo1234")) {
            // The token sits at token.token in the login response.
            token = GSON.fromJson(r.body().string(), LoginResponse.class).getToken().getToken();
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/").client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON)).build();
        SettingsApi api = retrofit.create(SettingsApi.class);
        SettingView settings = api.getCMSSettings().execute().body().stream()
                .filter(v -> v.getName().equals("SETTINGS")).findFirst().get();
        assertTrue(settings.getItems().stream().anyMatch(s -> s.getName().equals("DEVICES")));
        // Before any setting is written for UID1001 the list answers 404, so the write below must
        // come after this check.
        assertEquals(404, api.getSettingsList("UID1001", token, "prod", "K", "no-cache").execute().code());
        assertTrue(api.setSetting("UID1001", "selected_rating", "13", token, "", "prod", "K",
                "application/x-www-form-urlencoded").execute().isSuccessful());
        SettingsList list = api.getSettingsList("UID1001", token, "prod", "K", "no-cache").execute().body();
        // The rating 13 written above is the first preference read back.
        assertEquals("13", list.getPreferences().get(0).getPreferenceValue());

        BookmarkApi bookmarks = retrofit.create(BookmarkApi.class);
        // Writes bookmark bm-mv-faro with canned position 321, which the read below must return.
        assertTrue(bookmarks.doBookmark("UID1001", "bm-mv-faro", "canned", 321, 40, null, null, null, null, null,
                "El Faro", null, "prod", "K", token).execute().isSuccessful());
        assertEquals(321, bookmarks.getBookmark("no-cache", "UID1001", "bm-mv-faro", "prod", "K", token)
                .execute().body().getBookmarks().get(0).getPosition().getCanned());
    }

    @Test
    public void anUnknownUserIsRefused() throws Exception {
        try (Response r = login("nobody@demo.example", "demo1234")) {
            assertEquals(401, r.code());
            // The error body carries code 1001 under its default response.
            assertEquals(1001, GSON.fromJson(r.body().string(), ErrorResponse.class).getResponseDefault().getCode());
        }
    }
}
