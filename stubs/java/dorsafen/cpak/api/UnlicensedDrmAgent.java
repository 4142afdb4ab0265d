/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

import android.provider.Settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The DRM agent as one with no licence answers: it is never initialised, holds no session or
 * entitlement, and every licence, initialisation, prefetch or import request is refused.
 */
class UnlicensedDrmAgent extends PakCoreDrmAgent {
    private final PakCoreAndroidPlatformParameters parameters;
    private final PakCoreDebugSettings debug;
    private final List<IPakCoreNotifListener> listeners = new ArrayList<IPakCoreNotifListener>();
    private IPakCoreCommunicationStatus.EPakCommunicationStatus lastStatus =
            IPakCoreCommunicationStatus.EPakCommunicationStatus.OK;
    private ELicensePrefetchingState prefetchState = ELicensePrefetchingState.UNSTARTED;

    UnlicensedDrmAgent(PakCoreAndroidPlatformParameters parameters, PakCoreDebugSettings debug) {
        this.parameters = parameters;
        this.debug = debug;
    }

    private boolean refuse(String request) {
        lastStatus = IPakCoreCommunicationStatus.EPakCommunicationStatus.ERROR_REQUEST_DENIED;
        debug.warn(request + " refused: no licence");
        return false;
    }

    private boolean listen(IPakCoreNotifListener listener) {
        return listeners.add(listener);
    }

    private void unlisten(IPakCoreNotifListener listener) {
        listeners.remove(listener);
    }

    @Override public String getMetadata(String key) { return null; }
    @Override public IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus() { return lastStatus; }
    @Override public String getLastHttpStatus() { return ""; }
    @Override public String getLastGlobalError() { return lastStatus.name(); }
    @Override public List<PakCoreDrmEntitlement> generateListofDrmEntitlements(byte[] stream, String keyId, boolean check) {
        return Collections.emptyList();
    }
    @Override public List<PakCoreDrmSession> getDrmSessions() { return Collections.emptyList(); }
    @Override public void setUserAgent(String userAgent) { }
    @Override public void silentInitialize(String url, String protectedData, String clearData, boolean persist) {
        refuse("initialisation");
    }
    @Override public void initialize(String payload) { refuse("initialisation"); }
    @Override public String getInitializationPayloadForServer() { return ""; }
    @Override public String getInitializationPayloadForServer(String url) { return ""; }
    @Override public List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(boolean expiredOnly) {
        return Collections.emptyList();
    }
    @Override public List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(byte[] stream, String keyId) {
        return Collections.emptyList();
    }
    @Override public void eraseStoredEntitlements() { }
    @Override public void eraseStoredEntitlements(List<PakCoreDrmEntitlement> entitlements) { }
    @Override public boolean addSessionsChangedListener(IPakCoreNotifListener l) { return listen(l); }
    @Override public void removeSessionsChangedListener(IPakCoreNotifListener l) { unlisten(l); }
    @Override public boolean addStorageErrorListener(IPakCoreNotifListener l) { return listen(l); }
    @Override public void removeStorageErrorListener(IPakCoreNotifListener l) { unlisten(l); }
    @Override public boolean addPrefetchLicensesStateChangedListener(IPakCoreNotifListener l) { return listen(l); }
    @Override public void removePrefetchLicensesStateChangedListener(IPakCoreNotifListener l) { unlisten(l); }
    @Override public boolean addPakStateChangedListener(IPakCoreNotifListener l) { return listen(l); }
    @Override public void removePakStateChangedListener(IPakCoreNotifListener l) { unlisten(l); }
    @Override public boolean addHomeDomainsChangedListener(IPakCoreNotifListener l) { return listen(l); }
    @Override public void removeHomeDomainsChangedListener(IPakCoreNotifListener l) { unlisten(l); }
    @Override public PakCoreHomeDomainsInformation getHomeDomainsInformation() { return null; }
    @Override public IPakCorePakState getState() { return EPakState.ERROR_CONNECTION_REQUIRED; }
    @Override public boolean prefetchLicenses(String protectedData, String clearData, String url, boolean persist) {
        prefetchState = ELicensePrefetchingState.ERROR_COMMUNICATION_FAILED;
        return refuse("licence prefetch");
    }
    @Override public String getPrefetchLicensesPayloadForServer(String metadata) { return ""; }
    @Override public boolean addLicenseImportationStateChangedListener(IPakCoreNotifListener l) { return listen(l); }
    @Override public void removeLicenseImportationStateChangedListener(IPakCoreNotifListener l) { unlisten(l); }
    @Override public boolean importLicenses(List<IPakCoreLicense> licenses, boolean persist) {
        return refuse("licence import");
    }
    @Override public EPakStorageError getLastStorageError() { return null; }
    @Override public ELicenseImportationState getLicenseImportationState() { return ELicenseImportationState.UNSTARTED; }
    @Override public ELicensePrefetchingState getLicensePrefetchingState() { return prefetchState; }
    @Override public Calendar getSecureTime() { return null; }
    @Override public String getDeviceUniqueId() { return getDeviceId(); }
    @Override public String getDeviceId() {
        String id = Settings.Secure.getString(parameters.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
    @Override public String getServerPrivateData() { return ""; }
}
