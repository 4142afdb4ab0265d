/*
 * Exposes playback state to the page's JavaScript. Getters read buffered duration and bitrate from
 * the statistics module, and read track lists and the current date from the video view companion;
 * track selection calls go back to the companion. Two listeners, one registered on the statistics
 * module and one on the companion, turn bitrate, track and program date changes into _fireEvent
 * calls on window.playbackAgent with an empty payload. Track ids handed to the page are indexes
 * into the companion's full track array, and activateTrack and deactivateTrack expect those same
 * ids back.
 */
package dorsafen.nmp.html.agents;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import dorsafen.nmp.html.playback.VideoViewCompanion;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTrackInfo;
import dorsafen.nmp.sdk.statistics.IPlaybackStatisticsListener;
import dorsafen.nmp.sdk.statistics.PlaybackStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the interface between JS methods and the underlying playback libraries.
 */
public class PlaybackAgent {

    /* =====================
     * START OF INNER
     * CLASS
     * =====================
     */

    public interface PlaybackAgentListener {
        /**
         * Implemented by mPlaybackAgentListener, which the constructor registers on the companion.
         */
        void onTrackChanged();
        void onProgramDateTimeChanged();
    }

    public static final String EVENT_PROGRAM_DATE_TIME_CHANGED = "programDateTimeChanged";
    public static final String EVENT_STREAM_BITRATE_CHANGED = "streamBitrateChanged";
    public static final String EVENT_TRACK_CHANGED = "tracksChanged";
    private VideoViewCompanion mVideoViewCompanion               = null;
    private static final String TAG = "PlaybackAgent";
    private int mMaxBitrate;
    private IJSBridge mJsBridge;

	/**
	 * Listener to react on statistics updates.
	 */
    private IPlaybackStatisticsListener mPlaybackStatisticsListener = new IPlaybackStatisticsListener()  {
		/*
		 * (non-Javadoc)
		 * @see dorsafen.nmp.sdk.statistics.IPlaybackStatisticsListener#streamBitrateChanged()
		 */
		@Override
		public void streamBitrateChanged() {
			notifyEvent(EVENT_STREAM_BITRATE_CHANGED, "");
		}

		/*
		 * (non-Javadoc)
		 * @see dorsafen.nmp.sdk.statistics.IPlaybackStatisticsListener#resolutionChanged()
		 */
		@Override
		public void resolutionChanged() {
		}
		
	};


    /**
     * Constructor.
     *
     * @param xCompanion  Companion object to the video view.
     */
    public PlaybackAgent(VideoViewCompanion xCompanion, IJSBridge xJsBridge) {
        mMaxBitrate = 0;
        mVideoViewCompanion = xCompanion;
        // Field initializers run before this body, so both listener fields are already built when
        // they are registered here.
        mVideoViewCompanion.setPlaybackAgentListener(mPlaybackAgentListener);
        PlaybackStatistics.setPlaybackListener(mPlaybackStatisticsListener);
        mJsBridge = xJsBridge;
    }
    
	@JavascriptInterface
    public int getMaxBandwidth() {		
    	return mMaxBitrate;
	}
    
	@JavascriptInterface
    public int getStreamBitrate() {		
    	return PlaybackStatistics.getStreamBitrate();
	}
    
	@JavascriptInterface
	public int getBufferedDuration() {
        int cachedTime = PlaybackStatistics.getBufferedDuration();
        return cachedTime;
    }

	@JavascriptInterface
    public long getProgramDataTime() {
        long ret;
        // Returns -1 when the companion reports no current date; otherwise returns the result of
        // getTime() on that date.
        if(mVideoViewCompanion.getCurrentDate() != null) {
            ret = mVideoViewCompanion.getCurrentDate().getTime();
        } else {
            ret = -1;
        }
        return ret;
    }

