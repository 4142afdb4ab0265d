package dorsafen.nmp.sdk.drm;

import java.util.List;

/**
 * Wraps a native object created only from native code. It is released on finalization.
 */
public class MediaKeys {
    private long mNativeHandle;

    /**
     * This constructor is is private because it is called from native code only.
     */
    private MediaKeys(long xNativeHandle) {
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
     * Native cleanup method.
     */
    private native void cleanup();

    /**
     * Creates a <i>MediaKeyDeliverySession</i> object filled with the current configuration.
     */
    public native MediaKeyDeliverySession createDeliverySession();

    /**
     * Gets the identification number of the device.
     */
    public native String getDeviceId();

    /**
     * Gets the list of <i>MediaKey</i> filled with the keys of the current <i>MediaKeySystemAccess</i>
     */
    public native List<MediaKey> getKeys();

    /**
     * Indicates if the device is provisioned or not.
     */
    public native boolean isProvisioned();

    /**
     * Sets a custom property
     */
    public native boolean setCustomProperty(MediaKeysProperty xProperty, Object xValue);

    /**
     * Sets the operator data for the license request.
     */
    public native boolean setOperatorData(byte[] xOperatorData, String xProperty);

    /**
     * \brief Different properties that can be set using <i>setCustomProperty</i>.
     */
    public enum MediaKeysProperty {
        /**
         * This is the only property defined. setCustomProperty pairs it with an untyped Object
         * value and reports the outcome as a boolean.
         */
        ANDROID_CONTEXT
    }

}
