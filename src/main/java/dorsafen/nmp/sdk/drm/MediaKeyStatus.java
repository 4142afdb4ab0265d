package dorsafen.nmp.sdk.drm;

/**
 * \brief Status of a key in a <i>MediaKeyDeliverySession</i>.
 */
public class MediaKeyStatus {
    /**
     * Compare getStatus() against these values. No constant uses 2.
     */
    public static final int KEY_STATUS_USABLE = 0;
    public static final int KEY_STATUS_EXPIRED = 1;
    public static final int KEY_STATUS_PENDING = 3;
    public static final int KEY_STATUS_ERROR = -1;

    private long mNativeHandle;

    /**
     * This constructor is is private because it is called from native code only.
     */
    private MediaKeyStatus(long xNativeHandle) {
        mNativeHandle = xNativeHandle;
    }

    /**
     * Releases the native resources.
     */
    @Override
    protected void finalize() throws Throwable {
        // Native resources are released only on finalization; there is no public release method.
        cleanup();
    }

    /**
     * Native cleanup method.
     */
    private native void cleanup();

    /**
     * Returns the identifier of the key.
     */
    public native String getId();

    /**
     * Returns the status of the key.
     */
    public native int getStatus();
}
