package dorsafen.nmp.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Registers a playback or download impression: counts it, with the time of the last one, in the
 * app's preferences.
 */
public class OPYImpressionBroker {
    private static final String TAG = "OPYImpressionBroker";
    private static final String PREFS = "OPYImpressionBroker";

    public void registerImpression(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).putLong("last", System.currentTimeMillis()).apply();
        NMPLog.i(TAG, "impression " + count);
    }
}
