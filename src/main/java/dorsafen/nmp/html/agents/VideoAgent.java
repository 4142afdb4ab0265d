package dorsafen.nmp.html.agents;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;

import dorsafen.nmp.html.playback.VideoViewCompanion;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.NMPLog;

/**
 * Class that simulates a video element in an HTML page. The attributes and methods of this class map to properties
 * and media events of an HTML5 video element.
 *
 */

public class VideoAgent {
	private static final String TAG = "VideoAgent";

	private static double DEFAULT_PLAYBACK_RATE = 1.0;
	private static int  MILLISECONDS_PER_SECOND = 1000;
	public static final int TIME_UPDATE_INTERVAL_MS = 245;
	
	private Handler mHandler;
	private int mTimeUpdateTime = -1;
	private boolean mTimeUpdateRunning = false;
	
	// Media event names
	public static final String EVENT_ABORT = "abort";
	public static final String EVENT_CAN_PLAY = "canplay";
	public static final String EVENT_DURATION_CHANGE = "durationchange";
	public static final String EVENT_ENDED = "ended";
	public static final String EVENT_STALLED = "stalled";
	public static final String EVENT_PLAYING = "playing";
	public static final String EVENT_PAUSE = "pause";
	public static final String EVENT_PLAY = "play";
	public static final String EVENT_SEEKING = "seeking";
	public static final String EVENT_SEEKED = "seeked";
	public static final String EVENT_TIME_UPDATE = "timeupdate";
	public static final String EVENT_ERROR = "error";
	public static final String EVENT_END_FULLSCREEN = "endfullscreen";
	public static final String EVENT_PLAYBACK_RATE_CHANGE = "ratechange";
	public static final String EVENT_FLING = "flinged";
	public static final String EVENT_WAITING = "waiting";
	public static final String EVENT_VOLUME_CHANGE = "volumechange";
	
	// Media error codes
	public static final int MEDIA_ERR_ABORTED = 1;
	public static final int MEDIA_ERR_NETWORK = 2;
	public static final int MEDIA_ERR_DECODE = 3;
	public static final int MEDIA_ERR_SRC_NOT_SUPPORTED = 4;
	public static final int MEDIA_ERR_UNKNOWN = 0;
	
	// Media Ready states
	public static final int READY_STATE_HAVE_NOTHING = 0;
	public static final int READY_STATE_HAVE_METADATA = 1;
	public static final int READY_STATE_HAVE_CURRENT_DATA = 2;
	public static final int READY_STATE_HAVE_FUTURE_DATA = 3;
	public static final int READY_STATE_HAVE_ENOUGH_DATA = 4;
	
	private IJSBridge mJSBridge = null;
	private VideoViewCompanion mVideoViewCompanion = null;
	
	private AudioManager mAudioMan = null;
	
	// Attribute values
	private String mSrc="";
	private boolean mAutoPlay = true;
	private boolean mControl = true;
	private boolean mMuted = false;
	/**
	 * This holds only the last stream index seen by volumeUp and volumeDown, for change detection.
	 * Starting at 0 makes the first call fire at any nonzero volume.
	 */
	private int mVolume = 0;
	private boolean mSeeking = false;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private int mReadyState = READY_STATE_HAVE_NOTHING;
	private int mError = MEDIA_ERR_UNKNOWN;
	private int mDuration = -1;
	private int mCurrentTime = 0;
	
	/**
	 * Listener through which the video view companion controls playback and reports media events,
	 * which are then fired as JS media events on the page.
	 *
	 */
	public interface VideoAgentListener {
		void play();
		void pause();
		void seekTo(int msec);
		void onPrepared();
		void onInfo(int what);
		void onVideoSizeChanged(int width, int height);
		void onSeekComplete();
		void onCompletion();
		void onError(int errorCode);
	}
	
