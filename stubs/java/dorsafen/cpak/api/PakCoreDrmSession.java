/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

public abstract class PakCoreDrmSession {
    public enum EDRMSessionStatus {
        WAITING_FOR_ENTITLEMENT, RETRIEVING_LICENSE, OPENED, FAILED, FAILED_NOT_ALLOWED
    }

    public enum EDRMAccess {
        GRANTED, DENIED, DENIED_EXPIRED, DENIED_INVALID_ENTITLEMENT, DENIED_RETRIEVING_LICENSE
    }

    public abstract EDRMSessionStatus getStatus();

    public abstract EDRMAccess getAccess();

    public abstract PakCoreDrmEntitlement getRelatedDrmEntitlement();

    public abstract String getPrivateData();

    public abstract boolean addAccessChangedListener(IPakCoreNotifListener listener);
}
