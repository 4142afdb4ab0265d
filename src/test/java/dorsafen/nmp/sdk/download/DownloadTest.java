/*
 * Checks the two playlist rewriters on fixed text and the download database on stored records.
 * rewrite joins the lines, passes them to modifyPlayListContent with a one-entry option map, and
 * returns the output with CRLF line ends shown as |. storedStates inserts three downloads and
 * updates one. It then checks what scanAndUpdateDownloadState leaves and what deletion removes.
 */
package dorsafen.nmp.sdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static String rewrite(IPlaylistModifier modifier, String key, String value, String... lines)
            throws Exception {
        // Lines are joined with LF, while the expected output uses CRLF.
        BufferedReader br = new BufferedReader(new StringReader(String.join("\n", lines)));
        return modifier.modifyPlayListContent(br, Collections.singletonMap(key, value)).toString()
                .replace("\r\n", "|");
    }

    @Test
    public void masterPlaylistKeepsTheChosenVariantWithLocalNames() throws Exception {
        // A master playlist with an audio rendition, two variants and an I-frame line; the 1500000
        // variant's URI equals the audio rendition's.
        String[] master = {"#EXTM3U",
                "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"English\",URI=\"http://h/en.m3u8\"",
                "#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1,mp4a\"", "low/index.m3u8",
                "#EXT-X-STREAM-INF:BANDWIDTH=1500000", "http://h/en.m3u8",
                "#EXT-X-I-FRAME-STREAM-INF:BANDWIDTH=90000,URI=\"i.m3u8\""};
        // The audio rendition is kept with its name suffixed by its index 0 and its URI replaced
        // by AUDIO_<group>_<index>.m3u8.
        String media = "#EXTM3U|#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"English0\",URI=\"AUDIO_aac_0.m3u8\"|";
        // The chosen variant shares its URI with the audio rendition, so it is expected to point
        // at AUDIO_aac_0.m3u8. The other variant and the I-frame line are dropped.
        assertEquals(media + "#EXT-X-STREAM-INF:BANDWIDTH=1500000|AUDIO_aac_0.m3u8|",
                rewrite(new MasterPlaylistModifierImpl(), "Bitrate", "1500000", master));
        // Choosing 800000 keeps that line's attributes and names the playlist VIDEO_800000.m3u8.
        assertEquals(media + "#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1,mp4a\"|VIDEO_800000.m3u8|",
                rewrite(new MasterPlaylistModifierImpl(), "Bitrate", "800000", master));
    }

    @Test
    public void mediaPlaylistPointsAtNumberedLocalSegments() throws Exception {
        assertEquals("#EXTM3U|#EXTINF:9.97,|V/0_a.ts|#EXTINF:10,|V/1_b.ts|#EXT-X-ENDLIST|",
                rewrite(new MediaPlaylistModifierImpl(), "MediaFolder", "V", "#EXTM3U", "#EXTINF:9.97,",
                        "http://h/v/a.ts?t=1", "#EXT-X-BYTERANGE:1000@0", "#EXTINF:10,", "b.ts", "#EXT-X-ENDLIST"));
    }

    /**
     * Builds a download with state, content id "c" and two media entries set directly on
     * package-visible fields.
     */
    private static Download download(String uuid, DownloadState state) {
        Download d = new Download(uuid, "http://h/" + uuid + ".m3u8");
        d.mState = state;
        d.mAsset.mContentID = "c";
        d.mAsset.mMediasInfo = new MediaInfo[] {new MediaInfo(800, "", "http://h/a"), new MediaInfo(900, "", "http://h/b")};
        return d;
    }

    @Test
    public void storedStates() {
        // open returns the handler itself, so it can be chained.
        DownloadDBHandler db = new DownloadDBHandler(RuntimeEnvironment.getApplication()).open();
        Download running = download("r", DownloadState.STATE_RUNNING);
        db.insertDownload(running);
        db.insertDownload(download("p", DownloadState.STATE_PREPARING));
        db.insertDownload(download("s", DownloadState.STATE_SUCCESSFUL));
        db.updatePrivateMetadata("r", "meta");
        running.mReason = DownloadError.ERROR_HTTP_403;
        running.mAsset.mMediasInfo[1].mSelected = true;
        running.mAsset.mMediasInfo[1].mTotalSizeInBytesDownloaded = 42;
        // Writes back the changed reason, the second media entry's selection and its byte count.
        db.updateDownload(running);
        // Expected to turn RUNNING into PAUSED and PREPARING into FAILED, leaving SUCCESSFUL as it
        // is.
        db.scanAndUpdateDownloadState();

        Download r = db.getDownloadByUUID("r");
        assertEquals(DownloadState.STATE_PAUSED, r.getState());
        assertEquals(DownloadError.ERROR_HTTP_403, r.getError());
        assertEquals(42, r.getAsset().getMediaInfo()[1].getTotalSizeDownloadWithLong());
        assertEquals("meta", db.getPrivateMetadata("r"));
        assertEquals(DownloadState.STATE_FAILED, db.getDownloadByUUID("p").getState());
        assertEquals(DownloadState.STATE_SUCCESSFUL, db.getDownloadByUUID("s").getState());
        // All three downloads share content id "c".
        assertEquals(3, db.getDownloadByContentId("c").length);
        db.deleteDownload("p");
        assertNull(db.getDownloadByUUID("p"));
        // After deleting "p", two of the three records remain.
        assertEquals(2, db.getDownloads().length);
        db.close();
    }
}
