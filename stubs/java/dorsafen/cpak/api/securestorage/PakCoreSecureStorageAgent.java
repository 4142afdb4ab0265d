/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api.securestorage;

import android.content.Context;
import android.content.SharedPreferences;

import dorsafen.cpak.api.PakCoreExtension;

/** Keeps the items in the app's private preferences. */
public class PakCoreSecureStorageAgent extends PakCoreExtension {
    private final SharedPreferences store;

    public PakCoreSecureStorageAgent(Context context) {
        store = context.getSharedPreferences("PakCoreSecureStorage", Context.MODE_PRIVATE);
    }

    public String getItem(String key) {
        return store.getString(key, null);
    }

    public void setItem(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    public void removeItem(String key) {
        store.edit().remove(key).apply();
    }

    public void clear() {
        store.edit().clear().apply();
    }
}
