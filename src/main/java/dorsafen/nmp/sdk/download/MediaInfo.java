/*
 * Describes one downloadable rendition: its bitrate, resolution, URI, selection flag and download
 * progress counters. Constructors and setters are protected, so only package or subclass code
 * fills it in, while outside callers get read-only getters.
 */
package dorsafen.nmp.sdk.download;

@SuppressWarnings("JavadocReference")
public class MediaInfo {
    protected int mBitrate = 0;
    protected String mResolution = "";
    protected long mTotalSizeInBytesEstimate = 0;
    protected long mTotalSizeInBytesDownloaded = 0;
    protected int mNumberOfSegmentsDownloaded = 0;
    protected boolean mSelected = false;
    protected String mURI = null;
    
    protected MediaInfo(int xBitrate,String xResolution,String xURI){
        this.mBitrate = xBitrate;
        this.mResolution = xResolution;
        this.setUri(xURI);
    }

    /**
     * Copies every field, including progress and selection, so the copy starts in exactly the
     * state of the source.
     */
    protected MediaInfo(MediaInfo in) {
        this.mBitrate = in.mBitrate;
        this.mResolution = in.mResolution;
        this.mTotalSizeInBytesEstimate = in.mTotalSizeInBytesEstimate;
        this.mTotalSizeInBytesDownloaded = in.mTotalSizeInBytesDownloaded;
        this.mNumberOfSegmentsDownloaded = in.mNumberOfSegmentsDownloaded;
        this.mSelected = in.mSelected;
        this.setUri(in.mURI);
    }

    public final int getBitrate() {
        return mBitrate;
    }

    public final String getResolution() {
        return mResolution;
    }

    /**
     * Returns -1 when the long estimate is negative or above Integer.MAX_VALUE. For example,
     * 3,000,000,000 bytes gives -1, so large totals need getTotalSizeEstimateWithLong.
     */
    public final int getTotalSizeEstimate() {
        int value = -1;
        if (mTotalSizeInBytesEstimate >= 0 && mTotalSizeInBytesEstimate <= Integer.MAX_VALUE) {
            value = (int) mTotalSizeInBytesEstimate;
        }

        return value;
    }

    public final long getTotalSizeEstimateWithLong() {
        return mTotalSizeInBytesEstimate;
    }

    /**
     * Applies the same -1 clamping as getTotalSizeEstimate to the downloaded byte count.
     */
    public final int getTotalSizeDownload() {
        int value = -1;
        if (mTotalSizeInBytesDownloaded >= 0 && mTotalSizeInBytesDownloaded <= Integer.MAX_VALUE) {
            value = (int) mTotalSizeInBytesDownloaded;
        }

        return value;
    }

    public final long getTotalSizeDownloadWithLong() {
        return mTotalSizeInBytesDownloaded;
    }

    public final int getNumberOfSegmentsDownloaded() {
        return mNumberOfSegmentsDownloaded;
    }

    @Override
    public final String toString() {
        // The URI is not included in this text.
        return "MediaInfo birate: "
                + this.mBitrate
                + "\nresolution: "
                + this.mResolution
                + "\nselected: "
                + this.mSelected
                + "\ntotalSizeInBytesEstimate: "
                + this.mTotalSizeInBytesEstimate
                + "\ntotalSizeInBytesDownloaded: "
                + this.mTotalSizeInBytesDownloaded
                + "\nnumberOfSegmentsDownloaded: "
                + this.mNumberOfSegmentsDownloaded;
    }

    protected void setUri(String uri) {
        mURI = uri;
    } 

    protected void setTotalSizeInBytesEstimate(long totalSizeInBytesEstimate) {
        this.mTotalSizeInBytesEstimate = totalSizeInBytesEstimate;
    }

    protected void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    protected void setNumberOfSegmentsDownloaded(int number) {
        this.mNumberOfSegmentsDownloaded = number;
    }
}
