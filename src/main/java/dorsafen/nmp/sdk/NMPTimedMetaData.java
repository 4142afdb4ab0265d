package dorsafen.nmp.sdk;

/**
 * Timed ID3 metadata of the stream and the time, in milliseconds, it belongs to.
 */
public class NMPTimedMetaData {
    private final byte[] mMetaData;
    private final long mTimestamp;

    public NMPTimedMetaData(byte[] metaData, long timestamp) {
        mMetaData = metaData;
        mTimestamp = timestamp;
    }
}
