package dorsafen.nmp.sdk.utils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import dorsafen.nmp.sdk.NMPLog;

/**
 * Some Helper methods related to identifying the stream content type.
 * 
 */
public class ContentTypeHelper {

    private final static String TAG = "ContentTypeHelper";
    
    private ContentTypeHelper() { }

    /**
     * Get the content type that is associated with the provided URL.
     *
     * @return the content type associated with the URL: 0 for HLS, 1 for DASH,
     *          -1 if unknown.
     */
    public static int getContentType(URL url) {

        // Only the URL path is checked, so the query and fragment are ignored: "/vod/a.mpd?t=1"
        // still gives DASH.
        return getContentType(url.getPath());
    }

	/**
	 * Get the content type that is associated with the provided URI.
	 * 
	 * @return the content type associated with the URI: 0 for HLS, 1 for DASH,
	 *         -1 if unknown.
	 */
	public static int getContentType(URI uri) throws MalformedURLException {

        // URI.toURL needs an absolute URI whose scheme has a protocol handler. Otherwise it throws
        // instead of returning -1.
        return getContentType(uri.toURL().getPath());
	}

    /**
     * Get the content type that is associated with the provided path.
     *
     * @return the content type associated with the path: 0 for HLS, 1 for DASH,
     *          -1 if unknown.
     */
    public static int getContentType(String path) {

        int returnVal = -1;

        if(path != null && path.contains(".")) {
            // The extension keeps its dot and starts at the last dot anywhere in the path. So
            // "/a.b/index" gives ".b/index", which stays -1, and ".M3U8" matches because the
            // comparison ignores case.
            String extension = path.substring(path.lastIndexOf('.'));
            if(extension.equalsIgnoreCase(".mpd")) {
                returnVal = 1;
                NMPLog.d(TAG, "return value is DASH");
            } else if(extension.equalsIgnoreCase(".m3u8") || extension.equalsIgnoreCase(".m3u")) {
                returnVal = 0;
                NMPLog.d(TAG, "return value is HLS");
            }
        }

        if (returnVal == -1) {
        	NMPLog.w(TAG, "return value is UNKNOWN");
        }

        return returnVal;
    }

    /**
     * The whole header value is compared, ignoring case. A value carrying parameters such as ";
     * charset=utf-8" is not stripped and returns -1.
     */
    public static int getContentTypeFromMime(String mime) {

        int contentType = -1;

        if(mime != null) {
            if (isHLS(mime)) {
                NMPLog.d(TAG, "return value is HLS");
                contentType = 0;
            } else if (mime.equalsIgnoreCase("application/dash+xml")) {
                NMPLog.d(TAG, "return value is DASH");
                contentType = 1;
            }
        }

        if (contentType == -1) {
            NMPLog.w(TAG, "return value is UNKNOWN");
        }
        
        return contentType;
    }

    /**
     * Accepts the registered HLS MIME type and the older x-mpegurl and mpegurl spellings under the
     * application, video and audio types.
     */
    private static boolean isHLS(String mime) {
        return (mime.equalsIgnoreCase("application/vnd.apple.mpegurl")
            || mime.equalsIgnoreCase("application/x-mpegurl")
            || mime.equalsIgnoreCase("application/mpegurl")
            || mime.equalsIgnoreCase("video/x-mpegurl")
            || mime.equalsIgnoreCase("video/mpegurl")
            || mime.equalsIgnoreCase("audio/x-mpegurl")
            || mime.equalsIgnoreCase("audio/mpegurl"));
    }
}
