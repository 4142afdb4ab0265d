/*
 * Records playback analytics for one video view as a list of named, timestamped JSON events. The
 * constructor registers the listener fields on the video view and on the static NetworkStatistics
 * source. Each callback turns a player or network notification into an event through createEvent,
 * and drives the TimeManager that tracks viewing and buffering time. Callers read session metadata
 * with getSessionItems, drain events with getEvents and resetEvents, and call stop to unregister
 * the listeners and clear pending state. selectedBitrateChanged and urlChanged share the bitrate
 * flag and videoURL, so a bitrate change is reported on a later URL change.
 */
package dorsafen.insight.agent;

import android.media.MediaPlayer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import dorsafen.insight.agent.utils.ContentInfoHolder;
import dorsafen.insight.agent.utils.TimeManager;
import dorsafen.insight.agent.utils.UserInfoHolder;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.statistics.HTTPProcessing;
import dorsafen.nmp.sdk.statistics.INetworkStatisticsListener;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to handle the Playback session for each video view
 *
 */
public class PlaybackSession {

    /**
     * TAG labels every log line; WHAT and EXTRA only label the onInfo and onError log lines, and
     * ERROR_TYPE is the property key used in "error" events.
     */
    private static final String TAG = "PlaybackSession";
    private static final String WHAT = "What";
    private static final String EXTRA ="Extra";
    private static final String ERROR_TYPE ="errorType";

    NMPVideoView mVideoView;
    ContentInfoHolder mContentInformation;
    UserInfoHolder mUserInformation;
    JSONObject mPlayerContext;
    private TimeManager mViewingSecondsManager = null;
    /**
     * Holds the events added since the last resetEvents; each entry is an object with a name, a
     * timestamp in epoch milliseconds and string-valued properties.
     */
    JSONArray mPlaybackEventsArray;

    /**
     * Set by selectedBitrateChanged and consumed by urlChanged, which emits at most one
     * selectedBitrateChanged event per set and then clears the flag; stop also clears it.
     */
    private AtomicBoolean mSelectedBitrateChangedReceived;
    /**
     * Content URL captured at the last bitrate selection, kept only when it contains a semicolon;
     * urlChanged compares against it so the URL already current at selection time does not trigger
     * the event.
     */
    private String videoURL;
    /**
     * Recomputed at the start of every urlChanged call before it is read, and read nowhere else.
     */
    private boolean mSendEvent;

    String mSessionId;
    String mPlaybackTimezone;

    /*
     * Constructor for PlaybackSession which sets session ID and Timezone for
     * current playback. Also adds event listeners for Playback state, Errors and network statistics
     */
    public PlaybackSession(JSONObject xPlayerContext, ContentInfoHolder xContentInformation,
            UserInfoHolder xUserInformation, NMPVideoView xVideoView) {
        mPlaybackEventsArray = new JSONArray();
        mSessionId = "";
        mPlaybackTimezone = "";
        mSelectedBitrateChangedReceived = new AtomicBoolean();
        videoURL = "";
        mSendEvent = false;

        // Each instance gets a new random session id, and the timezone is the device default zone
        // ID at construction time.
        mSessionId = UUID.randomUUID().toString();
        mPlaybackTimezone = TimeZone.getDefault().getID();
        mVideoView = xVideoView;
        // The TimeManager is created before any listener is registered because the callbacks use
        // it as soon as they fire; the listener fields are initialised before this constructor
        // body runs, so they are non-null here.
        mViewingSecondsManager = new TimeManager();
        // Event types: 1 info, 2 error, 3 completion, 4 seek complete, 5 playback
        mVideoView.addEventListener(1, mOnInfoListener);
        mVideoView.addEventListener(2, mOnErrorListener);
        mVideoView.addEventListener(3, mOnCompletionListener);
        mVideoView.addEventListener(4, mOnSeekCompleteListener);
        mVideoView.addEventListener(5, mOnPlaybackListener);
        // The network listener is registered on a static source, and within this class it is
        // removed only in stop.
        NetworkStatistics.addEventListener(mNetworkStatisticsListener);

        mPlayerContext = xPlayerContext;
        mContentInformation = xContentInformation;
        mUserInformation = xUserInformation;
    }

