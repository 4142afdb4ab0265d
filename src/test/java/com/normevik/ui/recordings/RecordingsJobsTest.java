package com.normevik.ui.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.paging.PagedList;
import backend.Backend;
import com.google.gson.Gson;
import com.normevik.R;
import com.normevik.adapters.RecordingSettingsAdapter;
import com.normevik.databinding.ItemRecordingSettingsQuotaBindingImpl;
import com.normevik.domain.channel.AssetRecording;
import com.normevik.domain.channel.IAsset;
import com.normevik.domain.channel.RecordingType;
import com.normevik.domain.login.LoginPost;
import com.normevik.platform.PreferenceService;
import com.normevik.repository.datasources.remote.model.LoginResponse;
import com.normevik.usecases.GetRecordingQuotaUseCase;
import com.normevik.usecases.GetRecordingsUseCase;
import com.normevik.viewmodels.EpgViewModel;
import com.normevik.viewmodels.InfoChapterViewModel;
import com.normevik.viewmodels.RecordingSettingsViewModel;
import com.normevik.viewmodels.ViewState;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.IntStream;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.parameter.DefinitionParametersKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Scheduling a programme or series and the recordings lists, through the view models and adapter of the recording
 * screens, with App's Koin graph, against the backend stand-in (its shows are laid out from midnight UTC eight days
 * ago, each channel cycling its shows).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsJobsTest {
    /**
     * Show lengths in minutes in cycle order per channel, so the cycles last 450, 180, 180 and 90
     * minutes; a show's position in its array is the k that next takes.
     */
    private static final int[] UNO = {120, 60, 90, 60, 120}, NEWS = {60, 30, 90}, SPORT = {120, 60}, LOCAL = {60, 30};
    /**
     * Set in signIn for each test, because stopKoin tears the context down after every test.
     */
    private Koin koin;

    @Before
    public void signIn() throws Exception {
        Backend.start();
        koin = KoinContextHandler.INSTANCE.get();
        LoginPost post = new LoginPost();
        post.setIdentificadorIdentidad("ana@demo.example");
        post.setClave("demo1234");
        // The credentials are posted as JSON with a plain OkHttpClient to the token endpoint. The
        // token in the response, with a fixed identifier, is saved into the PreferenceService
        // resolved from this test's Koin graph.
        Request request = new Request.Builder().url("https://api.tvprovider.example/API/autenticacion/v1/tokens")
                .post(RequestBody.create(new Gson().toJson(post), MediaType.get("application/json"))).build();
        // try-with-resources closes the response body after it has been read.
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            PreferenceService prefs = get(PreferenceService.class);
            prefs.savePreference(PreferenceService.Companion.getTOKEN_MEDIALIVE(),
                    new Gson().fromJson(r.body().string(), LoginResponse.class).getToken().getToken());
            prefs.savePreference(PreferenceService.Companion.getIDENTIFIER(), "ACN1001");
        }
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * Every resolution passes a new SavedStateHandle as a definition parameter, so view models
     * that need one can be fetched the same way as other types.
     */
    private <T> T get(Class<T> type) {
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null,
                () -> DefinitionParametersKt.parametersOf(new SavedStateHandle()));
    }

    /**
     * Polls for up to 20 seconds, idling the main looper before each check and sleeping 20 ms
     * between checks. An exception thrown by done propagates at once; timing out throws
     * AssertionError.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Start, end and cycle position of the channel's show airing at time at (seconds; whole cycles from the epoch). */
    private static long[] showAt(int[] minutes, long at) {
        // Example for NEWS, whose cycle is 10800 s: if at = 10800·n + 4000, then t = 10800·n. Show
        // 0 ends at t + 3600, which is not past at. Show 1 then ends at t + 5400 > at, so the
        // result is {t + 3600, t + 5400, 1}.
        long cycle = IntStream.of(minutes).sum() * 60L, t = at - at % cycle;
        // The loop always returns within one cycle, because the show ends add up to t + cycle,
        // which is past at.
        for (int i = 0; ; i++) {
            long end = t + minutes[i % minutes.length] * 60L;
            if (end > at) return new long[]{t, end, i % minutes.length};
            t = end;
        }
    }

    /** Id of the channel's next show at cycle position k that begins more than three minutes from now. */
    private static String next(String channel, int[] minutes, int k) {
        long now = System.currentTimeMillis() / 1000;
        long[] s = showAt(minutes, now);
        while (s[2] != k || s[0] <= now + 180) s = showAt(minutes, s[1]);
        return channel + "-" + s[0];
    }

    /**
     * Each call fetches a view model from the graph and starts the list for the given status and
     * series. All emitted PagedLists are collected, and a copy of the last real one is returned,
     * so later loads cannot change the result.
     */
    private List<IAsset> list(RecordingType type, String seriesId) throws Exception {
        RecordingActivityViewModel vm = get(RecordingActivityViewModel.class);
        vm.getAssets(type, seriesId);
        List<PagedList<IAsset>> seen = new ArrayList<>();
        LiveData<PagedList<IAsset>> data = vm.getData();
        data.observeForever(seen::add);
        // Paging shows an empty list of its own until the first load has come.
        await(() -> !seen.isEmpty() && !seen.get(seen.size() - 1).getClass().getSimpleName().equals("InitialPagedList"));
        return new ArrayList<>(seen.get(seen.size() - 1));
    }

    /**
     * A new InfoChapterViewModel is fetched on each call, so polling this method always reloads
     * the programme instead of reading a cached value.
     */
    private AssetRecording recording(String programmeId) throws Exception {
        InfoChapterViewModel info = get(InfoChapterViewModel.class);
        List<IAsset> seen = new ArrayList<>();
        info.getData().observeForever(seen::add);
        info.loadProgram(programmeId);
        await(() -> !seen.isEmpty());
        return (AssetRecording) seen.get(0);
    }

    private void deleteAll() throws Exception {
        RecordingSettingsViewModel settings = get(RecordingSettingsViewModel.class);
        settings.deleteAll();
        // The refresh event is posted once the deletion finishes; a non-null value is the only
        // completion signal used.
        await(() -> settings.getRefreshEvent().getValue() != null);
    }

    @Test
    public void scheduleAProgrammeThenASeries() throws Exception {
        // Position 2 on ch-news is its 90-minute show; a recording of a single programme carries
        // the NEW status and no series id.
        String debate = next("ch-news", NEWS, 2);
        InfoChapterViewModel info = get(InfoChapterViewModel.class);
        info.recordProgram(debate);
        await(() -> info.getData().getValue() != null);
        assertEquals(ViewState.SUCCESS.INSTANCE, info.getState().getValue());
        AssetRecording single = (AssetRecording) info.getData().getValue();
        assertEquals(debate, single.getId());
        assertEquals(RecordingType.NEW, single.getStatus_2());
        assertNull(single.getSerieID());

        String weather = next("ch-news", NEWS, 1);
        EpgViewModel epg = get(EpgViewModel.class);
        // A series is scheduled from one of its episodes; the selected value then carries both
        // that episode's id and the series id.
        epg.programSeries("ser-tiempo", weather);
        await(() -> epg.getSelected().getValue() != null);
        assertEquals(weather, epg.getSelected().getValue().getIdAsset());
        assertEquals("ser-tiempo", epg.getSelected().getValue().getSerieIDAsset());
        // Removes what this test scheduled.
        deleteAll();
    }

    /** A quota that does not load drops its row, and a recording with no length (the "more" tile's) is at 0 %. */
    @Test
    public void aFailedQuotaDropsItsRowAndAnEmptyRecordingHasNoProgress() throws Exception {
        get(PreferenceService.class).savePreference(PreferenceService.Companion.getTOKEN_MEDIALIVE(), "expired");
        // The saved token is replaced first, so the quota request made by this adapter is sent
        // with a token the backend does not accept.
        RecordingSettingsAdapter adapter = new RecordingSettingsAdapter(get(GetRecordingsUseCase.class),
                get(GetRecordingQuotaUseCase.class), a -> Unit.INSTANCE, () -> Unit.INSTANCE);
        ItemRecordingSettingsQuotaBindingImpl quota = new ItemRecordingSettingsQuotaBindingImpl(null,
                LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_recording_settings_quota, null));
        adapter.new QuotaHolder(quota).bind();
        // Three items is the count this test expects once the failed quota row has been dropped.
        await(() -> adapter.getItemCount() == 3);
        // A new AssetRecording has no start or end set and reports 0 rather than an error.
        assertEquals(0, new AssetRecording().getProgressPercentage());
    }

    @Test
    public void quotaListsByStatusSeriesProtectDeleteAndDeleteAll() throws Exception {
        deleteAll();
        long now = System.currentTimeMillis() / 1000;
        long[] sport = showAt(SPORT, now);
        if (sport[1] - now <= 180 && showAt(LOCAL, now)[1] - now <= 180) {
            // Every third hour both channels' shows end together: the live one is then the next sport show.
            Thread.sleep((sport[1] - now + 1) * 1000);
            now = System.currentTimeMillis() / 1000;
            sport = showAt(SPORT, now);
        }
        // A live show needs more than 180 s left, as next() requires of future shows. The sport
        // show is preferred, and the ch-local show is used only when the sport show is about to
        // end.
        String live = sport[1] - now > 180 ? "ch-sport-" + sport[0] : "ch-local-" + showAt(LOCAL, now)[0];
        // UNO positions 4 and 3 are its 120- and 60-minute shows; the second is the episode used
        // to schedule the series.
        String film = next("ch-uno", UNO, 4);
        String lighthouse = next("ch-uno", UNO, 3);
        InfoChapterViewModel info = get(InfoChapterViewModel.class);
        info.recordProgram(live);
        await(() -> info.getData().getValue() != null);
        info.recordProgram(film);
        // The LiveData still holds the live recording from the step before, so the test waits for
        // the film's id rather than for any value.
        await(() -> info.getData().getValue().getIdAsset().equals(film));
        EpgViewModel epg = get(EpgViewModel.class);
        epg.programSeries("ser-faro", lighthouse);
        await(() -> epg.getSelected().getValue() != null);

        // Quota row: used and free minutes make up the total of 6000 minutes, the total row first in the legend.
        RecordingSettingsAdapter adapter = new RecordingSettingsAdapter(get(GetRecordingsUseCase.class),
                get(GetRecordingQuotaUseCase.class), a -> Unit.INSTANCE, () -> Unit.INSTANCE);
        // The holder binds a real inflated quota layout, so the pie chart and legend can be read
        // after the load.
        ItemRecordingSettingsQuotaBindingImpl quota = new ItemRecordingSettingsQuotaBindingImpl(null,
                LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_recording_settings_quota, null));
        adapter.new QuotaHolder(quota).bind();
        // The parent layout being visible is taken as the sign that the quota has loaded.
        await(() -> quota.parentLayout.getVisibility() == View.VISIBLE);
        float used = quota.pieChart.getData().getDataSet().getEntries().get(0).getValue();
        float free = quota.pieChart.getData().getDataSet().getEntries().get(1).getValue();
        assertEquals(6000f, used + free, 0f);
        // At least the film's 120 minutes plus the series episode's 60 minutes must count as used.
        assertTrue(used >= 120 + 60);
        // The legend recycler holds three rows.
        assertEquals(3, quota.storageRecycler.getAdapter().getItemCount());

        // By status: the series is one entry among the scheduled; the live show is being recorded.
        List<IAsset> scheduled = list(RecordingType.NEW, null);
        assertTrue(scheduled.stream().anyMatch(a -> a.getIdAsset().equals(film)));
        // The series shows once among the scheduled recordings, even though it has several
        // episodes, as the series-filtered list below shows.
        assertEquals(1, scheduled.stream().filter(a -> "ser-faro".equals(a.getSerieIDAsset())).count());
        // The live show has left the scheduled list and is listed under RECORDING.
        assertFalse(scheduled.stream().anyMatch(a -> a.getIdAsset().equals(live)));
        assertTrue(list(RecordingType.RECORDING, null).stream().anyMatch(a -> a.getIdAsset().equals(live)));
        List<IAsset> episodes = list(RecordingType.NEW, "ser-faro");
        assertTrue(episodes.size() > 1);
        assertTrue(episodes.stream().allMatch(a -> "ser-faro".equals(a.getSerieIDAsset())));

        // Protect, unprotect, then delete the film; delete the series.
        RecordingEventViewModel rows = new RecordingEventViewModel();
        // protect toggles: the first call sets protection and the second clears it. Each wait
        // reloads the recording through recording().
        rows.protect(recording(film));
        await(() -> recording(film).getProtected());
        rows.protect(recording(film));
        await(() -> !recording(film).getProtected());
        rows.deleteRecordingEvent(recording(film));
        await(() -> rows.getDeletedRecording().getValue() != null);
        AssetRecording series = (AssetRecording) scheduled.stream()
                .filter(a -> "ser-faro".equals(a.getSerieIDAsset())).findFirst().get();
        // The series entry comes from the earlier scheduled snapshot. The wait compares by
        // identity, so it ends only when this very object is reported as deleted.
        rows.deleteRecordingEvent(series);
        await(() -> rows.getDeletedRecording().getValue() == series);
        List<IAsset> left = list(RecordingType.NEW, null);
        assertFalse(left.stream().anyMatch(a -> a.getIdAsset().equals(film) || "ser-faro".equals(a.getSerieIDAsset())));

        // After deleting all, not even the live recording in progress is left.
        deleteAll();
        assertTrue(list(RecordingType.RECORDING, null).isEmpty());
    }
}
