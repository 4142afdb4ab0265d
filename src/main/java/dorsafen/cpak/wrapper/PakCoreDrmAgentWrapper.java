/*
 * Java-side proxy for a DRM agent whose behaviour sits entirely behind JNI: apart from the
 * constructor and finalize, every method is declared native and overrides PakCoreDrmAgent. The
 * object holds only a long handle passed in at construction, and finalization hands it back
 * through releaseJniResource. Results come back as API types such as PakCoreDrmEntitlement and
 * PakCoreHomeDomainsInformation, which the other wrapper classes in this package extend. There is
 * no Java logic between initialize, prefetch, import and the listener add/remove pairs, so no call
 * order among them is enforced on the Java side.
 */
package dorsafen.cpak.wrapper;

import java.util.Calendar;
import java.util.List;

import dorsafen.cpak.api.IPakCoreCommunicationStatus;
import dorsafen.cpak.api.IPakCoreLicense;
import dorsafen.cpak.api.IPakCoreNotifListener;
import dorsafen.cpak.api.IPakCorePakState;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreDrmEntitlement;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.cpak.api.PakCoreHomeDomainsInformation;

/**
 * Package-private: Java code outside dorsafen.cpak.wrapper cannot name or construct it and sees
 * instances only as PakCoreDrmAgent.
 */
class PakCoreDrmAgentWrapper extends PakCoreDrmAgent{
	
	/**
	 * Opaque native handle given at construction; no Java code in this class reads or changes it
	 * after the constructor.
	 */
	private long nativeReference;
	
	public PakCoreDrmAgentWrapper(long nativeRef){
		nativeReference = nativeRef;
	}
	
	/**
	 * Runs when the object is garbage collected. The superclass finalizer runs first, then the
	 * native handle is released. Both calls share one try block, so a Throwable from
	 * super.finalize() skips releaseJniResource. Any Throwable is printed and swallowed rather
	 * than propagated.
	 */
	protected void finalize (){
		try{
			super.finalize();
			releaseJniResource();
		}
		catch (Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Public, so it can be called directly as well as from finalize; no Java flag records whether
	 * it has already run.
	 */
	public native void releaseJniResource();

	@Override
	public native String getMetadata(String key);

	@Override
	public native IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus();

	@Override
	public native String getLastHttpStatus();

	@Override
	public native String getLastGlobalError();

	@Override
	public native List<PakCoreDrmEntitlement> generateListofDrmEntitlements(
			byte[] streamContent, String keyId, boolean checkPurchasedStatus);

	@Override
	public native List<PakCoreDrmSession> getDrmSessions();

	@Override
	public native void setUserAgent(String userAgent);

	@Override
	public native void silentInitialize(String gatewayUrl, String login,
			String password, boolean checkClockConsistency);

	@Override
	public native void initialize(String gatewayUrl);

	@Override
	public native String getInitializationPayloadForServer();

	@Override
	public native String getInitializationPayloadForServer(String gatewayUrl);

	@Override
	public native List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(
			boolean checkPurchasedStatus);

	@Override
	public native List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(
			byte[] streamContent, String keyId);

	@Override
	public native void eraseStoredEntitlements();

	@Override
	public native void eraseStoredEntitlements(
			List<PakCoreDrmEntitlement> entitlements);

	/**
	 * Each add method returns a boolean while its matching remove method returns void; what the
	 * boolean reports is decided by the native implementation.
	 */
	@Override
	public native boolean addSessionsChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native void removeSessionsChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native boolean addStorageErrorListener(IPakCoreNotifListener listener);

	@Override
	public native void removeStorageErrorListener(IPakCoreNotifListener listener);

	@Override
	public native boolean addPrefetchLicensesStateChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native void removePrefetchLicensesStateChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native boolean addPakStateChangedListener(IPakCoreNotifListener listener);

	@Override
	public native void removePakStateChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native boolean addHomeDomainsChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native void removeHomeDomainsChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native PakCoreHomeDomainsInformation getHomeDomainsInformation();

	@Override
	public native IPakCorePakState getState();

	@Override
	public native boolean prefetchLicenses(String licensesPayload,
			String gatewayUrl, String httpProxy, boolean checkMetadata);

	@Override
	public native String getPrefetchLicensesPayloadForServer(
			String contentMetadata);

	@Override
	public native boolean addLicenseImportationStateChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native void removeLicenseImportationStateChangedListener(
			IPakCoreNotifListener listener);

	@Override
	public native boolean importLicenses(List<IPakCoreLicense> licensesList,
			boolean checkClockConsistency);

	@Override
	public native EPakStorageError getLastStorageError();

	@Override
	public native ELicenseImportationState getLicenseImportationState();

	@Override
	public native ELicensePrefetchingState getLicensePrefetchingState();

	@Override
	public native Calendar getSecureTime();

	@Override
	public native String getDeviceUniqueId();

	@Override
	public native String getDeviceId();

	@Override
	public native String getServerPrivateData();

}
