package dorsafen.nmp.sdk.drm;

/**
 * The public constructors create the native object through initialize(). The private one wraps an
 * existing native handle.
 */
public class MediaKeySystemMediaCapability {
    private long mNativeHandle;

    /**
     * This constructor is is private because it is called from native code only.
     */
    private MediaKeySystemMediaCapability(long xNativeHandle) {
        mNativeHandle = xNativeHandle;
    }

    /**
     * Releases the native resources.
     */
    @Override
    protected void finalize() throws Throwable {
        cleanup();
    }

    /**
     * Constructor.
     * <p>
     * Creates a new MediaKeySystemMediaCapability object.
     *
     * @param xContentType String indicating media type in MIME format.
     */
    public MediaKeySystemMediaCapability(String xContentType) {
        // Delegates with an empty robustness string, so both public constructors share one
        // initialize path.
        this(xContentType, "");
    }

    /**
     * Constructor.
     * <p>
     * Creates a new MediaKeySystemMediaCapability object.
     *
     * @param xContentType The content type.
     * @param xRobustness  The requirement for robustness.
     */
    public MediaKeySystemMediaCapability(String xContentType, String xRobustness) {
        // mNativeHandle is not assigned in Java on this path.
        initialize(xContentType, xRobustness);
    }

    /**
     * Initialize method.
     */
    private native void initialize(String xContentType, String xRobustness);

    /**
     * Cleanup method.
     */
    private native void cleanup();

    /**
     * Gets the content type.
     */
    public native String getContentType();

    /**
     * Gets the robustness requirement.
     */
    public native String getRobustness();

    /**
     * Sets the content type.
     */
    public native void setContentType(String xType);

    /**
     * Sets the robustness requirement.
     */
    public native void setRobustness(String xValue);
}
