/*
 * Scans HLS playlist text line by line, adds up #EXTINF segment durations into a running content
 * time in milliseconds, and records each occurrence of a caller-requested tag under the content
 * time reached at that point. parse resets the state, feeds each name:value line to parseLine,
 * then serializes the collected map via buildResult into a JSON string holding the playlist URL,
 * the requested tag list and the tags grouped by content time.
 */
package dorsafen.nmp.sdk.utils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HLSCustomDataExtractor {

    private static final String TAG = "HLSCustomDataExtractor";

    /**
     * Matches an unsigned integer or decimal; group 1 is the whole number, so signs and exponents
     * are not read.
     */
    private static final String FLOAT_PATTERN = "(\\d+(\\.\\d+)?)";

    /**
     * Milliseconds of content before the current line; tags seen before the first #EXTINF land at
     * 0.
     */
    private int mContentTime;

    private String mPlaylist;

    private String mPlaylistUrl;

    /**
     * Content time to requested tag name to one array entry per occurrence; the LinkedHashMap
     * keeps times in first-seen order, which is ascending because durations are never negative.
     */
    private Map<Integer, Map<String, JSONArray>> mParsedTags;

    private List<String> mRequestedTags;

    public HLSCustomDataExtractor(String playlistUrl, String playlistData, List<String> requestedTags) {

        mPlaylist = playlistData;

        mPlaylistUrl = playlistUrl;

        mRequestedTags = requestedTags;
    }

    public String parse() {

        // State is rebuilt on every call, so parse can run again on the same instance.
        mParsedTags = new LinkedHashMap<Integer, Map<String,JSONArray>>();

        mContentTime = 0;

        Scanner scanner = new Scanner(mPlaylist);

        try {

            while (scanner.hasNextLine()) {

                String line = scanner.nextLine();

                // Lines without a colon, such as segment URIs and #EXTM3U, are skipped; splitting
                // at the first colon lets the data itself contain colons.
                if (line.contains(":")) {

                    String name = line.substring(0, line.indexOf(':'));

                    String data = line.substring(line.indexOf(':') + 1);

                    if (!name.isEmpty() && !data.isEmpty()) {

                        parseLine(name.trim(), data.trim());
                    }
                }
            }

        } finally {

            scanner.close();
        }

        return buildResult().toString();
    }

    private int getDuration(String EXTINF) {

        int duration = 0;

        Pattern p = Pattern.compile(FLOAT_PATTERN);

        Matcher ma = p.matcher(EXTINF);

        if(ma.find()) {

            // Scales the first number and truncates, e.g. "9.009," gives 9009 ms and "6.0004"
            // gives 6000 ms; text with no number adds 0.
            duration = (int) (Double.parseDouble(ma.group(1)) * 1000);
        }

        return duration;
    }

    private void parseLine(String name, String data) {

        if ("#EXTINF".equals(name)) {

            mContentTime += getDuration(data);

        } else if (foundRequestedTag(name)) {

            parseRequestedTag(name, data);
        }
    }

    private boolean foundRequestedTag(String tagName) {

        // replaceFirst("#*", "") strips the leading run of '#', so a request for either
        // "#EXT-X-CUE" or "EXT-X-CUE" matches the tag #EXT-X-CUE.
        return mRequestedTags.contains(tagName) || mRequestedTags.contains(tagName.replaceFirst("#*", ""));
    }

    private void parseRequestedTag(String name, String data) {

        if (!mParsedTags.containsKey(mContentTime)) {

            mParsedTags.put(mContentTime, new HashMap<String, JSONArray>());
        }

        Map<String, JSONArray> allTagsAtContentTime = mParsedTags.get(mContentTime);

        if (!allTagsAtContentTime.containsKey(getTagInRequestedFormat(name))) {

            allTagsAtContentTime.put(getTagInRequestedFormat(name), new JSONArray());
        }

        JSONArray requestedTagAtContentTime = allTagsAtContentTime.get(getTagInRequestedFormat(name));

        List<Pair<String, String>> dataItems = getDataItems(data);

        if (!dataItems.isEmpty()) {

            JSONObject dataItemJsonObj = new JSONObject();

            for (Pair<String, String> dataItem : dataItems) {
                try {
                    // A key repeated within one line overwrites its earlier value.
                    dataItemJsonObj.put(dataItem.first, dataItem.second);
                } catch (JSONException e) {
                    NMPLog.e(TAG, e.getMessage());
                }
            }

            requestedTagAtContentTime.put(dataItemJsonObj);

        } else {

            requestedTagAtContentTime.put(data);
        }
    }

    /**
     * Returns the first requested entry matching with or without the '#', so output keys use the
     * caller's spelling; it is only called after foundRequestedTag has found a match.
     */
    private String getTagInRequestedFormat(String name) {

        String requestedTag = "";

        for (String tag : mRequestedTags) {

            if (tag.equals(name) || tag.equals(name.replaceFirst("#*", ""))) {

                requestedTag = tag;
                break;
            }
        }

        return requestedTag;
    }

    private List<Pair<String, String>> getDataItems(String dataString) {

        List<Pair<String, String>> dataPairs = new ArrayList<Pair<String, String>>();

        String[] dataItems = dataString.split(",");

        for (String dataItem : dataItems) {

            String[] dataPair = dataItem.trim().split("=");

            // Any item that is not exactly KEY=VALUE discards all pairs: "ID=1,DURATION=30" keeps
            // both, but "30.0", "A=" or a quoted value holding a comma yields an empty list, so
            // the raw string is stored instead.
            if (dataPair.length != 2) {

                dataPairs = new ArrayList<Pair<String, String>>();

                break;

            } else {

                dataPairs.add(new Pair<String, String>(dataPair[0], dataPair[1]));
            }
        }

        return dataPairs;
    }

    private JSONObject buildResult() {

        JSONObject resultJson = new JSONObject();

        try {

            resultJson.put("playlistUrl", mPlaylistUrl);
            resultJson.put("requestedTags", getRequestedTags());
            resultJson.put("parsedTags", getParsedTags());

        } catch (JSONException e) {

            NMPLog.e(TAG, e.getMessage());
        }

        return resultJson;
    }

    private JSONArray getRequestedTags() {

        JSONArray requestedTagsJson = new JSONArray();

        for (String tag : mRequestedTags) {

            requestedTagsJson.put(tag);
        }

        return requestedTagsJson;
    }

    private JSONArray getParsedTags() {

        JSONArray parsedTags = new JSONArray();

        try {

            // Each content time becomes {contentTimeMs, tags:[{name, data}]}; tag order within one
            // time follows HashMap iteration.
            for (Map.Entry<Integer, Map<String, JSONArray>> contentTime : mParsedTags.entrySet()) {

                JSONArray contentTimeTagsJson = new JSONArray();

                for (Map.Entry<String, JSONArray> tagGroups : contentTime.getValue().entrySet()) {

                    JSONObject tagNameJson = new JSONObject();

                    tagNameJson.put("name", tagGroups.getKey());

                    tagNameJson.put("data", tagGroups.getValue());

                    contentTimeTagsJson.put(tagNameJson);
                }

                JSONObject contentTimeJson = new JSONObject();

                contentTimeJson.put("contentTimeMs", contentTime.getKey());

                contentTimeJson.put("tags", contentTimeTagsJson);

                parsedTags.put(contentTimeJson);
            }
        } catch (JSONException e) {

            // The JSON built before the failure is still returned.
            NMPLog.e(TAG, e.getMessage());
        }

        return parsedTags;
    }
}
