/*
 * Reduces the active connection to a short class name for reports. getNetworkClass reads the
 * active network from the connectivity service. For mobile networks it hands the subtype to
 * mobileClass.
 */
package dorsafen.insight.agent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The class of the active network: "wifi", "ethernet", "2g", "3g", "4g", "5g", "none" or
 * "unknown".
 */
public class NetworkUtils {

	public static String getNetworkClass(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like having no active network, so both cases
		// end in "none" at the check below.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that is active but not yet connected also counts as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return "wifi";
			case ConnectivityManager.TYPE_ETHERNET:
				return "ethernet";
			case ConnectivityManager.TYPE_MOBILE:
				return mobileClass(info.getSubtype());
			default:
				return "unknown";
		}
	}

	private static String mobileClass(int subtype) {
		switch (subtype) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			case TelephonyManager.NETWORK_TYPE_NR:
				return "5g";
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return "unknown";
			// Every mobile subtype not listed above lands here, so any unlisted type is reported
			// as "3g".
			default:
				return "3g";
		}
	}
}