    /**
     * contentInformation must be non-null because toJSON is called on it unchecked, while userInfo
     * is simply omitted when null. A JSONException is logged and the object built up to that point
     * is returned.
     */
    public JSONObject getSessionItems() {
        JSONObject sessionItems = new JSONObject();
        try {
            sessionItems.put("sessionId", mSessionId);
            sessionItems.put("playbackTimezone", mPlaybackTimezone);
            sessionItems.put("contentInformation", mContentInformation.toJSON());
            if (mUserInformation != null) {
                sessionItems.put("userInfo", mUserInformation.toJSON());
            }
            sessionItems.put("playerContext", mPlayerContext);
        } catch (JSONException e) {
            NMPLog.e(TAG, "Error getting session Items" + e.getLocalizedMessage());
        }
        return sessionItems;

    }

    public NMPVideoView getVideoView() {
        return mVideoView;
    }

    public TimeManager getTimeManager() {
        return mViewingSecondsManager;
    }

    /**
     * Returns the live array, so events created afterwards keep appearing in it until resetEvents
     * swaps in a new array; after that, the old reference no longer grows.
     */
    public JSONArray getEvents() {
        return mPlaybackEventsArray;
    }

    public void resetEvents() {
        mPlaybackEventsArray = new JSONArray();
    }

    /**
     * Events not collected through getEvents before this call are discarded by the resetEvents at
     * the end.
     */
    public void stop() {
        mVideoView.removeEventListener(1, mOnInfoListener);
        mVideoView.removeEventListener(2, mOnErrorListener);
        mVideoView.removeEventListener(3, mOnCompletionListener);
        mVideoView.removeEventListener(4, mOnSeekCompleteListener);
        mVideoView.removeEventListener(5, mOnPlaybackListener);
        mVideoView.removeEventListener(5, mOnPlaybackListener);
        NetworkStatistics.removeEventListener(mNetworkStatisticsListener);

        mSelectedBitrateChangedReceived.set(false);
        videoURL = "";

        resetEvents();
    }

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            NMPLog.d(TAG, WHAT +": (onInfo) " + what + "," + EXTRA + ": " + extra);

            Map mEventProperties = new HashMap();

            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The first rendered frame starts the view clock and produces two events:
                    // "playing", then "timeToVideoStart" carrying the video view's start time.
                    mViewingSecondsManager.startViewTime();
                    createEvent("playing", mEventProperties);
                    // createEvent empties the map it is given, so the same map can be reused here
                    // and holds only "time" for the second event.
                    mEventProperties.put("time",mVideoView.getTimeToVideoStart());
                    createEvent("timeToVideoStart", mEventProperties);
                    NMPLog.d(TAG, "OnInfoListener:MEDIA_INFO_VIDEO_RENDERING_START");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Buffering start stamps both the seek and the buffering start with the
                    // current time; buffering end stamps both stops.
                    mViewingSecondsManager.setSeekTimeStart(System.currentTimeMillis());
                    mViewingSecondsManager.setBufferingTimeStart(System.currentTimeMillis());
                    createEvent("waiting", mEventProperties);
                    NMPLog.d(TAG, "OnInfoListener:MEDIA_INFO_BUFFERING_START");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:

