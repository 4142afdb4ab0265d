/*
 * Finds out whether a stream URL serves HLS or DASH by sending an HTTP HEAD request on the
 * AsyncTask background thread and mapping the response Content-Type through
 * ContentTypeHelper.getContentTypeFromMime. doInBackground opens the request, checks for status
 * 200 or 206, reads the type, then reports the URL with 0 for HLS, 1 for DASH or -1 otherwise to
 * the constructor's listener.
 */
package dorsafen.nmp.sdk.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import dorsafen.nmp.sdk.NMPLog;

public class QueryStreamTypeTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = "QueryStreamTypeTask";
    private OnStreamTypeReportedListener mListener;

    public class StreamTypeData {
        private String mPath;
        private int mStreamType;

        StreamTypeData(String path, int streamType) {
            mPath = path;
            mStreamType = streamType;
        }

        public String getPath() { return mPath; }
        public int getStreamType() { return mStreamType; }
    }

    public interface OnStreamTypeReportedListener {
        void onStreamTypeReported(StreamTypeData streamTypeData);
    }

    public QueryStreamTypeTask(OnStreamTypeReportedListener listener) {
        mListener = listener;
    }

    @Override
    protected Void doInBackground(String... params) {

        NMPLog.i(TAG, "Enter - URL: " + params[0]);
        // Stays -1 when the URL is malformed, the connection fails, the status is not 200 or 206,
        // or the MIME type is unrecognised.
        int downloadStatus = -1;
        HttpURLConnection headRequest = null;

        try {

            headRequest = headRequest(params[0]);

            if (gotOKResponse(headRequest)) {

                downloadStatus = getStreamType(headRequest);
            }

        } catch (MalformedURLException ex) {
            NMPLog.e(TAG, "Error parsing URL: " + ex.toString());
        } catch (IOException ex) {
            NMPLog.e(TAG, "Error with connection: " + ex.toString());
        } catch (ClassCastException ex) {
            // Raised by the cast in headRequest when the URL opens a non-HTTP connection, such as
            // a file: URL.
            NMPLog.e(TAG, "Not an HTTP connection: " + ex.toString());
        }

        finally {

            if (headRequest != null) {
                headRequest.disconnect();
            }

            // Reporting sits in finally after the disconnect, so each uncancelled run reports
            // exactly once, on the background thread rather than the UI thread.
            if (!isCancelled()) {

                mListener.onStreamTypeReported(new StreamTypeData(params[0], downloadStatus));
            }
        }

        NMPLog.i(TAG, "Leave");

        return null;
    }

    private HttpURLConnection headRequest(String urlString) throws IOException {

        NMPLog.i(TAG, "Enter");

        URL url = new URL(urlString);

        // No request is sent here; it goes out when gotOKResponse reads the response code, with
        // connect and read each limited to 5000 ms.
        HttpURLConnection headRequest = (HttpURLConnection) url.openConnection();

        headRequest.setRequestMethod("HEAD");

        headRequest.setConnectTimeout(5000);

        headRequest.setReadTimeout(5000);

        NMPLog.i(TAG, "Leave");

        return headRequest;
    }

    private boolean gotOKResponse(HttpURLConnection headRequest) throws IOException {

        NMPLog.i(TAG, "Enter");

        int responseCode = headRequest.getResponseCode();

        NMPLog.i(TAG, "Response Code: " + responseCode);

        boolean isValid = (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL);

        NMPLog.i(TAG, "Leave, result = " + isValid);

        return isValid;
    }

    private int getStreamType(HttpURLConnection headRequest) {

        int streamType = -1;

        String mime = headRequest.getContentType();

        NMPLog.i(TAG, "Content-Type = " + mime);

        if (mime != null) {

            streamType = ContentTypeHelper.getContentTypeFromMime(mime);
        }

        return streamType;
    }
}
