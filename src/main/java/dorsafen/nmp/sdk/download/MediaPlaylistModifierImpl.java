/*
 * Rewrites an HLS media playlist so that each segment URL after an EXTINF tag points to a numbered
 * local file, and drops EXT-X-BYTERANGE lines. Lines are classified with Parser.tagType and
 * written to a StringBuffer with CRLF endings. An empty buffer is returned when the reader is not
 * ready.
 */
package dorsafen.nmp.sdk.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

@SuppressWarnings("JavadocReference")
public class MediaPlaylistModifierImpl implements IPlaylistModifier{

    @Override
    public StringBuffer modifyPlayListContent(BufferedReader br, Map<String, String> infoMap) throws IOException {
        StringBuffer sb = new StringBuffer();


        if (br.ready()) {
            boolean bWaitingUrl = false;
            int plIndex = 0;
            String line = "";
            for (;;) {
                line = br.readLine();
                if (line == null) {
                    break;
                }
                line = Parser.trim(line);

                if (!line.isEmpty()) {
                    switch (Parser.tagType(line)) {
                        case 2:
                            // EXT-X-BYTERANGE lines are dropped
                            continue;

                        case 4:
                            break;
                        case 5:
                            break;
                        case 1:
                            bWaitingUrl = true;
                            break;
                        case 8:
                        case 12:
                            //EXT-X-DISCONTINUITY
                        case 6:
                        case 9:
                        case 3:
                            break;
                        default:
                            if (infoMap.get("MediaFolder") != null) {
                                String xMediaFolder = infoMap.get("MediaFolder");
                                // A line without a '.' is kept as-is and bWaitingUrl stays set, so
                                // the next line that contains a dot becomes the segment URL.
                                if (bWaitingUrl && Parser.isSegmentUrl(line)) {
                                    String urlPath = "";
                                    if (xMediaFolder != null && !xMediaFolder.isEmpty()) {
                                        urlPath = xMediaFolder + "/";
                                    }
                                    String fileName = line;

                                    int index = fileName.lastIndexOf("/");
                                    if (index != -1) {
                                        fileName = fileName.substring(index + 1);
                                        int endindex = fileName.indexOf("?");
                                        if (endindex != -1) {
                                            fileName = fileName.substring(0, endindex);
                                        }
                                    }
                                    // The plIndex prefix keeps local names unique when different
                                    // segment URLs end in the same file name.
                                    urlPath = urlPath + plIndex + "_" + fileName;
                                    sb.append(urlPath).append("\r\n");
                                    plIndex++;
                                    bWaitingUrl = false;
                                    continue;
                                }
                            }

                            break;
                    }
                    sb.append(line).append("\r\n");
                }
            }
        }
        return sb;
    }

}