	@JavascriptInterface
    public String getAudioTracks() {

        JSONArray jArray = new JSONArray();

        NMPTrackInfo[] infos = mVideoViewCompanion.getTrackInfo();
        // With no track info the page receives an empty array "[]" rather than null.
        if (infos == null) {
            return jArray.toString();
        }

        // The id is the index i into the whole track array, not a count of audio tracks. For
        // tracks of types [1, 2, 3], the type 2 entry gets id 1, which activateTrack later passes
        // straight back to selectTrack. Each entry becomes an object such as
        // {"id":1,"active":true,"type":2,"language":"en"}, with key order left to the HashMap.
        for (int i = 0; i < infos.length; i++) {
            NMPTrackInfo info = infos[i];
            // track type 2 is audio
            if (info.getTrackType() == 2) {
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("id", i);
                result.put("active", info.getActive());
                result.put("type", info.getTrackType());
                result.put("language", info.getLanguage());
                jArray.put(new JSONObject(result));
            }
        }

        return jArray.toString();

    }
    
	@JavascriptInterface
    public String getSubtitlingTracks() {
		
        JSONArray jArray = new JSONArray();
        
        NMPTrackInfo[] infos = mVideoViewCompanion.getTrackInfo();
        if (infos == null) {
            return jArray.toString();
        }
        
        for (int i = 0; i < infos.length; i++){
            NMPTrackInfo info = infos[i];
            // track type 3 is subtitles
            if (info.getTrackType() == 3){
            	Map<String, Object> result = new HashMap<String, Object>();
            	result.put("id", i);
            	result.put("active", info.getActive());
            	result.put("type", info.getTrackType());
            	result.put("language", info.getLanguage());
            	
	            jArray.put(new JSONObject(result));
            }
        }
        
		return jArray.toString();
	}
    
	@JavascriptInterface
    public boolean addSubtitleSource(String xUrl, String xMimeType, String xLanguage) {

        NMPLog.d(TAG, "Enter add srt subtitle, URL:" + xUrl + ", langugage: " + xLanguage);

        boolean ret = false;
        // A null or empty URL returns false without reaching the companion; otherwise the
        // companion's result is returned as is.
        if (xUrl != null && xUrl.length() > 0) {
            ret = mVideoViewCompanion.addSubtitleSource(xUrl, xMimeType, xLanguage);
            NMPLog.d(TAG, "Leave with add subtitle state: " + ret);
        }

        return ret;
    }

	@JavascriptInterface
    public void activateTrack(String xMediaTrack) {

        JSONObject jobject;
        try {
        	NMPLog.d(TAG, "MediaTrack: " + xMediaTrack);
            // Expects a track object as returned by getAudioTracks or getSubtitlingTracks, and
            // only its id is read. Malformed JSON or a missing or non-integer id raises
            // JSONException, which is logged, and the call then does nothing.
            jobject = new JSONObject(xMediaTrack);
        	mVideoViewCompanion.selectTrack(jobject.getInt("id"));
        } catch (JSONException e) {
            NMPLog.e(TAG, "active track parse media track failed: " + e.getMessage());
        }

    }

	@JavascriptInterface
    public void deactivateTrack(String xMediaTrack) {

        NMPLog.d(TAG, "MediaTrack: " + xMediaTrack);

        JSONObject jobject;
        try {
            // Uses the same parsing and failure handling as activateTrack, but deselects the track
            // instead of selecting it.
            jobject = new JSONObject(xMediaTrack);
    		mVideoViewCompanion.deselectTrack(jobject.getInt("id"));
        } catch (JSONException e) {
            NMPLog.e(TAG, "deactive track parse media track failed: " + e.getMessage());
        }

    }

	/**
	 * Builds window.playbackAgent._fireEvent('name', 'payload') with both strings placed between
	 * single quotes as given; every caller here passes an empty payload.
	 */
	@JavascriptInterface
    private void notifyEvent(String xEventName, String xPayload) {
        // Add this to the processing queue.
        mJsBridge.loadJSOnUiThread("window.playbackAgent._fireEvent(\'" + xEventName + "\', \'" + xPayload + "\')");
    }

    protected PlaybackAgentListener mPlaybackAgentListener = new PlaybackAgentListener() {

        @Override
        public void onTrackChanged() {
            notifyEvent(EVENT_TRACK_CHANGED, "");
        }

        @Override
        public void onProgramDateTimeChanged() {
            notifyEvent(EVENT_PROGRAM_DATE_TIME_CHANGED,"");
        }
    };

}
