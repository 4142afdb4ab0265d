/*
 * Keeps external subtitle tracks as caption arrays keyed by language and pushes the matching
 * caption to the player as playback time advances. addTimedTexts registers a language with a
 * track, selectOrDeselectTrack picks a track by its language, and setProgress places
 * mCurrentCaption at the last caption already begun. While playing, an UPDATE_SUBTITLE message
 * runs updateSubtitle, which posts through the bridge and returns the wait until the next caption
 * begins, so the handler reschedules itself. pause, seekTo, reset and a change of selection cancel
 * pending messages.
 */
package dorsafen.nmp.sdk.caption.external;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;
import dorsafen.nmp.sdk.NMPTrackInfo;

public class SubtitleController {
    private static final String TAG = "SubtitleController";

    protected static final int UPDATE_SUBTITLE = 2;

    protected Handler mHandler;

    private MediaPlayerBridge mMediaPlayerBridge = null;
    private ArrayList<NMPTrackInfo> mTracks = new ArrayList<NMPTrackInfo>();
    /**
     * Keyed by language; the selected captions are looked up through mSelectedTrack, so a track
     * and its captions share one language string.
     */
    protected HashMap<String, NMPTimedText[]> mCaptions = new HashMap<String, NMPTimedText[]>();
    protected String mSelectedTrack = null;
    /**
     * Index into the selected array of the last caption whose begin time is not after the
     * position, or 0 when none has begun.
     */
    protected int mCurrentCaption = 0;
    protected boolean mPlaying = false;
    /**
     * False once the position is past the last caption's begin time; start then sends no update.
     */
    protected boolean mValid = false;

    /**
     * Interface definition of the communication between
     * Controller and MediaPlayer.
     */
    public interface MediaPlayerBridge {
        public int getCurrentPosition();
        public void postTimedText(NMPTimedText timedText);
    }

