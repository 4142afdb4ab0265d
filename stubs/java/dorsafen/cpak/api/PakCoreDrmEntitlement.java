/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

import java.util.Calendar;

public abstract class PakCoreDrmEntitlement {
    public enum EEntitlementState implements IPakCoreEntitlementState {
        MISSING, USABLE, UNREADABLE, EXPIRED
    }

    public abstract String getKeyId();

    public abstract String getContentId();

    public abstract Calendar getCreationDate();

    public abstract Calendar getExpirationDate();

    public abstract Calendar getFirstVisualizationDate();

    public abstract boolean isViewingWindowRelative();

    public abstract int getViewingWindowDuration();

    public abstract String getStandardUsageRules();

    public abstract String getOperatorUsageRules();

    public abstract String getContentName();

    public abstract String getSpecificMetadata();

    public abstract int getRelatedHomeDomainKeyIndex();

    public abstract String getRelatedHomeDomainName();

    public abstract IPakCoreEntitlementState getState();

    public abstract IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus();

    public abstract String getLastHttpStatus();

    public abstract String getEntitlementPayloadForServer();

    public abstract String getEntitlementPayloadForServer(String gatewayUrl);

    public abstract boolean requestLicense(String protectedData, String clearData, String serverUrl);

    public abstract String getServerPrivateData();

    public abstract boolean isPersisted();

    public abstract String generatePrmSyntax();

    public abstract void setEntitlement(String contentManagementData, String metadata);
}
