/*
 * Rewrites an HLS master playlist so that it keeps only the variant stream whose BANDWIDTH equals
 * the requested bitrate, and points that variant and every EXT-X-MEDIA rendition at local file
 * names. modifyPlayListContent reads the input line by line and classifies each trimmed line with
 * Parser.tagType. It appends kept or rewritten lines to a StringBuffer with CRLF endings.
 * Rendition URIs are renamed first and remembered in a map, so a later variant URL equal to one of
 * them reuses that local name.
 */
package dorsafen.nmp.sdk.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import dorsafen.nmp.sdk.NMPLog;

@SuppressWarnings("JavadocReference")
public class MasterPlaylistModifierImpl implements IPlaylistModifier{

    private static final String TAG = "MasterPlaylistModifierImpl";

    /**
     * Requires infoMap to hold a numeric "Bitrate": a missing key throws IOException, and a
     * non-numeric value makes parseInt throw NumberFormatException. If the reader is not ready,
     * nothing is read and the buffer comes back empty.
     */
    @Override
    public StringBuffer modifyPlayListContent(BufferedReader br, Map<String, String> infoMap) throws IOException
            {
        StringBuffer sb = new StringBuffer();

        if (infoMap.get("Bitrate") == null) {
            throw new IOException();
        }

        int xBitrate= Integer.parseInt(infoMap.get("Bitrate"));


        if (br.ready()) {
            // bWaitingUrl means the next untagged line is the URI of the preceding EXTINF or
            // STREAM-INF tag. curBandwidth and bVideoInf carry the last STREAM-INF bandwidth until
            // that URL line arrives.
            boolean bWaitingUrl = false;
            boolean bVideoInf = false;
            int curBandwidth = 0;
            int xMediaIndex = 0;
            Map<String, String> mediaUrlMap = new HashMap<String, String>();
            String line = "";
            for (;;) {
                line = br.readLine();
                if (line == null) {
                    break;
                }
                boolean bAppend = true;
                line = Parser.trim(line);

                // Parser.trim turns lines beginning with "##" into empty strings, so they are
                // dropped here together with blank lines.
                if (!line.isEmpty()) {
                    switch (Parser.tagType(line)) {
                        case 1:
                            bWaitingUrl = true;
                            break;
                        case 2:
                            break;

                        case 8:
                            //EXT-X-PLAYLIST-TYPE
                        case 6:
                        case 9:
                        case 3:
                        case 4:
                        case 12:
                            //EXT-X-DISCONTINUITY
                            break;

                        case 10:
                            Map<String, String> mediaMap = Parser.parseMEDIA(line);
                            String type = mediaMap.get("TYPE");
                            String groupID = mediaMap.get("GROUP-ID");
                            String name = mediaMap.get("NAME");
                            String uri = mediaMap.get("URI");

                            // Example: if the first rendition has TYPE=AUDIO, GROUP-ID="aud" and
                            // NAME="English", it becomes URI="AUDIO_aud_0.m3u8" and
                            // NAME="English0". The running index keeps names unique when
                            // renditions share a type and group.
                            String fileName = type + "_" + groupID + "_" + xMediaIndex + ".m3u8";
                            mediaUrlMap.put(uri, fileName);
                            name = name + xMediaIndex;
                            xMediaIndex++;
                            // quoteReplacement stops a '$' in the new value from being read as a
                            // group reference by replaceAll.
                            line = line.replaceAll("NAME=\"[^\"]+\"", Matcher.quoteReplacement("NAME=\"" + name + "\""));
                            line = line.replaceAll("URI=\"[^\"]+\"", Matcher.quoteReplacement("URI=\"" + fileName + "\""));
                            NMPLog.d(TAG, "modify EXT-X-MEDIA line: " + line);
                            break;

                        case 11:
                            Map<String, String> streamInfMap = Parser.parseStreamInf(line);
                            String value = streamInfMap.get("BANDWIDTH");
                            if (value != null) {
                                curBandwidth = Integer.parseInt(value);
                                NMPLog.d(TAG, "bandwidth: " + curBandwidth);
                                bVideoInf = true;
                            }
                            bWaitingUrl = true;

                            // The STREAM-INF line is written only when its bandwidth matches.
                            // bAppend is cleared so that tags of unmatched variants never reach
                            // the general append.
                            if (curBandwidth == xBitrate) {
                                NMPLog.i(TAG, "Save selected stream: " + curBandwidth);
                                sb.append(line).append("\r\n");
                            }

                            bAppend = false;
                            break;

                        case 14:
                            bAppend = false;
                            break;

                        default:
                            // URL line following a stream tag: keep only the selected stream
                            if (bWaitingUrl) {
                                // Example: with Bitrate "800000", a BANDWIDTH=800000 tag followed
                                // by "hi/index.m3u8", which is not a rendition URI, writes
                                // "VIDEO_800000.m3u8". The reset then requires the next URL to
                                // have its own matching tag.
                                if (bVideoInf && curBandwidth == xBitrate) {
                                    String urlPath = mediaUrlMap.get(line);
                                    if (urlPath == null) {
                                        urlPath = "VIDEO_" + curBandwidth + ".m3u8";
                                    }
                                    NMPLog.i(TAG, "urlPath: " + urlPath);
                                    sb.append(urlPath).append("\r\n");
                                    curBandwidth = 0;
                                    bVideoInf = false;
                                }
                                // Any line that arrives while a URI is awaited is consumed and
                                // never appended, which is how the URLs of other variants
                                // disappear.
                                bWaitingUrl = false;
                                continue;
                            }
                            break;
                    }
                     if (bAppend) {
                        sb.append(line).append("\r\n");
                    }
                }
            }
        }
        return sb;
    }

}
