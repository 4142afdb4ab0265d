/*
 * Holds a download's asset data in package-private fields that the download package fills, with
 * public getters for reading. The copy constructor builds a new MediaInfo for each entry and a new
 * playlist list, so a copy's array and list can change without touching the source's.
 */
package dorsafen.nmp.sdk.download;

import java.util.ArrayList;

/**
 * What a download holds: its PRM content id and syntax (empty when clear), duration, segment
 * count, its media and the media playlists still to prepare.
 */
public class Asset {
    String mContentID;
    String mPRMSynatx;
    int mDuration;
    int mNumbersOfSegments;
    int mIDInDBTable;
    MediaInfo[] mMediasInfo;
    ArrayList<Playlist.MediaTrack> mMediaPlaylists;
    int mCurMediaIndex;

    Asset() {
    }

    /**
     * Scalars are copied directly; a null media array or a null playlist list stays null in the
     * copy.
     */
    Asset(Asset other) {
        mContentID = other.mContentID;
        mPRMSynatx = other.mPRMSynatx;
        mDuration = other.mDuration;
        mNumbersOfSegments = other.mNumbersOfSegments;
        mIDInDBTable = other.mIDInDBTable;
        if (other.mMediasInfo != null) {
            mMediasInfo = new MediaInfo[other.mMediasInfo.length];
            for (int i = 0; i < mMediasInfo.length; i++) {
                mMediasInfo[i] = new MediaInfo(other.mMediasInfo[i]);
            }
        }
        if (other.mMediaPlaylists != null) {
            // The ArrayList copy is shallow: both lists share the same MediaTrack objects.
            mMediaPlaylists = new ArrayList<Playlist.MediaTrack>(other.mMediaPlaylists);
        }
        mCurMediaIndex = other.mCurMediaIndex;
    }

    public MediaInfo[] getMediaInfo() {
        return mMediasInfo;
    }

    public boolean isProtected() {
        // Protected means a non-empty content id; a null or empty id reads as clear content.
        return mContentID != null && !mContentID.isEmpty();
    }

    public String getPRMContentID() {
        return mContentID;
    }

    public String getPRMSyntax() {
        return mPRMSynatx;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getNumberOfSegments() {
        return mNumbersOfSegments;
    }
}
