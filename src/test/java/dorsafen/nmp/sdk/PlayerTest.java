package dorsafen.nmp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private NMPMediaPlayer prepared(String path) {
        NMPSDK.load(context);
        NMPMediaPlayer player = new NMPMediaPlayer(context);
        player.setDataSource(path);
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void seeksStayInTheSeekableRange() {
        String uuid = "123e4567-e89b-12d3-a456-426614174000";
        context.getSharedPreferences("DownloadManagerImp", Context.MODE_PRIVATE).edit().putInt(uuid, 30).commit();
        NMPMediaPlayer offline = prepared("file:///data/d/" + uuid + "/index.m3u8");
        assertEquals(30000, offline.getSeekableRangeInfo()[1]);
        offline.seekTo(45000);
        assertEquals(30000, offline.getCurrentPosition());
        NMPMediaPlayer online = prepared("http://h/a.m3u8");
        online.seekTo(-5);
        assertEquals(0, online.getCurrentPosition());
        offline.release();
        online.release();
    }

    @Test
    public void externalSubtitlesFollowTheStreamTracks() {
        NMPMediaPlayer player = prepared("http://h/a.m3u8");
        List<Integer> infos = new ArrayList<>();
        player.setOnInfoListener((mp, what, extra) -> infos.add(what * 10 + extra));
        byte[] srt = "1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes(StandardCharsets.UTF_8);
        assertTrue(player.addSubtitleSource(srt, "application/x-subrip", "en"));
        player.selectTrack(1);
        shadowOf(Looper.getMainLooper()).idle();
        NMPTrackInfo[] tracks = player.getNMPTrackInfo();
        assertEquals(2, tracks.length);
        assertEquals(3, tracks[1].getTrackType());
        assertEquals("en", tracks[1].getLanguage());
        assertTrue(tracks[1].getActive());
        assertEquals(2, infos.size());
        assertEquals(8021, (int) infos.get(1));
        player.release();
    }
}
