/*
 * Checks the mapping functions of ExtensionsKt on plain Gson input. It covers an asset's
 * entitlement from the login flag and its comma-separated package refs against the subscribed
 * ones. It also covers the status key a device registration result maps to, and how recordings
 * keep their id, status and start time.
 */
package com.normevik.repository.datasources.remote.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.normevik.App;
import com.normevik.domain.channel.AssetRecording;
import com.normevik.domain.channel.AssetStatus;
import com.normevik.domain.channel.IAsset;
import com.normevik.domain.channel.RecordingType;
import com.normevik.domain.device.PostTerminalResponse;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.koin.core.context.ContextFunctionsKt;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mappers the jobs rest on: entitlement, device registration result, recording status. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    private final Gson gson = new Gson();

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void entitlementNeedsALoginAndASubscribedProduct() {
        List<String> refs = Arrays.asList("PKG2", "PKG7");
        // Without a login the result is GUEST, even though PKG7 is subscribed.
        assertEquals(AssetStatus.GUEST, ExtensionsKt.checkAssetStatus(false, "PKG7", refs));
        // One matching ref in the comma-separated list is enough.
        assertEquals(AssetStatus.LOGGED_ALLOWED, ExtensionsKt.checkAssetStatus(true, "PKG1,PKG7", refs));
        assertEquals(AssetStatus.LOGGED_NOT_ALLOWED, ExtensionsKt.checkAssetStatus(true, "PKG1", refs));
        // A null subscription list gives not allowed rather than an error.
        assertEquals(AssetStatus.LOGGED_NOT_ALLOWED, ExtensionsKt.checkAssetStatus(true, "PKG1", null));
    }

    @Test
    public void deviceRegistrationCodesBecomeErrorKeys() {
        String ok = "{\"resultado\":{\"codigo\":0,\"descripcion\":\"\"},\"edonon\":{\"listaDispositivos\":[]}}";
        assertEquals("0", ExtensionsKt.toDomain(gson.fromJson(ok, PostTerminalResponse.class)).getResponse().getStatus());
        String limit = "{\"resultado\":{\"codigo\":1141,\"descripcion\":\"limit\"}}";
        // Code 1141 becomes authentication_1141 while code 0 stays "0"; the error body needs no
        // edonon block.
        assertEquals("authentication_1141",
                ExtensionsKt.toDomain(gson.fromJson(limit, PostTerminalResponse.class)).getResponse().getStatus());
    }

    /**
     * Builds one recording request: the programme id is id, the recording id is r plus id, and the
     * period runs from 1000 to 2000.
     */
    private static String recording(String id, String status) {
        return "{\"id\":\"r" + id + "\",\"accountNumber\":\"a\",\"contentId\":\"c\",\"sourceId\":\"s\",\"programmeId\":\"" + id
                + "\",\"channelId\":\"ch\",\"status\":\"" + status + "\",\"uri\":\"u\",\"isprotected\":true,\"metadata\":[],"
                + "\"programmeMetaData\":{\"editorial\":{\"title\":\"news\",\"Synopsis\":\"s\"},\"period\":{\"start\":1000,\"end\":2000}}}";
    }

    @Test
    @Config(application = App.class)
    public void recordingsKeepTheirStatusAndTimes() {
        // Three recordings: p1 recorded, p2 with an unknown status, and p3 recorded with its
        // period removed and an EventStartDate entry five seconds after the epoch.
        AssetResponse response = gson.fromJson("{\"results\":{\"recordingrequests\":[" + recording("p1", "RECORDED") + ","
                + recording("p2", "SOMETHING_ELSE") + "," + recording("p3", "RECORDED").replace(",\"period\":{\"start\":1000,\"end\":2000}", "")
                .replace("\"metadata\":[]", "\"metadata\":[{\"key\":\"EventStartDate\",\"value\":\"1970-01-01T00:00:05.000Z\"}]") + "]}}", AssetResponse.class);
        List<IAsset> assets = ExtensionsKt.toDomain(response, false, "");
        AssetRecording first = (AssetRecording) assets.get(0);
        // The asset id is the programme id p1, not the recording id rp1.
        assertEquals("p1", first.getIdAsset());
        assertEquals(RecordingType.RECORDED, first.getStatus_2());
        assertEquals(Long.valueOf(1000), first.getStartDate());
        // An unknown status maps to NONE.
        assertEquals(RecordingType.NONE, ((AssetRecording) assets.get(1)).getStatus_2());
        assertEquals(AssetStatus.GUEST, first.getStatus());
        // without a period, the start comes from the EventStartDate entry
        assertEquals(Long.valueOf(5000), ((AssetRecording) assets.get(2)).getStartDate());
    }
}