                    mViewingSecondsManager.setSeekTimeStop(System.currentTimeMillis());
                    mViewingSecondsManager.setBufferingTimeStop(System.currentTimeMillis());
                    createEvent("playing", mEventProperties);
                    NMPLog.d(TAG, "OnInfoListener:MEDIA_INFO_BUFFERING_END");
                    break;
                // MEDIA_INFO_STALLED
                case 799:
                    createEvent("stalled", mEventProperties);
                    NMPLog.d(TAG, "OnInfoListener:MEDIA_INFO_STALLED");
                    break;
            }
            return true;
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            NMPLog.d(TAG, WHAT+": (onError) " + what + "," + EXTRA + ": " + extra);

            Map mEventProperties = new HashMap();

            // errorCode chooses whether what or extra is classified; a code matching none of these
            // cases still produces an "error" event, just with no errorType property.
            switch (errorCode(what, extra)) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    mEventProperties.put(ERROR_TYPE, "MEDIA_ERROR_UNKNOWN");
                    NMPLog.d(TAG, "MEDIA_ERROR_UNKNOWN");
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    mEventProperties.put(ERROR_TYPE, "MEDIA_ERROR_SERVER_DIED");
                    NMPLog.d(TAG, "MEDIA_ERROR_SERVER_DIED");
                    break;
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    mEventProperties.put(ERROR_TYPE, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    NMPLog.d(TAG, "OnErrorListener:MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    mEventProperties.put(ERROR_TYPE, "MEDIA_ERROR_UNSUPPORTED");
                    NMPLog.d(TAG, "OnErrorListener:MEDIA_ERROR_UNSUPPORTED");
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    mEventProperties.put(ERROR_TYPE, "MEDIA_ERROR_IO");
                    NMPLog.d(TAG, "OnErrorListener:MEDIA_ERROR_IO");
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    mEventProperties.put(ERROR_TYPE, "MEDIA_ERROR_MALFORMED");
                    NMPLog.d(TAG, "OnErrorListener:MEDIA_ERROR_MALFORMED");
                    break;
            }
            createEvent("error", mEventProperties);
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp)  {
            NMPLog.d(TAG, "onCompletion: ");
            Map mEventProperties = new HashMap();
            createEvent("ended", mEventProperties);
        }
    };

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp)  {
            NMPLog.d(TAG, "onSeekComplete: ");
            // A finished seek resumes the view clock paused at the seeking event and closes the
            // buffering interval that was opened there.
            mViewingSecondsManager.resumeViewTime();
            mViewingSecondsManager.setBufferingTimeStop(System.currentTimeMillis());
            Map mEventProperties = new HashMap();
            createEvent("seeked", mEventProperties);
        }
    };

    private NMPVideoView.OnPlaybackListener mOnPlaybackListener = new NMPVideoView.OnPlaybackListener() {

        @Override
        public boolean onPlayback(int what, int extra) {
            NMPLog.d(TAG, "onInfo: what: " + what + ", extra: "+ extra);

            Map mEventProperties = new HashMap();

            switch (what) {
                // PLAYBACK_EVENT_PLAY
                case 100:
                    // Play resumes the view clock paused by a pause or by seeking.
                    mViewingSecondsManager.resumeViewTime();

                    createEvent("play", mEventProperties);
                    NMPLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_PLAY");
                    break;
                // PLAYBACK_EVENT_SEEKING
                case 102:
                    // Seeking pauses viewing time and opens a buffering interval that
                    // onSeekComplete closes.
                    mViewingSecondsManager.pauseViewTime();
                    mViewingSecondsManager.setBufferingTimeStart(System.currentTimeMillis());
                    createEvent("seeking", mEventProperties);
                    NMPLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_SEEKING");
                    break;
                // PLAYBACK_EVENT_PAUSE
                case 101:
                    mViewingSecondsManager.pauseViewTime();

                    createEvent("pause", mEventProperties);
                    NMPLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_PAUSE");
                    break;
                // PLAYBACK_EVENT_ABORT
                case 103:
                    createEvent("abort", mEventProperties);
                    NMPLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_ABORT");
                    break;
            }
            return true;
        }
    };

    private INetworkStatisticsListener mNetworkStatisticsListener = new INetworkStatisticsListener() {
        @Override
        public void availableBitratesChanged() {
            ArrayList<Integer> bitrate = new ArrayList<Integer>() {
            };
            // The available bitrates are copied into a new list that replaces the content
            // information's bitrates each time this fires.
            for (int rate : NetworkStatistics.getAdaptiveStreaming().getAvailableBitrates()) {
                bitrate.add(rate);
            }
            mContentInformation.setBitrates(bitrate);
        }
        @Override
        public void errorChanged() {
            NMPLog.d(TAG, "NetworkStatisticsListener:ERROR_CHANGED");
        }

        @Override
        public void selectedBitrateChanged() {

            // Only a URL containing a semicolon is remembered; with a null URL the flag below is
            // still set, so the next urlChanged can report the change.
            if (NetworkStatistics.getContentServer().getUrl() != null) {
                if (NetworkStatistics.getContentServer().getUrl().contains(";")) {
                    videoURL = NetworkStatistics.getContentServer().getUrl();
                }
            } else{
                NMPLog.d(TAG, "selectedBitrateChanged: URL is NULL!");
            }

            mSelectedBitrateChangedReceived.set(true);
        }

        @Override
        public void httpProcessingEnded(HTTPProcessing httpProcessing) {
            NMPLog.d(TAG, "NetworkStatisticsListener:HTTP_PROCESSING_ENDED");
        }

        @Override
        public void urlChanged() {
            // Example: after a selection stores "a;b", a URL change to "a;b" sends nothing and
            // keeps the flag; a later change to "c;d", or to any URL without a semicolon, sends
            // the event and clears the flag.
            if (NetworkStatistics.getContentServer().getUrl() != null
                    && NetworkStatistics.getContentServer().getUrl().contains(";")) {
                if(videoURL.equals(NetworkStatistics.getContentServer().getUrl())) {
                    mSendEvent = false;
                } else {
                    mSendEvent = true;
                }
            } else {
                mSendEvent = true;
            }
            if(mSelectedBitrateChangedReceived.get() && mSendEvent) {
                Map mEventProperties = new HashMap();
                // All properties are stored as strings, so the selected bitrate is converted here;
                // both URLs are read at the moment of the URL change.
                mEventProperties.put("selectedBitrate", Integer.toString(NetworkStatistics.getAdaptiveStreaming().getSelectedBitrate()));
                mEventProperties.put("segmentURL", NetworkStatistics.getContentServer().getUrl());
                mEventProperties.put("segmentFinalURL", NetworkStatistics.getContentServer().getFinalUrl());
                createEvent("selectedBitrateChanged", mEventProperties);
                mSelectedBitrateChangedReceived.set(false);
            }
        }
    };

    /**
     * Returns extra when it holds the more specific IO, malformed or unsupported code, unless what
     * is server-died or not-valid-for-progressive. Example: what MEDIA_ERROR_UNKNOWN with extra
     * MEDIA_ERROR_IO gives MEDIA_ERROR_IO; what MEDIA_ERROR_SERVER_DIED with the same extra gives
     * MEDIA_ERROR_SERVER_DIED.
     */
    private static int errorCode(int what, int extra) {
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED
                && what != MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
                && (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_IO
                || extra == MediaPlayer.MEDIA_ERROR_MALFORMED)) {
            return extra;
        }
        return what;
    }

    /**
     * Appends one event built from the name, the current time and the given properties, converted
     * to strings; the caller's map is consumed in the process.
     */
    public void createEvent(String eventName, Map xProperties) {

        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        JSONObject mEventObject = new JSONObject();

        JSONObject mEventProperties = new JSONObject();
        // Each key and value is converted with toString; a failing entry, such as one with a null
        // value, is logged and left out. it.remove runs either way, so the caller's map is always
        // empty afterwards.
        Iterator it = xProperties.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            try {
                mEventProperties.put(pair.getKey().toString(), pair.getValue().toString());
            } catch (Exception e) {
                NMPLog.d(TAG, "JSON error");
            }
            it.remove();
        }

        try {
            mEventObject.put("name", eventName);
            // getTime returns the same epoch milliseconds captured when the timestamp was created
            // at the top of this method.
            mEventObject.put("timestamp", timestamp.getTime());
            mEventObject.put("properties", mEventProperties);
            mPlaybackEventsArray.put(mEventObject);
            // The debug log prints the whole accumulated array, indented by four spaces, after
            // each addition.
            NMPLog.d(TAG, "Playback event : " + mPlaybackEventsArray.toString(4));
        } catch (Exception e) {
            NMPLog.d(TAG, "JSON error");
        }
    }

}