	/**
	 * Constructor for VideoAgent.
	 * @param videoViewCompanion
	 * @param am
	 * @param jsbridge
	 */
	public VideoAgent(VideoViewCompanion videoViewCompanion, AudioManager am, IJSBridge jsbridge) {
		mVideoViewCompanion = videoViewCompanion;
		
		// Field initializers run before the constructor body, so both listeners already exist when
		// they are handed over here.
		mVideoViewCompanion.setVideoAgentListener(mVideoAgentListener, mOnGestureListener);
		mAudioMan = am;
		
		// The muted flag starts from the silent ringer mode and is independent of the music
		// stream's volume.
		mMuted = (mAudioMan.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		mJSBridge = jsbridge;
		
		// A Handler built with no arguments binds to the current thread's Looper, so the
		// constructor must run on a thread that has one.
		mHandler = new Handler();
	}
	
	protected VideoAgentListener mVideoAgentListener = new VideoAgentListener() {
		
		@Override
		public void play() {
			VideoAgent.this.play();
		}
		
		@Override
		public void pause() {
			VideoAgent.this.pause();
		}

		@Override
		public void seekTo(int pos) {
			// pos is already in milliseconds and goes to the private int overload without
			// conversion.
			VideoAgent.this.seekTo(pos);
		}

		@Override
		public void onPrepared() {
			// The ready state jumps straight to HAVE_ENOUGH_DATA; nothing in this class sets
			// states 2 or 3.
			mReadyState = READY_STATE_HAVE_ENOUGH_DATA;
			notifyEvent(EVENT_CAN_PLAY, "");
			notifyEvent(EVENT_DURATION_CHANGE, "");
			mDuration = mVideoViewCompanion.getDuration();
			if (mDuration != -1) {
				// The duration is converted from milliseconds to whole seconds, truncating: 90500
				// becomes 90. The value -1 is kept as the unknown marker.
				mDuration = mDuration/MILLISECONDS_PER_SECOND;
			}
			
			// Autoplay defaults to true, so a prepared video starts unless the page turned it off.
			if (mAutoPlay) {
				play();
			}
		}

		@Override
		public void onInfo(int what) {
			switch (what) {
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				notifyEvent(EVENT_PLAYING, "");
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				notifyEvent(EVENT_WAITING, "");
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				notifyEvent(EVENT_PLAYING, "");
				break;
			case 799:
				notifyEvent(EVENT_STALLED, "");
				break;
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
				// This can lower a ready state that onPrepared had already raised to
				// HAVE_ENOUGH_DATA.
				mReadyState = READY_STATE_HAVE_METADATA;
				break;
			default:
				break;
			}
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
			mVideoWidth = width;
			mVideoHeight = height;
		}

		@Override
		public void onSeekComplete() {
			mSeeking = false;
			notifyEvent(EVENT_SEEKED, "");
		}
		
		@Override
		public void onCompletion() {
			stopTimeUpdate();
			notifyEvent(EVENT_ENDED, "");
			// endfullscreen always follows ended on completion.
			notifyEvent(EVENT_END_FULLSCREEN, "");
		}
		
		@Override
		public void onError(int errorCode) {
			mError = errorCode;
			notifyEvent(EVENT_ERROR, String.valueOf(mError));
		}
	};
	
	Runnable mTimeUpdateTask = new Runnable() {
		
		@Override
		public void run() {
			synchronized (VideoAgent.this) {
				if (!mTimeUpdateRunning) return;
				timeUpdate();
				// The task reposts itself every TIME_UPDATE_INTERVAL_MS. The chain ends when
				// stopTimeUpdate clears the running flag and removes the pending callback.
				mHandler.removeCallbacks(mTimeUpdateTask);
				mHandler.postDelayed(mTimeUpdateTask, TIME_UPDATE_INTERVAL_MS);
			}
		}
	};
	
	private GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			NMPLog.d(TAG,"onFling");

			notifyEvent(EVENT_FLING,"");

			// Returning true marks the fling as consumed.
			return true;
		}
	};

	private void timeUpdate() {
		int pos=mVideoViewCompanion.getCurrentPosition();
		// timeupdate fires only when the position moved since the last tick, so a paused or
		// stalled player sends nothing. The reset value of -1 makes the first tick fire even at
		// position 0.
		if (pos != mTimeUpdateTime) {
			notifyEvent(EVENT_TIME_UPDATE, "");
			mTimeUpdateTime = pos;
		}
	}
	
	private synchronized void startTimeUpdate() {
		// The flag keeps a second callback chain from starting, which would double how often the
		// position is polled.
		if (!mTimeUpdateRunning) {
			NMPLog.d(TAG,"Starting timeUpdate thread");
			
			mTimeUpdateRunning = true;
			// The first tick runs at once on the calling thread. Every later tick runs on the
			// thread mHandler was bound to.
			mTimeUpdateTask.run();
		}
	}
	
	private synchronized void stopTimeUpdate() {
		if (mTimeUpdateRunning) {
			mHandler.removeCallbacks(mTimeUpdateTask);
			mTimeUpdateRunning = false;
			// The position is snapshotted in whole seconds, because getCurrentTime reads the
			// player only while ticking. For example, 12750 ms becomes 12.
			mCurrentTime = mVideoViewCompanion.getCurrentPosition()/MILLISECONDS_PER_SECOND;
		}
	}
	
	/**
	 *
	 * Updates the page if the volume is updated via the system.
	 */
	@JavascriptInterface
	public void volumeUp() {
		int vol=mAudioMan.getStreamVolume(AudioManager.STREAM_MUSIC);
		// No event fires if the index did not change, for example when the key is pressed at
		// maximum volume.
		if (mVolume != vol) {
			mVolume = vol;
			notifyEvent(EVENT_VOLUME_CHANGE, "");
		}
	}
	
	/**
	 *
	 * Updates the page if the volume is updated via the system.
	 */
	@JavascriptInterface
	public void volumeDown() {
		int vol=mAudioMan.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (mVolume != vol) {
			mVolume = vol;
			notifyEvent(EVENT_VOLUME_CHANGE, "");
		}
	}
	
	/**
	 * Toggles the muted state and notifies the page.
	 */
	@JavascriptInterface
	public void volumeMute() {
		// Only the flag flips; the stream volume is left as it is.
		mMuted = !mMuted;
		notifyEvent(EVENT_VOLUME_CHANGE, "");
	}
	
	private void resetAttributes() {
		mSrc = "";
		mSeeking = false;
		mVideoWidth = 0;
		mVideoHeight = 0;
		mDuration = -1;
		mCurrentTime = 0;
		mTimeUpdateTime = -1;
		mError = MEDIA_ERR_UNKNOWN;
		mReadyState = READY_STATE_HAVE_NOTHING;
	}
	
	// Fire a media event with eventName on the HTML page using JS.
	private void notifyEvent(String eventName, String message) {
		mJSBridge.loadJSOnUiThread("window.videoAgent._fireEvent('"+eventName+"', '"+message+"')");
	}
	
	// video attributes __________________________________________________________

	/**
	 * Sets the video src path attribute for this videoAgent.
	 * @param val
	 */
	@JavascriptInterface
	public void setSrc(String val) {
		if (val == null) {
			NMPLog.e(TAG,"Src is null");
			return;
		}
		
		// Duration, times, error and ready state from the previous video are cleared before the
		// new URL is set. A null src returns early and leaves all of them untouched.
		resetAttributes();
		
		mSrc = val;
		mVideoViewCompanion.setVideoUrl(val);
	}
	
	/**
	 * Returns the src attribute for this videoAgent
	 * @return
	 */
	@JavascriptInterface
	public String getSrc() {
		return mSrc;
	}
	
	/**
	 * Returns the video duration in seconds, or -1 if unknown.
	 * @return
	 */
	@JavascriptInterface
	public int getDuration() {
		return mDuration;
	}
	
	/**
	 * Returns the time for the start of the seek range, or -1 if not available
	 * @return
	 */
	@JavascriptInterface
	public long getSeekableRangeStart() {
		long range[] = mVideoViewCompanion.getSeekableRangeInfo();
		
		// A null range means the range is unavailable. Index 0 holds the start and index 1 the
		// end.
		if (range == null) return -1;
		
		return range[0];
	}
	
	/**
	 * Returns the time for the end of the seek range, or -1 if not available
	 * @return
	 */
	@JavascriptInterface
	public long getSeekableRangeEnd() {
		long range[] = mVideoViewCompanion.getSeekableRangeInfo();
		
		if (range == null) return -1;
		
		return range[1];
	}
	
	/**
	 * Returns whether the video is in a paused state.
	 * @return
	 */
	@JavascriptInterface
	public boolean getPaused() {
		// Every other state, including playing, reports false.
		return mVideoViewCompanion.getPlayerState() == VideoViewCompanion.PlayerState.Paused
				|| mVideoViewCompanion.getPlayerState() == VideoViewCompanion.PlayerState.Ended
				|| mVideoViewCompanion.getPlayerState() == VideoViewCompanion.PlayerState.Stopped;
	}
	
	/**
	 * Returns whether the video is in a ended state.
	 * @return
	 */
	@JavascriptInterface
	public boolean getEnded() {
		return mVideoViewCompanion.getPlayerState() == VideoViewCompanion.PlayerState.Ended;
	}
	
	/**
	 * Toggle autoplay
	 * @param val
	 */
	@JavascriptInterface
	public void setAutoplay(boolean val) {
		mAutoPlay = val;
	}
	
	/**
	 * Returns whether autoplay is enabled
	 * @return
	 */
	@JavascriptInterface
	public boolean getAutoplay() {
		return mAutoPlay;
	}
	
	/**
	 * Returns the width of the video
	 * @return
	 */
	@JavascriptInterface
	public int getVideoWidth() {
		// TODO this scaled width may need to be divided by screen density
		return mVideoWidth;
	}
	
	/**
	 * Returns the height of the video
	 * @return
	 */
	@JavascriptInterface
	public int getVideoHeight() {
		// TODO this scaled height may need to be divided by screen density
		return mVideoHeight;
	}

	/**
	 * Returns the width of the video container
	 * @return
	 */
	@JavascriptInterface
	public int getVideoContainerWidth() {
		return mVideoViewCompanion.mVideoViewContainer.getWidth();
	}

	/**
	 * Returns the height of the video container
	 * @return
	 */
	@JavascriptInterface
	public int getVideoContainerHeight() {
		return mVideoViewCompanion.mVideoViewContainer.getHeight();
	}

	/**
	 * Sets the video container views width and height to fullscreen
	 */
	@JavascriptInterface
	public void setVideoContainerFullscreen() {
		mVideoViewCompanion.setVideoContainerFullscreen();
	}

	/**
	 * Sets the video container views width
	 * @param xWidth - the width to be set
	 */
	@JavascriptInterface
	public void setVideoContainerWidth(String xWidth) {
		// Integer.parseInt throws NumberFormatException on text such as "" or "12.5".
		int intWidth = Integer.parseInt(xWidth);

		mVideoViewCompanion.setVideoContainerWidth(intWidth);
	}

	/**
	 * Sets the video container views height
	 * @param xHeight - the height to be set
	 */
	@JavascriptInterface
	public void setVideoContainerHeight(String xHeight) {
		int intHeight = Integer.parseInt(xHeight);

		mVideoViewCompanion.setVideoContainerHeight(intHeight);
	}

	/**
	 * Sets the video container views position
	 * @param xX - the x coordinate to be set
	 * @param xY - the y coordinate to be set
	 */
	@JavascriptInterface
	public void setVideoContainerPosition(String xX, String xY) {

		int intX = Integer.parseInt(xX);
		int intY = Integer.parseInt(xY);

		mVideoViewCompanion.setVideoContainerPosition(intX, intY);
	}


	/**
	 * Sets whether controls are displayed on the video element.
	 * @param val
	 */
	@JavascriptInterface
	public void setControls(boolean val) {
		mControl = val;
		mVideoViewCompanion.setMediaControl(val);
	}
	
	/**
	 * Returns if the video controls are displayed.
	 * @return
	 */
	@JavascriptInterface
	public boolean getControls() {
		return mControl;
	}
	
	/**
	 * Returns the current volume index of the music stream.
	 * @return
	 */
	@JavascriptInterface
	public float getVolume() {
		return mAudioMan.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Sets the volume index of the music stream.
	 * @param volume
	 */
	@JavascriptInterface
	public void setVolume(int volume) {
		// Flags of 0 show no system volume UI. mVolume is not updated here, so the next volumeUp
		// or volumeDown fires volumechange.
		mAudioMan.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
	
	/**
	 * Returns whether the video is in a seeking state
	 * @return
	 */
	@JavascriptInterface
	public boolean getSeeking() {
		return mSeeking;
	}
	
	/**
	 * Returns the default playback rate which defines the number of seconds video time that will be played per second wall clock time.
	 * @return
	 */
	@JavascriptInterface
	public double getDefaultPlaybackRate() {
		return DEFAULT_PLAYBACK_RATE;
	}
	
	/**
	 * Returns the current time in seconds
	 * @return
	 */
	@JavascriptInterface
	public int getCurrentTime() {
		// While ticking, this reads the live position. Otherwise it returns the snapshot taken at
		// the last stop, or 0 after setSrc.
		if (mTimeUpdateRunning)
			mCurrentTime = mVideoViewCompanion.getCurrentPosition()/MILLISECONDS_PER_SECOND;
		return mCurrentTime;
	}
	
	/**
	 * Seeks to the time in seconds, converting the source time to milliseconds for the media player.
	 * @param seconds
	 */
	@JavascriptInterface
	public void seekTo(String seconds) {
		// Non-integer text throws NumberFormatException. Zero or negative seconds seek to 0 ms,
		// and "15" seeks to 15000 ms.
		int s = Integer.valueOf(seconds);
		int ms = 0;
		
		if (s>0) {
			ms=s*1000;
		}
		
		seekTo(ms);
	}
	
	private void seekTo( int msec ) {
		// seeking is set and announced only if the companion accepted the seek. onSeekComplete
		// clears it and fires seeked.
		if (mVideoViewCompanion.seekVideoView(msec)) {
			mSeeking = true;
			
			notifyEvent(EVENT_SEEKING, "");
		}
	}
	
	/**
	 * Returns the error code corresponding to the last known media error
	 * @return
	 */
	@JavascriptInterface
	public int getErrorCode() {
		return mError;
	}
	
	/**
	 * Return true if muted, false otherwise
	 * @return
	 */
	@JavascriptInterface
	public boolean getMuted() {
		return mMuted;
	}
	
	/**
	 * Returns the ready state corresponding to how much media has loaded for the current playback position
	 * @return
	 */
	@JavascriptInterface
	public int getReadyState() {
		return mReadyState;
	}
	
	// video methods __________________________________________________________
	
	/**
	 * Loads the video located at the current media src attribute
	 */
	@JavascriptInterface
	public void load() {
		// An empty src does nothing. Unlike setSrc, this reloads without resetting attributes.
		if (!mSrc.isEmpty())
			mVideoViewCompanion.setVideoUrl(mSrc);
	}
	
	/**
	 * Starts the video playback if the video state supports it
	 */
	@JavascriptInterface
	public void play() {
		// Ticking and the play event start only if the companion actually began playback.
		if (mVideoViewCompanion.playVideoView()) {
			startTimeUpdate();
			notifyEvent(EVENT_PLAY, "");
		}
	}
	
	/**
	 * Pauses the video playback if in a playing state
	 */
	@JavascriptInterface
	public void pause() {
		if (mVideoViewCompanion.pauseVideoView()) {
			stopTimeUpdate();
			notifyEvent(EVENT_PAUSE, "");
		}
	}
	
	/**
	 * Stops playback of the current video if the video state supports it.
	 */
	@JavascriptInterface
	public void stop() {
		// Pausing first stops the tick loop and snapshots the current time. The loop is also
		// stopped directly, because pause does nothing unless the state is Playing (for example
		// Preparing after a new setSrc). abort and endfullscreen fire only if the stop succeeded.
		pause();
		stopTimeUpdate();
		
		if (mVideoViewCompanion.stopVideoView()) {
			notifyEvent(EVENT_ABORT, "");
			notifyEvent(EVENT_END_FULLSCREEN, "");
		}
	}

	/**
	 * Sets the video surface contained in the video container on top of other elements of the page
	 */
	@JavascriptInterface
	public void setVideoZIndex(boolean value) {
		mVideoViewCompanion.setVideoZIndex(value);
	}

}
