/*
 * Stand-in for the Cast framework's shared context, which needs Google Play services (absent under
 * Robolectric): its session manager, where no Cast session ever starts.
 */
package cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SessionManager.class)
public class ShadowSessionManager {
    @Implementation
    protected CastSession getCurrentCastSession() {
        return null;
    }
}
