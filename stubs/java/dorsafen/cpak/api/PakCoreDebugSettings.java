/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

public class PakCoreDebugSettings {
    public enum EPakCoreDebugLevel {
        WARNING
    }

    IPakCoreLogProvider logProvider;
    EPakCoreDebugLevel level = EPakCoreDebugLevel.WARNING;

    public void setLogProvider(IPakCoreLogProvider provider) {
        logProvider = provider;
    }

    public void setLevel(EPakCoreDebugLevel level) {
        this.level = level;
    }

    void warn(String message) {
        if (logProvider != null) {
            logProvider.log(EPakCoreDebugLevel.WARNING, message);
        }
    }
}