    public SubtitleController(MediaPlayerBridge mediaPlayerBridge) {
        mMediaPlayerBridge = mediaPlayerBridge;
        // Created without a Looper, so messages run on the thread that built the controller. A
        // positive delay schedules the next run; zero or less ends the chain until start or a new
        // selection sends another message.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_SUBTITLE:
                        int delay = updateSubtitle();
                        if (delay > 0) {
                            sendEmptyMessageDelayed(UPDATE_SUBTITLE, delay);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void addTimedTexts(String lang, NMPTimedText[] texts) {
        NMPLog.d(TAG, "Enter with language " + lang);
        if (mCaptions.containsKey(lang)) {
            NMPLog.w(TAG, lang + " is existed, remove old firstly");
            mCaptions.remove(lang);
            // Only the first track with this language is removed, and the loop breaks at once
            // because iterating on after removing from the list would throw
            // ConcurrentModificationException.
            for (NMPTrackInfo xTrack : mTracks) {
                if (xTrack.getLanguage().equals(lang)) {
                    mTracks.remove(xTrack);
                    break;
                }
            }
        }
        mCaptions.put(lang, texts);
        NMPTrackInfo track = new NMPTrackInfo(3,
                5, "", lang, "", false);
        mTracks.add(track);
        NMPLog.d(TAG, "Leave");
    }

    public ArrayList<NMPTrackInfo> getTracks() {
        // Returns the live list, so later adds and reset show in what callers hold.
        return mTracks;
    }

    private boolean isExternalTrack(NMPTrackInfo xTrack) {
        if (mTracks != null) {
            for (NMPTrackInfo subtitleTrack : mTracks) {
                // Compared by reference, so only track objects taken from getTracks are accepted,
                // not equal copies.
                if (xTrack == subtitleTrack) {
                    return true;
                }
            }
        }
        return false;
    }

     /**
      * Returns false for an unknown or already selected track; otherwise true, even when
      * deselecting a track that was not selected, which changes nothing.
      */
     public boolean selectOrDeselectTrack(NMPTrackInfo xTrack, boolean select) {
        boolean result = false;
        NMPLog.d(TAG, "Enter");
        if (!isExternalTrack(xTrack)) {
            NMPLog.e(TAG, "Subtitle Track does not exist");
            return result;
        }

        NMPTrackInfo track = xTrack;
        if (select) {
            if (track.getLanguage().equals(mSelectedTrack)) {
                NMPLog.w(TAG, "Leave with already selected");
                return result;
            }

            // Drop the previous selection before switching to another track
            if (mSelectedTrack != null) {
                mHandler.removeMessages(UPDATE_SUBTITLE);
                for (NMPTrackInfo oldTrack : mTracks) {
                    if (oldTrack.getLanguage().equals(mSelectedTrack)) {
                        oldTrack.setActive(false);
                    }
                }
                mSelectedTrack = null;
            }
            track.setActive(true);
            mSelectedTrack = track.getLanguage();
            // An update is sent only if playback is running and a caption remains at or after the
            // current position.
            mValid = setProgress(mMediaPlayerBridge.getCurrentPosition());
            if (mPlaying && mValid) {
                mHandler.sendEmptyMessage(UPDATE_SUBTITLE);
            }
        } else if (track.getLanguage().equals(mSelectedTrack)) {
            track.setActive(false);
            mHandler.removeMessages(UPDATE_SUBTITLE);
            mSelectedTrack = null;
        }

        NMPLog.d(TAG, "Leave");
        result = true;
        return result;
    }

    public void start() {
        NMPLog.d(TAG, "Enter");
        mPlaying = true;
        if ((mSelectedTrack != null) && mValid) {
            mHandler.sendEmptyMessage(UPDATE_SUBTITLE);
        }
        NMPLog.d(TAG, "Leave");
    }

    public void pause() {
        NMPLog.d(TAG, "Enter");
        mPlaying = false;
        if (mSelectedTrack != null) {
            mHandler.removeMessages(UPDATE_SUBTITLE);
        }
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Only moves the index; it sends no update message itself.
     */
    public void seekTo(int msec) {
        NMPLog.d(TAG, "Enter with msec " + msec);
        if (mSelectedTrack != null) {
            mHandler.removeMessages(UPDATE_SUBTITLE);
            mValid = setProgress(msec);
        }
        NMPLog.d(TAG, "Leave");
    }

    public void reset() {
        mHandler.removeMessages(UPDATE_SUBTITLE);
        mTracks.clear();
        mCaptions.clear();
        mSelectedTrack = null;
        mCurrentCaption = 0;
        mPlaying = false;
        mValid = false;
    }

    private boolean setProgress(int msec) {
        NMPLog.d(TAG, "Enter with msec " + msec);
        NMPTimedText[] captionArray = mCaptions.get(mSelectedTrack);
        if (captionArray.length == 0) {
            NMPLog.w(TAG, "Leave with no subtitle any more");
            return false;
        }
        // the index may come from a longer, previously selected track
        if (mCurrentCaption >= captionArray.length) {
            mCurrentCaption = 0;
        }
        int startIndex = mCurrentCaption;
        int endIndex = mCurrentCaption;
        // last subtitle has expired
        if (msec > captionArray[captionArray.length - 1].getBeginTime()) {
            NMPLog.w(TAG, "Leave with no subtitle any more");
            return false;
        }

        // Example with begin times 1000, 5000, 9000 at 6000 ms: from index 2 the scan covers
        // indexes 0 to 1 and ends at 1; from index 0 it scans forward and also ends at 1, as 9000
        // is past 6000.
        if (msec < captionArray[mCurrentCaption].getBeginTime()) {
            startIndex = 0;
        } else {
            endIndex = captionArray.length;
        }
        mCurrentCaption = startIndex;
        for (int i = startIndex; i < endIndex; i++) {
            if (captionArray[i].getBeginTime() > msec) {
                break;
            }
            mCurrentCaption = i;
        }
        NMPLog.d(TAG, "Leave with mCurrentCaption " + mCurrentCaption);
        return true;
    }

    private int updateSubtitle() {
        long delay = 0;
        NMPTimedText[] captionArray = mCaptions.get(mSelectedTrack);
        int curPos = mMediaPlayerBridge.getCurrentPosition();
        // Example with begin times 1000, 5000, 9000, index 0 and position 5200: indexes 0 and 1
        // have begun, index 2 gives 3800, so caption 1 is posted if not yet ended, the index moves
        // to 2 and the next run comes 3800 ms later.
        for (int i = mCurrentCaption; i < captionArray.length; i++) {
            delay = captionArray[i].getBeginTime() - curPos;
            if (delay > 0) {
                if (mCurrentCaption != i) {
                    // Enter the blank area between two captions
                    if (captionArray[i - 1].getEndTime() > curPos) {
                        mMediaPlayerBridge.postTimedText(captionArray[i - 1]);
                    }
                    mCurrentCaption = i;
                }
                break;
            }

            // Every caption has begun, so the one at mCurrentCaption is posted and the
            // non-positive delay stops rescheduling.
            if (i == (captionArray.length - 1)) {
                NMPLog.w(TAG, "last frame, i " + i);
                mMediaPlayerBridge.postTimedText(captionArray[mCurrentCaption]);
                break;
            }
        }

        // A delay too large for an int becomes 0, ending the chain instead of wrapping on the
        // cast.
        if (delay > Integer.MAX_VALUE) {
            delay = 0;
        }
        return (int) delay;
    }
}
