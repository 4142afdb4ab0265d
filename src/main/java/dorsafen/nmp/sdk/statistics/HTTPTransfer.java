/*
 * Mutable holder for one payload size, which HTTPProcessing sets and reads back.
 */
package dorsafen.nmp.sdk.statistics;

public class HTTPTransfer {

	private int mPayloadSize;

	public int getPayloadSize() {
		return mPayloadSize;
	}

	public void setPayloadSize(int payloadSize) {
		mPayloadSize = payloadSize;
	}
}
