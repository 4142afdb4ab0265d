/*
 * Static helpers that classify HLS playlist lines and extract their attributes with regular
 * expressions. tagType maps a line to its index in G_TAGS, and the playlist modifiers switch on
 * those numbers. parseMEDIA, parseStreamInf, parseKEY and the other parse methods return values
 * taken from the line, and the is* methods test URL shapes. trim normalises each raw line before
 * it is classified.
 */
package dorsafen.nmp.sdk.download;

import android.util.Patterns;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorsafen.nmp.sdk.NMPLog;

@SuppressWarnings({"JavadocReference", "deprecation"})
public class Parser {

    private static final String TAG = "Parser";

    private Parser(){
        throw new IllegalStateException("Parser is a static class and cannot be instantiated");
    }

    // A line's tag type is its index in this table, and the first prefix that matches wins. Order
    // therefore matters: "#EXT-X-MEDIA-SEQUENCE:5" also starts with "#EXT-X-MEDIA" but yields 4
    // because that entry is checked first. Reordering the table changes the numbers the modifiers
    // switch on.
    private static final String[] G_TAGS = {
        "#EXTM3U",      //0
        "#EXTINF",    //1
        "#EXT-X-BYTERANGE", //2
        "#EXT-X-TARGETDURATION",    //3
        "#EXT-X-MEDIA-SEQUENCE",  //4
        "#EXT-X-KEY", //5
        "#EXT-X-PROGRAM-DATE-TIME",   //6
        "#EXT-X-ALLOW-CACHE", //7
        "#EXT-X-PLAYLIST-TYPE", //8
        "#EXT-X-ENDLIST",   //9
        "#EXT-X-MEDIA",     //10
        "#EXT-X-STREAM-INF",   //11
        "#EXT-X-DISCONTINUITY",   //12
        "#EXT-X-I-FRAMES-ONLY",   //13
        "#EXT-X-I-FRAME-STREAM-INF",   //14
        "#EXT-X-VERSION"   //15
    };

    // Removes only leading whitespace and deletes every backslash in the line. Lines starting with
    // "##" become empty so callers skip them; null input returns null.
    public static String trim (String xLine) {
        String result = null;
        if (xLine != null) {
            result = xLine.replaceFirst("^\\s+", ""); //strip space in the line beginning
            result = result.replaceAll("\\\\", "");//filter : "\"
            if (result.startsWith("##")) {
                result = "";
            }
        }
        return result;
    }

    /**
     * check line is which tag type.
     *
     * @param xLine a line string
     * @return tag type numeric of the line
     */
    public static int tagType(String xLine) {
        if (xLine != null) {
            for (int i = 0; i < G_TAGS.length; ++i) {
                if (xLine.startsWith(G_TAGS[i])) {
                    return i;
                }
            }
        }
        // Returns -1 for null input, for URL lines and for any tag not in the table.
        return -1;
    }

    public static Map<String, String> parseMEDIA(final String xLine) {
        Map<String, String> map = null;
        if (xLine == null) {
            map = null;
        } else {
            // Every attribute is optional, and an attribute that is not found is simply missing
            // from the map. TYPE is recorded only for AUDIO, VIDEO or SUBTITLES.
            String regxType = "TYPE=(AUDIO|VIDEO|SUBTITLES)";
            String regxGroupID = "GROUP-ID=\"([^\"]+)\"";
            String regxName = "NAME=\"([^\"]+)\"";
            String regxURI  = "URI=\"([^\"]+)\"";

            map = new HashMap<String,String>();

            Pattern pattern =Pattern.compile(regxType);
            Matcher ma = pattern.matcher(xLine);
            if (ma.find()) {
                map.put("TYPE", ma.group(1));
            }

            pattern = Pattern.compile(regxGroupID);
            ma = pattern.matcher(xLine);
            if (ma.find()) {
                map.put("GROUP-ID", ma.group(1));
            }

            pattern = Pattern.compile(regxName);
            ma = pattern.matcher(xLine);
            if (ma.find()) {
                map.put("NAME", ma.group(1));
            }

            pattern = Pattern.compile(regxURI);
            ma = pattern.matcher(xLine);
            if (ma.find()) {
                map.put("URI", ma.group(1));
            }
        }
        return map;
    }

    public static Map<String, String> parseStreamInf(final String xLine) {
        Map<String, String> map = null;
        if (xLine == null) {
            map = null;
        } else {
            // The quoted alternative is tried first, so commas inside quotes stay in the value.
            // Example: BANDWIDTH=800000,CODECS="avc1.4d401e,mp4a.40.2" gives BANDWIDTH "800000"
            // and the full CODECS string. Keys cannot contain ':', so the tag name is never taken
            // as a key, and a repeated key keeps its last value.
            String regx = "([A-Z0-9\\-]+)=(?:(?:\"([^\"]+)\")|([^,]+))";
            Pattern pattern = Pattern.compile(regx);
            Matcher ma = pattern.matcher(xLine);
            map = new HashMap<String,String>();
            while (ma.find()) {
                String attributeKey = ma.group(1);
                String attributeValue = (ma.group(2) != null)? ma.group(2): ma.group(3);
                if (!attributeValue.isEmpty()) {
                    NMPLog.d(TAG, "key: " + attributeKey + " , value= " + attributeValue);
                    map.put(attributeKey, attributeValue);
                }
            }
        }
        return map;
    }

