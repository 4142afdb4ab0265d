package dorsafen.nmp.sdk.drm;

import android.os.Build;

import java.util.List;

public class MediaKeySystemAccess {
    /**
     * Each name can be passed to requestMediaKeySystemAccess as xKeySystem.
     */
    public static final String PRM_KEY_SYSTEM = "com.dorsafen.prm";
    public static final String WIDEVINE_KEY_SYSTEM = "com.google.widevine";

    private long mNativeHandle;

    /**
     * Called only from requestMediaKeySystemAccess, which never wraps a 0 handle.
     */
    private MediaKeySystemAccess(long xHandle) {
        mNativeHandle = xHandle;
    }

    /**
     * Gets a MediaKeySystemAccess instance for the key system and the supported configurations.
     * Widevine requires API 21 or higher; otherwise null is returned.
     */
    public static MediaKeySystemAccess requestMediaKeySystemAccess(String xKeySystem,
                                                                   List<MediaKeySystemConfiguration> xSupportedConfigurations) {
        MediaKeySystemAccess mediaKeySystemAccess = null;
        // xKeySystem must not be null. Widevine, matched ignoring case, is requested only on API
        // 21 or newer; below that null is returned without a native call. Other key systems are
        // always requested.
        if(!xKeySystem.equalsIgnoreCase(MediaKeySystemAccess.WIDEVINE_KEY_SYSTEM)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long handle = requestSystemAccess(xKeySystem, xSupportedConfigurations);
            // A 0 handle from native means no access, so null is returned.
            if (handle != 0) {
                mediaKeySystemAccess = new MediaKeySystemAccess(handle);
            }
        }
        return mediaKeySystemAccess;
    }

    /**
     * Native static requestSystemAccess method to create MediaKeySystemAccess object, returns native handle
     */
    private static native long requestSystemAccess(String xKeySystem,
                                                   List<MediaKeySystemConfiguration> xSupportedConfigurations);

    /**
     * Creates a new MediaKeys object for this key system.
     */
    public native MediaKeys createMediaKeys();

    /**
     * Gets the configuration supported by this system access.
     */
    public native MediaKeySystemConfiguration getConfiguration();

    /**
     * Gets a stringified key system for the MediaKeys object.
     */
    public native String getKeySystem();

    /**
     * This method detach the internal context of MediaKeys
     *
     * @param dontCreate indicate that an internal MediaKeys object which doesn't exist should not be
     *                   created as part of the reset operation.
     */
    public native void reset(boolean dontCreate);
}
