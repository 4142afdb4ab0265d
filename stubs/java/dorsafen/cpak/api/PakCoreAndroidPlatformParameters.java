/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

import android.content.Context;

public class PakCoreAndroidPlatformParameters {
    Context context;
    byte[] operatorVault;
    String userStoreFilePath;

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean setOperatorVaultBuffer(byte[] vault) {
        operatorVault = vault;
        return vault != null && vault.length > 0;
    }

    public boolean setUserStoreFilePath(String path) {
        userStoreFilePath = path;
        return path != null && !path.isEmpty();
    }
}
