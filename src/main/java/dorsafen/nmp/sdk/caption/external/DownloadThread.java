package dorsafen.nmp.sdk.caption.external;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;

/**
 * A DownloadThread is a thread that will download a resource from a URL,
 * and return the downloaded resource to the user.
 */
public class DownloadThread extends Thread {

    /**
     * Reported to onDownloadError instead of an HTTP status when a ProtocolException says the
     * redirect limit was hit. It lies below every HTTP status, so callers can tell it apart.
     */
    private static final int RESPONSE_TOO_MANY_DIRECTIONS = 5;

    /**
     * Reported for read or connect timeouts, and for any IOException that has a message.
     */
    private static final int RESPONSE_ENETUNREACH = 6;

    private static final int CONNECT_TIMEOUT = 5000;

    private static final int READ_TIMEOUT = 60000;

    public static final String TAG = "DownloadThread";

    private Map infoMap = null;

    private UrlWrapper url = null;

    /**
     * @param iMap
     *            map holding the "url", "listener" and "userData" entries
     */
    public DownloadThread(Map iMap) {
        // If the URL is malformed, infoMap is cleared below, and run() then returns without
        // calling either listener method.
        this.infoMap = iMap;
        NMPLog.d(TAG, "Enter urlString = " + infoMap.get("url"));
        try {
            this.url = new UrlWrapper((String) infoMap.get("url"));
        } catch (MalformedURLException e) {
            NMPLog.e(TAG, "MalformedURLException: " + e.getMessage());
            infoMap = null;
        }
        NMPLog.d(TAG, "Leave");
    }

    @Override
    public void run() {
        doDownloadingAndNotify();
    }

    /**
     * Runs on this thread, so listener callbacks arrive off the caller's thread. A 200 or 206
     * response with a non-empty body calls only onDownLoadComplete. Every other status or error calls
     * onDownloadError.
     */
    private void doDownloadingAndNotify() {
        NMPLog.d(TAG, "Enter");
        if (infoMap == null) {
            NMPLog.e(TAG, "infoMap==null");
            return;
        }
        InputStream in = null;
        ByteArrayOutputStream outStream = null;
        HttpURLConnection connection = null;
        int responseCode = 0;
        try {
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);

            responseCode = connection.getResponseCode();
            NMPLog.d(TAG, "getResponseCode..." + responseCode);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK: //continue to deal with HTTP_PARTIAL response as same as HTTP_OK
                case HttpURLConnection.HTTP_PARTIAL:
                    NMPLog.d(TAG, "connection.getURL().toString()" + connection.getURL().toString());
                    NMPLog.d(TAG, "url " + url.toString());
                    // After redirects the connection reports the final address. That address is
                    // written back under "url", but the path passed to the listener still comes
                    // from the requested URL.
                    if (!url.toString().equals(connection.getURL().toString())) {
                        infoMap.put("url", connection.getURL().toString());
                    }
                    in = connection.getInputStream();
                    outStream = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    int bytesRead = 0;
                    // Reads until read() returns -1 (or 0), collecting the whole body in memory.
                    while ((bytesRead = in.read(buffer, 0, 1024)) > 0) {
                        outStream.write(buffer, 0, bytesRead);
                    }
                    int size = outStream.size();
                    // An empty 200 body gets no callback at all, because the finally block only
                    // reports statuses other than HTTP_OK and HTTP_PARTIAL.
                    if (size > 0) {
                        OnDownLoadCompleteListener listener =
                                (OnDownLoadCompleteListener) infoMap.get("listener");
                        listener.onDownLoadComplete(responseCode, outStream.toByteArray(), size,
                                url.getPath(), infoMap.get("userData"));
                        NMPLog.i(TAG, "size: " + size);
                    }
                    break;
                default:
                    break;
            }
        } catch (ProtocolException e) {
                NMPLog.e(TAG, "getMessage: " + e.getMessage());
                // Other protocol errors keep the status read so far, which is 0 if none was read.
                if (e.getMessage().contains("Too many redirects")) {
                    responseCode = RESPONSE_TOO_MANY_DIRECTIONS;
                }
        } catch (SocketTimeoutException e) {
                NMPLog.e(TAG, "SocketTimeoutException: " + e.getMessage());
                responseCode = RESPONSE_ENETUNREACH;

        } catch (ClassCastException e) {
                // Not an HTTP connection; reported with status 0.
                NMPLog.e(TAG, "ClassCastException: " + e.getMessage());
        } catch (FileNotFoundException e) {
                // Keeps the status already read, or 0 if none was read.
                NMPLog.e(TAG, "FileNotFoundException: " + e.getMessage());
        } catch (IOException e) {
                NMPLog.e(TAG, "IOException: " + e.getMessage());
                // An IOException with a null message keeps the current code.
                if (e.getMessage() != null) {
                    responseCode = RESPONSE_ENETUNREACH;
                }
        } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    NMPLog.e(TAG, "IOException: " + e.getMessage());
                }
                if (connection != null) {
                    connection.disconnect();
                }

                // Runs after the streams are closed and the connection is released. HTTP_PARTIAL
                // is handled like HTTP_OK and is not reported here.
                if (responseCode != HttpURLConnection.HTTP_OK
                        && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    OnDownLoadCompleteListener listener =
                            (OnDownLoadCompleteListener) infoMap.get("listener");
                    listener.onDownloadError(responseCode, infoMap.get("userData"));
                }
                NMPLog.d(TAG, "Leave");
        }
    }
}
