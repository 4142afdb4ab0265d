package dorsafen.nmp.sdk.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

/**
 * Rewrites a playlist for local playback; info carries "Bitrate" and "MediaFolder".
 */
public interface IPlaylistModifier {
    StringBuffer modifyPlayListContent(BufferedReader br, Map<String, String> info) throws IOException;
}
