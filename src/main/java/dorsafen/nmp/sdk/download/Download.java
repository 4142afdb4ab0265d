/*
 * Describes one download with package-private fields that the package sets, and public getters.
 * The copy constructor copies every field and builds a new Asset through Asset's copy constructor,
 * so a copy that has been handed out can be read while the original keeps changing. Equality and
 * the hash both rest only on the UUID.
 */
package dorsafen.nmp.sdk.download;

/**
 * A download: its UUID, source and local URIs, state, timing and asset. Listeners get copies;
 * two downloads are equal when their UUIDs are.
 */
public class Download {
    String mUUID;
    String mURI;
    String mLocalURI;
    /**
     * A new download starts in STATE_PREPARING with ERROR_UNKNOWN as its reason until the package
     * sets other values.
     */
    DownloadState mState = DownloadState.STATE_PREPARING;
    DownloadError mReason = DownloadError.ERROR_UNKNOWN;
    int mStartTime;
    int mTimeElapsed;
    int mTimeRemaining;
    int mBitrateEstimate;
    String mPrivateMetadata;
    boolean mIsmp4;
    Asset mAsset = new Asset();

    Download(String uuid, String uri) {
        mUUID = uuid;
        mURI = uri;
        // A null URI leaves mIsmp4 false without calling Parser.isMp4Url.
        mIsmp4 = uri != null && Parser.isMp4Url(uri);
    }

    Download(Download other) {
        mUUID = other.mUUID;
        mURI = other.mURI;
        mLocalURI = other.mLocalURI;
        mState = other.mState;
        mReason = other.mReason;
        mStartTime = other.mStartTime;
        mTimeElapsed = other.mTimeElapsed;
        mTimeRemaining = other.mTimeRemaining;
        mBitrateEstimate = other.mBitrateEstimate;
        mPrivateMetadata = other.mPrivateMetadata;
        mIsmp4 = other.mIsmp4;
        mAsset = new Asset(other.mAsset);
    }

    @Override
    public boolean equals(Object other) {
        // A null UUID matches no download, because the check needs this UUID to be non-null before
        // it compares.
        return other instanceof Download && mUUID != null && mUUID.equals(((Download) other).mUUID);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null UUID, which keeps equal UUIDs on equal hashes.
        return mUUID == null ? 0 : mUUID.hashCode();
    }

    public String getUUID() {
        return mUUID;
    }

    public DownloadState getState() {
        return mState;
    }

    public DownloadError getError() {
        return mReason;
    }

    public String getURI() {
        return mURI;
    }

    public String getlocalURI() {
        return mLocalURI;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public int getTimeElapsed() {
        return mTimeElapsed;
    }

    public int getTimeRemaining() {
        return mTimeRemaining;
    }

    public int getBitrateEstimate() {
        return mBitrateEstimate;
    }

    public Asset getAsset() {
        return mAsset;
    }
}
