/*
 * JNI-backed view of one DRM entitlement: every property getter, both payload builders,
 * requestLicense and setEntitlement are native methods working against the long handle supplied at
 * construction. The handle is handed back through releaseJniResource when the object is finalized.
 */
package dorsafen.cpak.wrapper;

import java.util.Calendar;

import dorsafen.cpak.api.IPakCoreCommunicationStatus;
import dorsafen.cpak.api.IPakCoreEntitlementState;
import dorsafen.cpak.api.PakCoreDrmEntitlement;

class PakCoreDrmEntitlementWrapper extends PakCoreDrmEntitlement {

	/**
	 * Opaque native handle; it is set once in the constructor and never read or changed by Java
	 * code here.
	 */
	private long nativeReference;

	public PakCoreDrmEntitlementWrapper(long nativeRef) {
		nativeReference = nativeRef;
	}

	/**
	 * Unlike the agent wrapper, this releases the native handle before the superclass finalizer
	 * runs. A Throwable from releaseJniResource therefore also skips super.finalize(). It is
	 * printed and not rethrown.
	 */
	protected void finalize() {
		try {
			releaseJniResource();
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public native void releaseJniResource();

	@Override
	public native String getKeyId();

	@Override
	public native String getContentId();

	@Override
	public native Calendar getCreationDate();

	@Override
	public native Calendar getExpirationDate();

	@Override
	public native boolean isViewingWindowRelative();

	@Override
	public native int getViewingWindowDuration();

	@Override
	public native Calendar getFirstVisualizationDate();

	@Override
	public native String getStandardUsageRules();

	@Override
	public native String getOperatorUsageRules();

	@Override
	public native String getContentName();

	@Override
	public native String getSpecificMetadata();

	@Override
	public native int getRelatedHomeDomainKeyIndex();

	@Override
	public native String getRelatedHomeDomainName();

	@Override
	public native IPakCoreEntitlementState getState();

	@Override
	public native IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus();

	@Override
	public native String getLastHttpStatus();

	@Override
	public native String getEntitlementPayloadForServer();

	@Override
	public native String getEntitlementPayloadForServer(
			String contentMetadataStringList);

	@Override
	public native boolean requestLicense(String licensesPayload,
			String gatewayUrl, String httpProxy);

	@Override
	public native String getServerPrivateData();

	@Override
	public native boolean isPersisted();

	@Override
	public native String generatePrmSyntax();

	@Override
	public native void setEntitlement(String strToParse,
			String contentMetadataStringList);

}
