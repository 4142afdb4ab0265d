package dorsafen.nmp.sdk;

import android.content.Context;

/**
 * Entry point of the SDK: loads the native player engine, and tells its version and licence.
 */
public class NMPSDK {
    private static final String TAG = "NMPSDK";
    private static final String ENGINE_LIBRARY = "nmpengine";
    private static final String SDK_VERSION = "4.6.0";
    private static boolean sLoaded = false;

    /**
     * Loads the engine library once per process; every native method of the SDK lives there.
     */
    public static synchronized void load(Context context) {
        if (!sLoaded) {
            System.loadLibrary(ENGINE_LIBRARY);
            sLoaded = true;
            NMPLog.i(TAG, "engine loaded, SDK " + SDK_VERSION);
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * No licence key is installed, so this is not a production build.
     */
    public static boolean isProductionBuild() {
        return false;
    }

    /**
     * Without a licence key the engine runs on its trial licence.
     */
    public static boolean isUsingTrialLicense() {
        return true;
    }
}
