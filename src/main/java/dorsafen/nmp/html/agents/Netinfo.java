package dorsafen.nmp.html.agents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import dorsafen.nmp.html.HomeActivity;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.NMPLog;

/**
 * this class is used get network information and will post information to WebView If network changes
 */
public class Netinfo extends BroadcastReceiver {
    /**
     * These strings are what the page reads as navigator.connection.type, so changing one changes
     * the value the page compares against.
     */
    private static final String TAG = "Netinfo";
    private static final String NET_TYPE_WIFI = "wifi";
    private static final String NET_TYPE_MOBILE = "mobile";
    private static final String NET_TYPE_NONE = "none";
    private static final String NET_TYPE_4G = "4g";
    private static final String NET_TYPE_3G = "3g";
    private static final String NET_TYPE_2G = "2g";
    private static final String NET_TYPE_ETHERNET = "ethernet";
    private static final String NET_TYPE_UNKNOWN = "unknown";
    private IJSBridge mJsBridge = null;

    /**
     * Constructor.
     */
    public Netinfo(IJSBridge xJsBridge) {
        super();
        mJsBridge = xJsBridge;
    }

    /**
     * Get the type of network we're connected to
     *
     * @return the type
     */
    public static String getNetworkType(Context xContext, Netinfo xNetinfo) {
        // The result stays "unknown" when either argument is null. An active network that is both
        // available and connected gives its mapped type; any other state gives "none".
        String netType = NET_TYPE_UNKNOWN;
        if (xNetinfo != null && xContext != null) {
            NetworkInfo networkInfo = xNetinfo.getActiveNetworkInfo(xContext);
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int activeNetType = xNetinfo.getActiveNetworkType(networkInfo);
                String type = xNetinfo.getNetType(activeNetType);
                netType = type;
                // if its 2G, 3G, 4G then we need to dig a little bit
                if (type.equals(NET_TYPE_MOBILE)) {
                    // Only mobile networks are refined by subtype. A mobile network whose subtype
                    // is not listed in getMobileNetworkType reports "unknown", not "mobile".
                    netType = xNetinfo.getMobileNetworkType(networkInfo.getSubtype());
                }
            } else {
                netType = NET_TYPE_NONE;
            }
        }
        return netType;
    }

    /**
     * Constructs javascript string
     *
     * @param xType
     *            Current connection type
     * @return full JS String to be executed
     */
    public static String constructJsConnectionType(String xType) {
        // The connection getter is redefined on every call, so the page always reads the latest
        // type. For "wifi" this yields: navigator.__defineGetter__('connection',function(){ return
        // {type : 'wifi'}});
        return String.format("navigator.__defineGetter__('connection',function(){ return {type : '%s'}}); ", xType);
    }

    @Override
    public void onReceive(Context xContext, Intent xIntent) {

        // Broadcasts without extras are ignored entirely.
        if (xIntent.getExtras() != null) {
            // The receiver must be registered with a HomeActivity context, because any other
            // context makes this cast throw ClassCastException. Changes that arrive before the
            // page has finished loading are dropped, not queued.
            if (((HomeActivity) xContext).isPageFinished()) {
                String netType = getNetworkType(xContext, this);
                NMPLog.d(TAG, "netType =" + netType);
                // The getter is replaced before ononline or onoffline runs, so those handlers
                // already see the new type.
                mJsBridge.loadJSOnUiThread(constructJsConnectionType(netType));

                // if there's no connection
                if (xIntent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)
                        && (netType.equals(NET_TYPE_NONE) || netType.equals(NET_TYPE_UNKNOWN))) {
                    // Offline needs both the broadcast's no-connectivity flag and a type of none
                    // or unknown. A none or unknown type without the flag fires neither event.
                    NMPLog.d(TAG, "mJsBridge.loadJSOnUiThread(''window.onoffline()'');");
                    mJsBridge.loadJSOnUiThread("window.onoffline()");
                } else {
                    // we got a connection, alert JS
                    if (!netType.equals(NET_TYPE_NONE) && !netType.equals(NET_TYPE_UNKNOWN)) {
                        // Online fires for any known type whatever the flag says, so a broadcast
                        // flagged as no connectivity but with a known type still reports online.
                        NMPLog.d(TAG, "mJsBridge.loadJSOnUiThread(''window.ononline()'');");
                        mJsBridge.loadJSOnUiThread("window.ononline()");
                    }
                }
            } else {
                NMPLog.w(TAG, "Page not finished loading so no connectivity notification yet.");
            }
        }
    }

    /**
     * Translates network type from int to String
     *
     * @param xType
     *            to convert from
     * @return Converted NetworkType as string.
     */
    public String getNetType(int xType) {
        String strNetType = NET_TYPE_UNKNOWN;
        switch (xType) {
            case ConnectivityManager.TYPE_ETHERNET:
                strNetType = NET_TYPE_ETHERNET;
                break;
            case ConnectivityManager.TYPE_WIFI:
                strNetType = NET_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                strNetType = NET_TYPE_MOBILE;
                break;
            // Bluetooth is reported as "unknown", the same as any unlisted type, including -1.
            case ConnectivityManager.TYPE_BLUETOOTH:
            default:
                strNetType = NET_TYPE_UNKNOWN;
        }
        return strNetType;
    }

    /**
     * What type of mobile are we on
     *
     * @param xMobileSubType
     *            Subtype type to check against
     * @return Mobile network type as string.
     */
    public String getMobileNetworkType(int xMobileSubType) {
        String strNetType = NET_TYPE_UNKNOWN;
        switch (xMobileSubType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                strNetType = NET_TYPE_UNKNOWN;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
            case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
            case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
                strNetType = NET_TYPE_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3G
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
            case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
            case TelephonyManager.NETWORK_TYPE_EHRPD: // 3G
                strNetType = NET_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // HSPA+ is reported as "4g", alongside LTE.
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                strNetType = NET_TYPE_4G;
                break;
            default:
                strNetType = NET_TYPE_UNKNOWN;
                break;
        }
        return strNetType;
    }

    /**
     * Get the active network information.
     *
     * @param xContext
     *            Context used to reach the connectivity service.
     * @return The active network information, or null if there is none.
     */
    private NetworkInfo getActiveNetworkInfo(Context xContext) {
        NetworkInfo activeNetInfo = null;

        // If we can't get the context, reply with no information.
        if (xContext != null) {
            ConnectivityManager cm = (ConnectivityManager) xContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetInfo = cm.getActiveNetworkInfo();
        }

        return activeNetInfo;
    }

    /**
     * Simple method to wrap ConnectionManager's getType so we can easilly handle null
     *
     * @param xActiveNetworkInfo
     *            Active network information, can be null.
     * @return The network type, -1 if the information is null.
     */
    private int getActiveNetworkType(NetworkInfo xActiveNetworkInfo) {
        // -1 matches no ConnectivityManager type, so getNetType maps it to "unknown".
        return (null == xActiveNetworkInfo) ? -1
                : xActiveNetworkInfo.getType();
    }

    /**
     * Utility to check for network connectivity
     *
     * @param xContext
     *            to check for network connectivity
     * @return true if network is connected and available, false otherwise
     */
    public boolean isNetworkAvailable(Context xContext) {
        // Unlike getNetworkType, this scans every network, not just the active one, and returns
        // true as soon as any network is CONNECTED. A null manager or a null list gives false.
        boolean networkAvailable = false;

        final ConnectivityManager cm = (ConnectivityManager)xContext
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != cm) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

            if (null != networkInfo) {
                int numNetworks = networkInfo.length;

                for (int i = 0; i < numNetworks; i += 1) {
                    NetworkInfo current = networkInfo[i];
                    if(current.getState() == NetworkInfo.State.CONNECTED){
                        networkAvailable = true;
                        break;
                    }
                }
            }

        }

        return networkAvailable;
   }

}
