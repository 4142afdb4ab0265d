/*
 * Exposes the SDK download manager to page JavaScript: it registers, starts, pauses, resumes and
 * removes downloads, keeps private metadata, chooses storage and reports free space. Queries
 * return JSON text built by getJsonObj. Manager callbacks arrive on mDownloadListener, which turns
 * each download into the same JSON and fires it as a page event through the JS bridge. The
 * constructor points the manager at the app's external files directory, and setStorage falls back
 * to that directory whenever a requested path cannot be used.
 */
package dorsafen.nmp.html.agents;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.download.Asset;
import dorsafen.nmp.sdk.download.Download;
import dorsafen.nmp.sdk.download.DownloadManager;
import dorsafen.nmp.sdk.download.IDownloadListener;
import dorsafen.nmp.sdk.download.MediaInfo;

import org.json.JSONObject;

public class DownloadAgent {
    static final String TAG = "DownloadAgent";
    private static final String DOWNLOAD_ADDED_EVENT         = "downloadAdded";
    private static final String DOWNLOAD_REMOVED_EVENT       = "downloadRemoved";
    private static final String DOWNLOAD_STATE_CHANGE_EVENT  = "downloadStateChange";
    private static final String DOWNLOAD_PROGRESS_EVENT      = "downloadProgress";

    private IJSBridge          mJsBridge;
    private DownloadManager    mDownloadManager;
    private Context            mContext;
    /**
     * Set once in the constructor; it is the fallback for setStorage and getStorage.
     */
    private String             mDefaultStoragePath = "";

    public DownloadAgent(Context xContext, IJSBridge xJsBridge){
        mJsBridge = xJsBridge;
        mContext = xContext;

        File droidPrivateDir = mContext.getExternalFilesDir(null);
        mDefaultStoragePath = droidPrivateDir.getAbsolutePath();

        // set up downloadManager.
        mDownloadManager = new DownloadManager(xContext);
        mDownloadManager.setStorage(mDefaultStoragePath);
        // Registered in the constructor, so manager events that follow are forwarded to the page.
        mDownloadManager.registerDownloadStateListener(mDownloadListener);
    }

    @JavascriptInterface
    public boolean setStorage(String path) {
    	boolean result = false;

        // A null or empty path resets storage to the default directory.
        if (path != null && !path.isEmpty())
        {
            File[] storage = ContextCompat.getExternalFilesDirs(mContext, null);
            File download_path = null;
            File base_dir = null;
            // The branch below runs only when this variable is set and getExternalFilesDirs
            // returns exactly one entry.
            String secStorage = System.getenv("SECONDARY_STORAGE");
            // Check for old devices
            if (secStorage != null && storage.length == 1)
            {
                // The variable may list several paths separated by colons, and only the first is
                // kept; "/a:/b" becomes "/a".
                if(secStorage.contains(":")) {
                    String[] secStorageArray = secStorage.split(":");
                    secStorage = secStorageArray[0];  //get most primary of the secondary storage.
                }
                String tempDir = File.separator+"Android"+File.separator+"data"+File.separator;
                String fileStroage = "files";
                // Builds <secondary>/Android/data/<package>/files, and the requested path is
                // resolved under it.
                secStorage = secStorage + tempDir + mContext.getPackageName() + File.separator + fileStroage;
                base_dir = new File(secStorage);
                download_path = new File(secStorage, path);
                NMPLog.d(TAG, "Old Device - Using SECONDARY_STORAGE : " + download_path);
            }
            else
            {
                // Each non-null entry overwrites base_dir and download_path, and both branches
                // assign the same values, so the last non-null entry in the array decides.
                for (File storLoc : storage)
                {
                    NMPLog.d(TAG,"storage locations : ContextCompat : " + storLoc);
                    if(storLoc != null)
                    {
                        if(storLoc != mContext.getExternalFilesDir(null))
                        {
                            NMPLog.d(TAG,"External SD Card Available : " + storLoc);
                            base_dir = storLoc;
                            download_path = new File(storLoc, path);
                        }
                        else
                        {
                            base_dir = storLoc;
                            download_path = new File(storLoc, path);
                        }
                    }
                }
            }
            // The path comes from the page, so canonical paths are compared. With base /x/files
            // and path "../other", the candidate resolves to /x/other, which is outside the base,
            // so the default directory is used.
            boolean insideBase = base_dir != null && isWithinBase(base_dir, download_path);
            if (insideBase)
            {
                // Directories are created only inside the base. The exists() check below catches a
                // failed mkdirs, which also returns false when the directory already exists.
                download_path.mkdirs();
            }
            if (insideBase && download_path.exists())
            {
                result = mDownloadManager.setStorage(download_path.getAbsolutePath());
            }
            else
            {
                result = mDownloadManager.setStorage(mDefaultStoragePath);
            }
        }
        else
        {
            result = mDownloadManager.setStorage(mDefaultStoragePath);
        }
        return result;
    }

