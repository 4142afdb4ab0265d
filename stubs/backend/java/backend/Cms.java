/*
 * Stand-in for the app's backend (not the real service): the CMS files, configuration.json and
 * views.json, as the data folder holds them.
 */
package backend;

import static backend.Backend.load;
import static backend.Backend.ok;
import static backend.Backend.on;

final class Cms {
    static void routes() {
        on("config.example", "GET", "/configuration.json", r -> ok(load("configuration.json").getAsJsonObject().get("body")));
        on("cms.tvprovider.example", "GET", "/views.json", r -> ok(load("views.json").getAsJsonObject().get("body")));
    }
}
