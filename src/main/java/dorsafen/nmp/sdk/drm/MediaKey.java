package dorsafen.nmp.sdk.drm;

/**
 * Wraps a native key object. Instances come only from native code through the private constructor.
 */
public class MediaKey {
    private long mNativeHandle;

    /**
     * This constructor is is private because it is called from native code only.
     */
    private MediaKey(long xNativeHandle) {
        mNativeHandle = xNativeHandle;
    }

    /**
     * Releases the native resources.
     */
    @Override
    protected void finalize() throws Throwable {
        // No public release method exists, so the native resources are freed only when the garbage
        // collector finalizes this object.
        cleanup();
    }

    /**
     * Gets the metadata of the key.
     */
    public native String getMetaData();

    /**
     * Indicates whether the key is persistent.
     */
    public native boolean isPersistent();

    /**
     * Gets the date/time the key becomes valid.
     */
    public native long getBeginDate();

    /**
     * Gets the date/time the key expires.
     */
    public native long getEndDate();

    /**
     * Gets the date/time the key should be renewed.
     */
    public native long getRenewalDate();

    /**
     * Gets the date/time when the key was first visualized.
     */
    public native long getFirstVisualizationDate();

    /**
     * Native cleanup method.
     */
    private native void cleanup();
}
