package dorsafen.nmp.sdk.caption.external;

import java.net.URL;
import java.util.HashMap;

import dorsafen.nmp.sdk.NMPLog;

/**
 * A Downloader that will fetch resources onto the URL. Use start to create a
 * thread and download data.
 */
public final class Downloader {
    /* Downloader TAG */
    public static final String TAG = "Downloader";

    /* Private to avoid instantiation */
    private Downloader() {
        // Throws even when called through reflection, so no instance can exist.
        throw new IllegalStateException("Downloader is a static class and cannot be instantiated");
    }

    /**
     * Start downloading the resources at URL.
     *
     * @param url
     *            URL of the resource to be fetched.
     * @param listener
     *            A Download complete listener to notify.
     * @param userData
     *            The user data.
     * @return return true if the url and the OnDownLoadCompleteListener is
     *         legal and the SubtitleDownloadThread is started successfully,
     *         otherwise return false.
     */
    public static boolean start(String url, OnDownLoadCompleteListener listener, Object userData) {
        boolean result = false;
        NMPLog.d(TAG, "Enter with url = " + url);
        // A null url or listener returns false and starts no thread.
        if (url != null && listener != null) {
            try {
                // Only checks URL syntax here. No connection is opened until the thread runs.
                URL testUrl = new URL(url);
                NMPLog.i(TAG, "url format is correct " + testUrl.toString());
            } catch (Exception e) {
                NMPLog.e(TAG, "url format illegal");
                return result;
            }
            HashMap<String, Object> infoMap = new HashMap<String, Object>();
            infoMap.put("url", url);
            infoMap.put("listener", listener);
            infoMap.put("userData", userData);

            DownloadThread downloadThread = new DownloadThread(infoMap);
            // Thread names need not be unique, and the random suffix only helps tell concurrent
            // downloads apart in logs.
            downloadThread.setName("SubtitleDownloadThread" + Math.random());
            downloadThread.start();
            NMPLog.d(TAG, "Leave");
            // True means only that the thread started. The download result arrives later through
            // the listener, on that thread.
            result = true;
        } else {
            NMPLog.e(TAG, "url or Listener is null");
        }
        return result;
    }
}
