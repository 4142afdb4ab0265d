/*
 * Holds one playlist segment: its duration, an optional byte range (length and offset, flagged by
 * mIsByterange), its resolved URI and its local file name. Playlist's parser fills the
 * package-private fields directly. Of the constructors, only the (int, long, long) form sets the
 * byte-range flag. toString prints every field except mFileName.
 */
package dorsafen.nmp.sdk.download;

public class Segment {
	boolean mIsByterange = false;
	int mDuration = 0;
	long mLength = 0, mOffset = 0;
	String mAbsoluteURI = null;
	String mFileName = "";

	public Segment() {

	}

	public Segment(int xDuration) {
		this.mDuration = xDuration;
	}

	public Segment(int xDuration, long xLength, long xOffset) {
		this.mIsByterange = true;
		mDuration = xDuration;
		mLength = xLength;
		mOffset = xOffset;
	}

	public Segment(int xDuration, String xAbsoluteURI, String xFileName) {
		this.mDuration = xDuration;
		this.mAbsoluteURI = xAbsoluteURI;
		this.mFileName = xFileName;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Segment duration: ").append(mDuration);
		sb.append("\n");
		sb.append("isByterange: ").append(mIsByterange);
		sb.append("\n");
		sb.append("Length: ").append(mLength);
		sb.append("\n");
		sb.append("Offset: ").append(mOffset);
		sb.append("\n");
		sb.append("absoluteURI: ").append(mAbsoluteURI);
		return sb.toString();
	}
}