    /**
     * Canonicalizes both paths, then accepts an exact match or a prefix that ends at a separator,
     * so /x/files2 does not count as inside /x/files. An IOException returns false, which sends
     * setStorage to the default directory.
     */
    private static boolean isWithinBase(File base, File candidate) {
        try {
            String basePath = base.getCanonicalPath();
            String candidatePath = candidate.getCanonicalPath();
            return candidatePath.equals(basePath)
                    || candidatePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public String getStorage() {
       // Falls back to the default when the manager reports no storage path.
       String path = mDownloadManager.getStorage();
       if (path != null) {
          return path;
       } else {
          return mDefaultStoragePath;
       }
    }

    @JavascriptInterface
    public long getAvailableFreeSpace() {
        String tempPath = getStorage();
        File myFile = new File(tempPath);
        // Integer division rounds down to whole mebibytes, so 1,572,864 bytes gives 1.
        // File.getFreeSpace returns 0 for a path that does not exist.
        long availableSpaceMB = myFile.getFreeSpace()/(1024 * 1024);

        NMPLog.d(TAG, tempPath +" availableSpaceMB: "+ availableSpaceMB);
        return availableSpaceMB;
    }

    @JavascriptInterface
    public String registerDownload(String streamUrl){
        NMPLog.d(TAG, "Enter with: " + streamUrl);
        // Returns the manager's UUID for the stream; the other per-download methods take this
        // UUID.
        String uuid = mDownloadManager.registerDownload(streamUrl);
        NMPLog.d(TAG, "Leave with uuid " + uuid);
        return uuid;
    }

    @JavascriptInterface
    public String getDownloads() {
        NMPLog.d(TAG, "Enter");
        JSONObject json = null;
        // Each download is serialized, and List.toString joins the objects into "[{...}, {...}]",
        // which the page can parse as a JSON array.
        Download[] download = mDownloadManager.getDownloads();
        List<String> jsonList = new ArrayList<String>();

        if( download != null) {
            for (int i = 0; i < download.length; i++) {
                json = getJsonObj(download[i]);
                jsonList.add(json.toString());
            }
            NMPLog.i(TAG, jsonList.toString());
            NMPLog.d(TAG, "Leave");
            return jsonList.toString();
        }
        else {
            NMPLog.d(TAG, "Leave with " + jsonList.toString());
            // A null result from the manager also yields an empty JSON array.
            return "[]";
        }
    }

    @JavascriptInterface
    public String getDownloadByUUID(String xUUID) {
        NMPLog.d(TAG, "Enter");

        JSONObject json = null;
        Download download = mDownloadManager.getDownloadByUUID(xUUID);

        // An unknown UUID gives "{}" rather than null, so the page always receives parseable JSON.
        if( download == null) {
            JSONObject jsonEmpty = new JSONObject();
            NMPLog.d(TAG, "Leave with " + jsonEmpty.toString());
            return jsonEmpty.toString();
        }
        else {
            json = getJsonObj(download);
            NMPLog.i(TAG, json.toString());
            NMPLog.d(TAG, "Leave");
            return json.toString();
        }
    }

    @JavascriptInterface
    public String getDownloadByContentId(String xContentId) {
        NMPLog.d(TAG, "Enter");

        JSONObject json = null;
        Download[] download = mDownloadManager.getDownloadByContentId(xContentId);
        List<String> jsonList = new ArrayList<String>();

        // A null result returns the empty list's text "[]".
        if( download == null) {
            NMPLog.d(TAG, "Leave with " + jsonList.toString());
            return jsonList.toString();
        }
        else {
            for (int i = 0; i < download.length; i++) {
                json = getJsonObj(download[i]);
                jsonList.add(json.toString());
            }
            NMPLog.i(TAG, jsonList.toString());
            NMPLog.d(TAG, "Leave");
            return jsonList.toString();
        }
    }

    @JavascriptInterface
    public boolean removeDownload(String xUUID) {
        return mDownloadManager.removeDownload(xUUID);
    }

    @JavascriptInterface
    public boolean startDownload(String xUUID, int xBitrate) {
        return(mDownloadManager.startDownload(xUUID, xBitrate));
    }

    @JavascriptInterface
    public boolean pauseDownload(String xUUID) {
        return(mDownloadManager.pauseDownload(xUUID));
    }

    @JavascriptInterface
    public boolean resumeDownload(String xUUID) {
        return(mDownloadManager.resumeDownload(xUUID));
    }

    @JavascriptInterface
    public void setPrivateMetadata(String xUUID, String xMetadata) {
        mDownloadManager.setPrivateMetadata(xUUID, xMetadata);
    }

    @JavascriptInterface
    public String getPrivateMetadata(String xUUID) {
        return(mDownloadManager.getPrivateMetadata(xUUID));
    }

    /**
     * Each callback ignores a null argument with an error log, serializes the download and fires
     * the event named for the callback.
     */
    private IDownloadListener mDownloadListener = new IDownloadListener() {

        public void onDownloadStateChange(Download xDownload){
	    if(xDownload == null){
            NMPLog.e(TAG," Null params input, please check...");
            return;
	    }
            NMPLog.i(TAG, "Download UUID --> " + xDownload.getUUID()+"current State --> "+xDownload.getState());
            JSONObject json = getJsonObj(xDownload);
            notifyEvent(DOWNLOAD_STATE_CHANGE_EVENT, json.toString());
        }

        public void onDownloadAdded(Download xDownload){
	    if(xDownload == null){
            NMPLog.e(TAG," Null params input, please check...");
            return;
	    }
            NMPLog.i(TAG, "Download UUID --> " + xDownload.getUUID());
            JSONObject json = getJsonObj(xDownload);
            notifyEvent(DOWNLOAD_ADDED_EVENT, json.toString());
        }

        public void onDownloadProgress(Download xDownload) {
	    if(xDownload == null){
            NMPLog.e(TAG," Null params input, please check...");
            return;
	    }
            NMPLog.i(TAG, "Download UUID --> " + xDownload.getUUID());
            JSONObject json = getJsonObj(xDownload);
            notifyEvent(DOWNLOAD_PROGRESS_EVENT, json.toString());
        }

        public void onDownloadRemoved(String UUID){
	    if(UUID == null){
            NMPLog.e(TAG," Null params input, please check...");
            return;
	    }
            NMPLog.i(TAG, "Download UUID --> " + UUID);
            // Removal sends only the UUID, quoted as a JavaScript string, not a download object.
            mJsBridge.loadJSOnUiThread("window.downloadAgent._fireEvent('downloadRemoved', '"+UUID+"')");
        }
    };

    /**
     * Builds a download object that nests an asset object. Each media entry is serialized to JSON
     * text and the list's toString is stored, so "mediainfo" holds a string and not a nested
     * array.
     */
    private JSONObject getJsonObj(Download xDownload){

        JSONObject json, jsonAsset;
        HashMap<String, Object>map = new HashMap<String, Object>();

        // Create the JsonObject for Asset class
        Asset myAsset = xDownload.getAsset();
        jsonAsset = null;
        MediaInfo[] m = myAsset.getMediaInfo();
        JSONObject[] jsonMediaInfo = null;

        List<String> mediaList = new ArrayList<String>();
        if(m != null){
            jsonMediaInfo = new JSONObject[m.length];
            for (int j = 0; j<m.length; j++) {
                map = new HashMap<String, Object>();
                map.put("bitrate", m[j].getBitrate());
                map.put("totalSizeInBytesEstimate",m[j].getTotalSizeEstimateWithLong());
                map.put("totalSizeInBytesDownloaded",m[j].getTotalSizeDownloadWithLong());
                map.put("numberOfSegmentsDownloaded",m[j].getNumberOfSegmentsDownloaded());
                jsonMediaInfo[j] = new JSONObject(map);
                mediaList.add(jsonMediaInfo[j].toString());
            }
        }

        map = new HashMap<String, Object>();
        map.put("protected", myAsset.isProtected());
        map.put("prmContentId", myAsset.getPRMContentID());
        map.put("prmSyntax", myAsset.getPRMSyntax());
        map.put("mediainfo",mediaList.toString());
        map.put("duration", myAsset.getDuration());
        map.put("numberOfSegments", myAsset.getNumberOfSegments());

        // Put the hashMap to the JsonObject: jsonAsset
        jsonAsset = new JSONObject(map);

        // Create the JsonObject for Download class
        HashMap<String, Object>mapDownload = new HashMap<String, Object>();
        mapDownload.put("UUID", xDownload.getUUID());
        // State and error are sent as their numeric getValue() codes, not as enum names.
        mapDownload.put("state", xDownload.getState().getValue());
        mapDownload.put("error", xDownload.getError().getValue());
        mapDownload.put("URI", xDownload.getURI());
        mapDownload.put("localURI", xDownload.getlocalURI());
        mapDownload.put("startTime", xDownload.getStartTime());
        mapDownload.put("timeElapsed", xDownload.getTimeElapsed());
        mapDownload.put("timeRemaining", xDownload.getTimeRemaining());
        mapDownload.put("bitrateEstimate", xDownload.getBitrateEstimate());
        mapDownload.put("asset", jsonAsset);

        // Put the hashMap to the JsonObject
        json = new JSONObject(mapDownload);
        return json;
    }

    /**
     * The payload is inserted without quotes, so it must be valid JSON object text; for example
     * _fireEvent('downloadProgress', {"UUID":...}).
     */
    private void notifyEvent(String xEventName, String xPayload){
        mJsBridge.loadJSOnUiThread("window.downloadAgent._fireEvent('" +
                                   xEventName +
                                   "', " +
                                   xPayload +
                                   ")");
    }

}
