/*
 * Stand-in for the Cast framework's shared context, which needs Google Play services (absent under
 * Robolectric): the shared CastContext is there, with a session manager that never has a session,
 * so nothing is cast and playback stays on the local player.
 */
package cast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(CastContext.class)
public class ShadowCastContext {
    private static CastContext shared;
    private final SessionManager sessionManager = Shadow.newInstanceOf(SessionManager.class);

    @Implementation
    protected static CastContext getSharedInstance() {
        if (shared == null) shared = Shadow.newInstanceOf(CastContext.class);
        return shared;
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessionManager;
    }
}
