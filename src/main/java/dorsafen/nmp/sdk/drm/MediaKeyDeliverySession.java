package dorsafen.nmp.sdk.drm;

import java.util.List;
import java.util.Map;

/**
 * Wraps a native session. close() is a separate native call, while the native resources are
 * released only on finalization.
 */
public class MediaKeyDeliverySession {
    private long mNativeHandle;

    /**
     * Both handles start at 0, and no Java code in this class assigns them afterwards.
     */
    private long mNativeMessageListenerHandle = 0;
    private long _keyStatusesChangeListenerHandle = 0;

    /**
     * The listeners are only stored. This class never invokes them from Java, and passing null
     * replaces the previous one.
     */
    private MessageEvent mMessageEventListener = null;
    private KeyStatusesChangeListener _keyStatusesChangeListener = null;

    /**
     * Callback used to deliver messages from a MediaKeys.
     */
    public interface MessageEvent {
        void onMessage(MediaKeyMessage xEvent);
    }

    /**
     * Callback used to listen for statuses changes of keys in a session.
     */
    public interface KeyStatusesChangeListener {
        void onKeyStatusesChanged(List<MediaKeyStatus> xStatuses);
    }

    /**
     * This constructor is is private because it is called from native code only.
     */
    private MediaKeyDeliverySession(long xNativeHandle) {
        mNativeHandle = xNativeHandle;
        // Runs after mNativeHandle is stored; keep this order.
        initialize();
    }

    /**
     * Releases the native resources.
     */
    @Override
    protected void finalize() throws Throwable {
        cleanup();
    }

    /**
     * Native initialize method.
     */
    private native void initialize();

    /**
     * Native cleanup method.
     */
    private native void cleanup();

    /**
     * Sets the callback for message events.
     */
    public void setMessageListener(MessageEvent xListener) {
        mMessageEventListener = xListener;
    }

    /**
     * Sets the callback for key statuses change events.
     */
    public void setKeyStatusesChangeListener(KeyStatusesChangeListener xListener) {
        _keyStatusesChangeListener = xListener;
    }

    /**
     * Closes the session.
     */
    public native void close();

    /**
     * Gets the expiration time value of the licenses in the session.
     */
    public native long getExpiration();

    /**
     * Returns a MediaKeyDeliverySession's current key statuses.
     */
    public native Map<String, String> getKeyStatuses();

    /**
     * Generates a provisioning request.
     */
    public native void generateProvisionRequest();

    /**
     * Generates a Key request.
     *
     * @param xType     The initialization data type.
     * @param xInitData The initialization data.
     */
    public native void generateKeyRequest(String xType, byte[] xInitData);

    /**
     * Updates the session with a response from the server.
     *
     * @param xProvisioningDataResponse byte array containing the response to an earlier request.
     */
    public native void update(byte[] xProvisioningDataResponse);
}
