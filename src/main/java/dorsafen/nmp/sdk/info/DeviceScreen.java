/*
 * Measures the default display's pixel width, height and density in dpi when built from a Context,
 * and keeps them in public fields that toString and toJSONString format. getMetrics fills every
 * field first. On API 17 and above, getRealMetrics then overwrites them. On API 14 to 16,
 * reflection replaces only the width and height. On older versions the first reading stands.
 */
package dorsafen.nmp.sdk.info;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import dorsafen.nmp.sdk.NMPLog;

public class DeviceScreen {
    private static final String TAG = "DeviceScreen";

    public int width;
    public int height;
    public int density;

    public DeviceScreen(Context xContext) {
        getNMPDeviceScreen(xContext);
    }

    @Override
    public String toString() {
        return "DeviceScreen : " + "\n" + "size : '" + this.width + "x" + this.height + "'\n" + "density : '" + this.density + "'\n";
    }

    public String toJSONString() {
        // A density of 0 is written as a JSON null, for example
        // {"width":1080,"height":1920,"density":null}.
        String density = (this.density == 0) ? "null" : String.valueOf(this.density);
        return "{" + "\"width\":" + this.width + "," + "\"height\":" + this.height + "," + "\"density\":" + density + "}";
    }

    /**
     * Get the size of the device's screen.
     *
     * @param xContext the context used to retrieve screen size.
     */
    @SuppressWarnings("deprecation")
    private void getNMPDeviceScreen(Context xContext) {
        NMPLog.v(TAG, "Enter");
        WindowManager wm = (WindowManager) xContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display display = wm.getDefaultDisplay();
        // This first reading is the fallback. It supplies densityDpi on every path and the size
        // whenever the later steps are skipped or fail.
        display.getMetrics(displayMetrics);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            NMPLog.d(TAG, "Getting Screen Dimensions via getRealMetrics");
            // getRealMetrics reports the full display size, without the system decorations
            // subtracted.
            display.getRealMetrics(displayMetrics);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Use unofficial APIs to retrieve size, as
            // the API available does not return the whole
            // size of the screen
            NMPLog.d(TAG, "Getting Screen Dimensions via getRaw[Height/Width]");
            // If either reflective lookup or call throws, both pixel fields keep their getMetrics
            // values.
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");

                int realWidth = (Integer) mGetRawW.invoke(display);
                int realHeight = (Integer) mGetRawH.invoke(display);

                displayMetrics.widthPixels = realWidth;
                displayMetrics.heightPixels = realHeight;
            } catch (Exception xException) {
                NMPLog.e(TAG, "Unable to get Screen Dimensions via getRaw[Height/Width] :" + xException.getMessage());
            }
        }

        // The Point only carries the chosen width and height into the fields.
        Point size = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
        this.width = size.x;
        this.height = size.y;

        this.density = displayMetrics.densityDpi;
        NMPLog.v(TAG, "Leave");
    }
}
