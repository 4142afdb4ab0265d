/*
 * Reads a route's presentation display, giving its toString text or null when the route has none,
 * and reports whether that display carries the secure flag.
 */
package dorsafen.nmp.sdk.oc;

import android.annotation.TargetApi;
import android.media.MediaRouter;
import android.view.Display;

@TargetApi(17)
public class RouteInfo {
    public boolean isDisplaySecure(MediaRouter.RouteInfo xInfo){
        Display d = xInfo.getPresentationDisplay();
        // A missing display counts as not secure.
        if (d != null && (d.getFlags() & Display.FLAG_SECURE) == Display.FLAG_SECURE) {
            return true;
        }
        return false;
    }

    public String getPresentationDisplay(MediaRouter.RouteInfo xInfo){
        Display d = xInfo.getPresentationDisplay();
        if (d != null){
            return d.toString();
        }
        return null;
    }

}
