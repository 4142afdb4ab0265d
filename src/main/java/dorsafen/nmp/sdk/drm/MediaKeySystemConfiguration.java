package dorsafen.nmp.sdk.drm;

import java.util.List;

/**
 * Has two origins: the public constructor builds a default native object through initialize(), and
 * the private one wraps a handle made by native code. Both are released only by finalize.
 */
public class MediaKeySystemConfiguration {
    private long mNativeHandle;

    /**
     * This constructor is is private because it is called from native code only.
     */
    private MediaKeySystemConfiguration(long xNativeHandle) {
        // Used only by native code; Java callers go through the public constructor.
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
     * This constructor create a default MediaKeySystemConfiguration object.
     */
    public MediaKeySystemConfiguration() {
        // mNativeHandle is not assigned in Java on this path, so initialize() runs while the field
        // still holds 0.
        initialize();
    }

    /**
     * Native cleanup method.
     */
    private native void cleanup();

    /**
     * Native initialize method.
     */
    private native void initialize();

    /**
     * Gets the distinctive identifier requirement in the configuration.
     */
    public native String getDistinctiveIdentifier();

    /**
     * Gets the label of the configuration.
     */
    public native String getLabel();

    /**
     * Gets the persistent state of the configuration.
     */
    public native String getPersistentState();

    /**
     * Sets the distinctive identifier requirement in the configuration.
     */
    public native void setDistinctiveIdentifier(String xReq);

    /**
     * Sets the label of the configuration.
     */
    public native void setLabel(String xLabel);

    /**
     * Sets the persistent state of the configuration.
     */
    public native void setPersistentState(String xReq);

    /**
     * Gets the audio capabilities.
     */
    public native List<MediaKeySystemMediaCapability> getAudioCapabilities();

    /**
     * Gets the initialization data type.
     */
    public native List<String> getInitDataTypes();

    /**
     * Gets the supported session types.
     */
    public native List<String> getSessionTypes();

    /**
     * Gets the video capabilities.
     */
    public native List<MediaKeySystemMediaCapability> getVideoCapabilities();

    /**
     * Sets the audio capabilities.
     */
    public native void setAudioCapabilities(List<MediaKeySystemMediaCapability> xNewCapabilities);

    /**
     * Sets the initialization data type.
     */
    public native void setInitDataTypes(List<String> xInitDataTypes);

    /**
     * Sets the supported session type.
     */
    public native void setSessionTypes(List<String> xSessionTypes);

    /**
     * Sets the video capabilities.
     */
    public native void setVideoCapabilities(List<MediaKeySystemMediaCapability> xNewCapabilities);
}
