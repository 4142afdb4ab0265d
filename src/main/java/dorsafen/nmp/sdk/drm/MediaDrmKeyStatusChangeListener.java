package dorsafen.nmp.sdk.drm;

import android.annotation.TargetApi;
import android.media.MediaDrm;

import java.util.List;

import dorsafen.nmp.sdk.NMPLog;

/**
 * \brief The MediaDrm key status API is available from API 23 and higher.
 */
@TargetApi(23)
public class MediaDrmKeyStatusChangeListener implements MediaDrm.OnKeyStatusChangeListener {

    /**
     * Holds the native session handle. It stays 0 until setMediaKeyDeliverySession is called, and
     * no Java code in this class reads it.
     */
    private static final String TAG = "MediaDrmKeyStatusChangeListener";
    private long mMediaKeyDeliverySessionHandle;

    public MediaDrmKeyStatusChangeListener() {
        NMPLog.i(TAG, "Create MediaDrmKeyStatusChangeListener.");
    }

    /**
     * Set MediaKeyDeliverySession native instance.
     */
    public void setMediaKeyDeliverySession(long mediaKeyDeliverySession) {
        mMediaKeyDeliverySessionHandle = mediaKeyDeliverySession;
    }

    /**
     * When license status changed, this callback is called.
     *
     * @param md                the MediaDrm where the status changed.
     * @param sessionId         the session ID for the media drm session.
     * @param keyInformation    the key information of EME license.
     * @param hasNewUsableKey   specified whether there is a usable license key in the session.
     */
    @Override
    public void onKeyStatusChange(MediaDrm md, byte[] sessionId,
                                  List<MediaDrm.KeyStatus> keyInformation, boolean hasNewUsableKey) {
        // A null MediaDrm or session ID drops the event without logging, so the native side is
        // never told about it.
        if ( null == md || null == sessionId ) {
            // md and sessionId should not be null.
            return;
        }

        NMPLog.i(TAG, "Session ID: " + getHexString(sessionId));
        // keyInformation is iterated directly, so a null list throws here before the native call.
        for (MediaDrm.KeyStatus keyStatus : keyInformation) {
            NMPLog.i(TAG, "Key: " + getHexString(keyStatus.getKeyId()) + ", Value: " + keyStatus.getStatusCode());
        }
        NMPLog.i(TAG, "hasNewUsableKey: " + Boolean.toString(hasNewUsableKey));

        // Runs only after the null checks and the logging above.
        handleKeyStatusChange(sessionId, keyInformation, hasNewUsableKey);
    }

    // Native method to update the license status of the session and notify the change to the app.
    private native void handleKeyStatusChange(byte[] sessionId, List<MediaDrm.KeyStatus> keyInformation,
                                              boolean hasNewUsableKey);

    // Utility method for format raw byte array into hex string.
    private String getHexString(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // Bytes print as unsigned hex without padding, so {0x0a, (byte) 0xff} gives "a ff".
            sb.append(String.format("%x ", b));
        }
        // Drops the trailing separator. An empty array returns an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(" "));
        }
        return sb.toString();
    }
}
