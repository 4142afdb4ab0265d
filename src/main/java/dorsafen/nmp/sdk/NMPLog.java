package dorsafen.nmp.sdk;

import android.util.Log;

/**
 * The SDK's log: every call goes to android.util.Log. always() logs at INFO whatever the filter.
 */
public class NMPLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void always(String tag, String msg) {
        Log.println(Log.INFO, tag, msg);
    }
}
