/*
 * Checks the delete-all use case against a proxy remote data source that logs every call it
 * receives. getSeries yields one page holding two series recordings, and every other call returns
 * Unit. The use case is run to completion with runBlocking. The log must show the series listed,
 * each series deleted by id in page order, and then the single delete of all programmes.
 */
package com.normevik.usecases;

import static org.junit.Assert.assertEquals;

import com.normevik.domain.channel.AssetRecording;
import com.normevik.platform.PaginableList;
import com.normevik.repository.datasources.remote.RecordingRemoteDataSource;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;

/** Delete all recordings: every series recording is deleted, then all programmes. */
public class DeleteAllRecordingUseCaseTest {
    @Test
    public void deletesEverySeriesThenAllProgrammes() throws InterruptedException {
        List<String> calls = new ArrayList<>();
        AssetRecording s1 = new AssetRecording();
        s1.setSerieID("S1");
        AssetRecording s2 = new AssetRecording();
        s2.setSerieID("S2");
        RecordingRemoteDataSource remote = (RecordingRemoteDataSource) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RecordingRemoteDataSource.class}, (p, m, args) -> {
                    // Only deleteSerieDeleteContent has its first argument logged, so the series
                    // ids and their order can be asserted.
                    calls.add(m.getName() + (m.getName().equals("deleteSerieDeleteContent") ? " " + args[0] : ""));
                    // The page is built with false and 0 as its other two arguments, and every
                    // other method answers Unit.
                    return m.getName().equals("getSeries")
                            ? FlowKt.flowOf(new PaginableList<>(Arrays.asList(s1, s2), false, 0)) : Unit.INSTANCE;
                });
        // invoke is a suspend function, so the lambda passes runBlocking's continuation k as its
        // last argument; onError throws, so any failure fails the test.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> new DeleteAllRecordingUseCase(remote)
                .invoke(Unit.INSTANCE, u -> Unit.INSTANCE, e -> { throw new AssertionError(e); }, k));
        assertEquals(Arrays.asList("getSeries", "deleteSerieDeleteContent S1", "deleteSerieDeleteContent S2",
                "deleteAllPrograms"), calls);
    }
}