    public static String getFirstSequenceNumber(final String xLine) {
        // Returns the digits after the tag, for example "42" for "#EXT-X-MEDIA-SEQUENCE:42", or an
        // empty string when the tag is absent.
        String regx = "#EXT-X-MEDIA-SEQUENCE:"+"\\d+";
        String SplitBy = ":";
        String sequenceNum = "";


        Pattern pattern =Pattern.compile(regx);
        Matcher ma = pattern.matcher(xLine);
        if (ma.find()) {
            String contentIDStr = ma.group();
            String[] info = contentIDStr.split(SplitBy);
            if (info.length > 1) {
                sequenceNum = info[1];
            }
        }
        return sequenceNum;
    }

    /**
     * Parse KEY line and gen a map: key="contentID" , value is ID
     * @param  xKeyLine EXT-X-KEY line
     * @return map which has content ID
     */
    public static Map<String, String> parseKEY(final String xKeyLine) {

        // Matches contentID= or key= in any letter case and takes the value up to the next '&',
        // '|', '^' or quote. Only the first match of each pattern is stored, and a pattern with no
        // match leaves its key absent.
        String regxContentID = "((?i)contentID|(?i)key)=([^&|^\"]+)";
        String regxPRMSyntax = "(?i)prm=([^\"]+)";
        Map<String, String> map = new HashMap<String,String>();

        Pattern pattern =Pattern.compile(regxContentID);
        Matcher ma = pattern.matcher(xKeyLine);
        if (ma.find()) {
            NMPLog.d(TAG, "contentID count " + ma.groupCount());
            NMPLog.d(TAG, "key " + ma.group(1));
            NMPLog.d(TAG, "contentID value " + ma.group(2));
            map.put("contentID", ma.group(2));
        }

        pattern =Pattern.compile(regxPRMSyntax);
        ma = pattern.matcher(xKeyLine);
        if (ma.find()) {
            NMPLog.d(TAG, "prmSyntax " + ma.group(1));
            map.put("prmSyntax", ma.group(1));
        }
        return map;
    }

    /**
     * Parse #EXTINF  tag ,return segment duration.
     * If no integer duration is found, it will return 0;
     * @param xLine the EXTINF line
     * @return integer duration of a segment
     */
    public static int parseINF(final String xLine) {
        int duration = 0;
        // Only the integer part is read, so "#EXTINF:9.976," gives 9.
        String regx = "#EXTINF:(\\d+)";
        Pattern pattern = Pattern.compile(regx);
        Matcher ma = pattern.matcher(xLine);
        if (ma.find()) {
            duration = Integer.parseInt(ma.group(1));
        }
        return duration;     
    }


    /**
     * # EXT - X - BYTERANGE parser
     * "n" length segment
     *  "o" Offset segment
     * @param xLine EXT - X - BYTERANGE
     * @return map, has "n"(length segment) and "o"(Offset segment)
     */
    public static Map<String, String> parseBYTERANGE(final String xLine) {
        // Either part may be empty: "#EXT-X-BYTERANGE:1000@500" gives n "1000" and o "500", while
        // "#EXT-X-BYTERANGE:1000" gives o as an empty string.
        String regx = "#EXT-X-BYTERANGE:(\\d*)[@]?(\\d*)";
        Map<String, String> map = new HashMap<String,String>();

        Pattern pattern =Pattern.compile(regx);
        Matcher ma = pattern.matcher(xLine);
        if (ma.find()) {
            map.put("n", ma.group(1));
            map.put("o", ma.group(2));
        }
        return map;
    }

    public static boolean isMediaUrl(final String xLine) {
        boolean result = true;
        // The dots in the patterns match any character and "m3u8?" allows both extensions. As a
        // result, any line containing "m3u" passes, as does any line ending in mp4 or mov after
        // any character. Rejected lines are logged.
        if ((xLine == null) ||
            !(xLine.matches(".*.m3u8?$")
            || xLine.matches(".*.mp4$")
            || xLine.matches(".*.mov$")
            || xLine.contains("m3u8")
            || xLine.contains("m3u"))) {
                NMPLog.w(TAG, "return false with " + xLine);
                result = false;
            }
        return result;
    }

    public static boolean isValidUrl(final CharSequence xUrl) {
        // Uses Android's Patterns.WEB_URL and requires the whole sequence to match, not just part
        // of it.
        return Patterns.WEB_URL.matcher(xUrl).matches();
    }

    public static boolean isMp4Url(final String xLine) {
        // The check is case-sensitive, so "clip.MP4" returns false.
        boolean result = (xLine != null) && (xLine.matches(".*.mp4$") || xLine.matches(".*.mov$"));
        return result;
    }

    public static boolean isSegmentUrl(final String xLine) {
        // Only checks for a '.' anywhere in the line, which is all MediaPlaylistModifierImpl
        // relies on to recognise a segment URL.
        boolean result = (xLine != null)  && xLine.contains(".");
        return result;
    }

    
    public static boolean isAbsolutePath(final String xLine) {
        boolean result = (xLine != null) && (xLine.matches("^(?i)https?://.*"));
        return result;
    }

}
