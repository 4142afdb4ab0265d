/*
 * Stand-in for the insight agent's collector (not the real service): it takes the playback events
 * and metrics the agent posts as JSON (the URL is res/raw/analytics's insightCollectorURL) and keeps
 * them in memory, in arrival order, for the caller to read back.
 */
package backend;

import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.on;

import java.util.ArrayList;
import java.util.List;

public final class Collector {
    private static final List<String> RECEIVED = new ArrayList<>();

    static void routes() {
        on("insight.example", "POST", "/api/v1/(playback_events|playback_metrics)", r -> {
            synchronized (RECEIVED) {
                RECEIVED.add(r.group(1) + " " + r.header("X-Operator-Id") + " " + r.body);
            }
            return ok(obj("status", "ok"));
        });
    }

    /** What arrived so far: "<endpoint> <X-Operator-Id> <body>" each. */
    public static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }
}
