package dorsafen.nmp.html.utils;

import android.content.Context;

import dorsafen.cpak.api.IPakCoreLogProvider;
import dorsafen.cpak.api.PakCoreDebugSettings;
import dorsafen.nmp.sdk.NMPLog;

/**
 * Log provider of the PakCore DRM agent: its messages go to the NMP log.
 *
 */
public class NMPCLogger implements IPakCoreLogProvider {

	static final String TAG = "PakCore";
	static NMPCLogger sLogger = null;

	public static NMPCLogger instance(Context context) {
		if (sLogger == null) {
			sLogger = new NMPCLogger();
		}
		return sLogger;
	}

	private NMPCLogger() {

	}

	@Override
	public void log(PakCoreDebugSettings.EPakCoreDebugLevel level, String message) {
		NMPLog.w(TAG, level + ": " + message);
	}
}
