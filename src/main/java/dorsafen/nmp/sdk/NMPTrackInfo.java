package dorsafen.nmp.sdk;

/**
 * A track of the stream: type (2 audio, 3 timed text, as MediaPlayer.TrackInfo), encoding,
 * MIME type, language, name, and whether it is active. The engine fills them through
 * NMPMediaPlayer.copyTrackInfo; external subtitles add their own.
 */
public class NMPTrackInfo {
    private final int mTrackType;
    private final int mEncodeType;
    private final String mMimeType;
    private final String mLanguage;
    private final String mName;
    private boolean mActive;

    public NMPTrackInfo(int trackType, int encodeType, String mimeType, String language,
                        String name, boolean active) {
        mTrackType = trackType;
        mEncodeType = encodeType;
        mMimeType = mimeType;
        mLanguage = language;
        mName = name;
        mActive = active;
    }

    public int getTrackType() {
        return mTrackType;
    }

    public int getEncodeType() {
        return mEncodeType;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public boolean getActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }
}
