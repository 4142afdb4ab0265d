package dorsafen.nmp.sdk;

/**
 * A caption: its type (1, 2 and 9 are images, 3, 5 to 8 and 10 are text; 8 comes from SRT),
 * its begin and end in milliseconds and its TTML document.
 */
public class NMPTimedText {
    protected int mType;
    protected long mBeginTime;
    protected long mEndTime;
    protected String mXML;

    public NMPTimedText(int type, long beginTime, long endTime, String xml) {
        mType = type;
        mBeginTime = beginTime;
        mEndTime = endTime;
        mXML = xml;
    }

    public NMPTimedText(NMPTimedText other) {
        this(other.mType, other.mBeginTime, other.mEndTime, other.mXML);
    }

    public int getType() {
        return mType;
    }

    public String getXML() {
        return mXML;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }
}
