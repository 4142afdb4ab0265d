package dorsafen.nmp.sdk.drm;

/**
 * \brief Used in <i>MediaKeyDeliverySession</i> to send messages to either send requests or
 * receive responses.
 */
public class MediaKeyMessage {
    /**
     * Assigned once by the private constructor and never changed in Java.
     */
    private long mNativeHandle;

    /**
     * This constructor is is private because it is called from native code only.
     */
    private MediaKeyMessage(long xNativeHandle) {
        mNativeHandle = xNativeHandle;
    }

    /**
     * Releases the native resources.
     */
    @Override
    protected void finalize() throws Throwable {
        // Native resources are released only here, when the garbage collector finalizes the
        // message.
        cleanup();
    }

    /**
     * Native cleanup method.
     */
    private native void cleanup();

    /**
     * Returns a typed Message payload.
     * <p>
     * This Message payload can be sent to the license/provisioning server to
     * obtain the license data.
     */
    public native byte[] getPayload();

    /**
     * Returns a typed Message type.
     */
    public native String getType();


    /**
     * Returns a Message provisioning url.
     */
    public native String getProvisionServerUrl();
}
