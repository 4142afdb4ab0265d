/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

import dorsafen.cpak.api.securestorage.PakCoreSecureStorageAgent;

import java.util.Collections;
import java.util.List;

/** The agent's entry point. It starts once its platform parameters are set; it has no licence. */
public class PakCore {
    private static PakCore instance;
    private final PakCoreAndroidPlatformParameters parameters = new PakCoreAndroidPlatformParameters();
    private final PakCoreDebugSettings debugSettings = new PakCoreDebugSettings();
    private UnlicensedDrmAgent drmAgent;
    private PakCoreSecureStorageAgent secureStorage;

    public static void createInstance() {
        if (instance == null) {
            instance = new PakCore();
        }
    }

    public static PakCore getInstance() {
        return instance;
    }

    public static void releaseInstance(EPakReleaseAction action) {
        if (instance != null && action == EPakReleaseAction.PAK_RELEASE_ERASE_DB && instance.secureStorage != null) {
            instance.secureStorage.clear();
        }
        instance = null;
    }

    public Object getPlatformParameters() {
        return parameters;
    }

    public PakCoreDebugSettings getDebugSettings() {
        return debugSettings;
    }

    public boolean start() {
        if (parameters.context == null || parameters.operatorVault == null || parameters.userStoreFilePath == null) {
            return false;
        }
        drmAgent = new UnlicensedDrmAgent(parameters, debugSettings);
        secureStorage = new PakCoreSecureStorageAgent(parameters.context);
        return true;
    }

    public String getVersion() {
        return "stand-in";
    }

    public PakCoreDrmAgent getDrmAgent() {
        return drmAgent;
    }

    public List<? extends PakCoreExtension> getExtensions() {
        return secureStorage == null ? Collections.<PakCoreExtension>emptyList()
                : Collections.singletonList(secureStorage);
    }
}
