/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

import java.util.Calendar;
import java.util.List;

/**
 * Declares the agent's operations with no behaviour of its own; PakCore.start supplies
 * UnlicensedDrmAgent, the only implementation in this document.
 */
public abstract class PakCoreDrmAgent {
    public enum EPakState implements IPakCorePakState {
        INITIALIZING, READY, ERROR_CONNECTION_REQUIRED, FATAL_ERROR, FATAL_ERROR_OPERATOR
    }

    /**
     * With no constants, null is the only value any implementation can return from
     * getLastStorageError.
     */
    public enum EPakStorageError {
    }

    public enum ELicenseImportationState {
        UNSTARTED, IN_PROGRESS, DONE
    }

    public enum ELicensePrefetchingState {
        UNSTARTED, IN_PROGRESS, DONE, ERROR_COMMUNICATION_FAILED
    }

    public abstract String getMetadata(String key);

    public abstract IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus();

    public abstract String getLastHttpStatus();

    public abstract String getLastGlobalError();

    public abstract List<PakCoreDrmEntitlement> generateListofDrmEntitlements(byte[] streamContent,
            String keyId, boolean checkPurchasedStatus);

    public abstract List<PakCoreDrmSession> getDrmSessions();

    public abstract void setUserAgent(String userAgent);

    public abstract void silentInitialize(String serverUrl, String protectedData, String clearData,
            boolean persistLicenses);

    public abstract void initialize(String payload);

    public abstract String getInitializationPayloadForServer();

    public abstract String getInitializationPayloadForServer(String serverUrl);

    public abstract List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(boolean expiredOnly);

    public abstract List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(byte[] streamContent,
            String keyId);

    public abstract void eraseStoredEntitlements();

    public abstract void eraseStoredEntitlements(List<PakCoreDrmEntitlement> entitlements);

    public abstract boolean addSessionsChangedListener(IPakCoreNotifListener listener);

    public abstract void removeSessionsChangedListener(IPakCoreNotifListener listener);

    public abstract boolean addStorageErrorListener(IPakCoreNotifListener listener);

    public abstract void removeStorageErrorListener(IPakCoreNotifListener listener);

    public abstract boolean addPrefetchLicensesStateChangedListener(IPakCoreNotifListener listener);

    public abstract void removePrefetchLicensesStateChangedListener(IPakCoreNotifListener listener);

    public abstract boolean addPakStateChangedListener(IPakCoreNotifListener listener);

    public abstract void removePakStateChangedListener(IPakCoreNotifListener listener);

    public abstract boolean addHomeDomainsChangedListener(IPakCoreNotifListener listener);

    public abstract void removeHomeDomainsChangedListener(IPakCoreNotifListener listener);

    public abstract PakCoreHomeDomainsInformation getHomeDomainsInformation();

    public abstract IPakCorePakState getState();

    public abstract boolean prefetchLicenses(String protectedData, String clearData, String serverUrl,
            boolean persist);

    public abstract String getPrefetchLicensesPayloadForServer(String contentMetadata);

    public abstract boolean addLicenseImportationStateChangedListener(IPakCoreNotifListener listener);

    public abstract void removeLicenseImportationStateChangedListener(IPakCoreNotifListener listener);

    public abstract boolean importLicenses(List<IPakCoreLicense> licenses, boolean persist);

    public abstract EPakStorageError getLastStorageError();

    public abstract ELicenseImportationState getLicenseImportationState();

    public abstract ELicensePrefetchingState getLicensePrefetchingState();

    public abstract Calendar getSecureTime();

    public abstract String getDeviceUniqueId();

    public abstract String getDeviceId();

    public abstract String getServerPrivateData();
}
