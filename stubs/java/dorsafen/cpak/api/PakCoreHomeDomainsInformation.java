/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

import java.util.Calendar;
import java.util.List;

public abstract class PakCoreHomeDomainsInformation {
    public abstract Calendar getCreationDate();

    public abstract Calendar getExpirationDate();

    public abstract Calendar getRenewalDate();

    public abstract List<PakCoreHomeDomain> getHomeDomains();
}
