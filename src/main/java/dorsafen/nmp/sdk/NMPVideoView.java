/*
 * Wraps an NMPMediaPlayer in a RelativeLayout that holds a video surface, a caption renderer and
 * optional overlay images, and exposes it through the MediaController control interface. Setting a
 * URI runs openVideo, which builds or resets the player, reapplies the stored settings and sets
 * the data source. Preparation and later player events come back through internal listeners. These
 * listeners update a current/target state pair and pass each event to the client's single listener
 * and to the per-type lists in mEventMap. Settings such as bandwidth, resolution, timeout and
 * track-down are kept in fields, applied at once if a player exists and reapplied on each open.
 * Surface callbacks attach or detach the display as the surface comes and goes, and an output
 * controller, created on API 17 and up, can leave playback in the paused state.
 */
package dorsafen.nmp.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsafen.nmp.sdk.calibration.DeviceCalibration;
import dorsafen.nmp.sdk.caption.CaptionRenderer;
import dorsafen.nmp.sdk.drm.OnEncryptedListener;
import dorsafen.nmp.sdk.oc.OnUsageRulesListener;
import dorsafen.nmp.sdk.oc.OutputControlListener;
import dorsafen.nmp.sdk.oc.OutputController;
import dorsafen.nmp.sdk.utils.HLSCustomDataExtractor;

/**
 * Implements MediaPlayerControl so a MediaController can drive this view directly;
 * attachMediaController passes the view itself as both the controlled player and the anchor.
 */
public class NMPVideoView extends RelativeLayout implements MediaController.MediaPlayerControl,PlayerInterface
{
	private static final String TAG = "NMPVideoView";
	/**
	 * Compared case-insensitively with the URI scheme, so "file" and "FILE" URIs both skip the
	 * impression monitor.
	 */
	private static final String FILE_TYPE  = "file";
	private Context mContext;
	
	// settable by the client
	private Uri mUri;
	/**
	 * Passed to setDataSource on each open; every call path in this class passes null for it.
	 */
	private Map<String, String> mHeaders;
	/**
	 * A value of 0 means no pending seek, because onPrepared only seeks when the stored value is
	 * above 0.
	 */
	private int mSeekWhenPrepared;  // recording the seek position while preparing
	
	// All the stuff we need for playing and showing a video
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Null before the first openVideo and again after stopPlayback; isInPlaybackState requires it
	 * to be non-null, and most forwarding methods check it first.
	 */
	private NMPMediaPlayer mMediaPlayer = null;
	/**
	 * Added as child index 0, so every view added later draws above it.
	 */
	private NMPVideoSurfaceView mSurfaceView = null;
	/**
	 * Zeroed in initVideoView, then set from the player in onPrepared and from each video size
	 * change.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Only the two MediaPlayer scaling constants are accepted by setVideoScalingMode; the value is
	 * also passed to scaling-mode listeners.
	 */
	private int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
	
	private MediaController mMediaController;
	private OnPreparedListener mOnPreparedListener = null;
	private OnCompletionListener mOnCompletionListener = null;
	private OnErrorListener mOnErrorListener = null;
	private OnInfoListener mOnInfoListener = null;
	/**
	 * Listeners keyed by the NMP_EVENT_TYPE_* constants. Values are untyped and cast at dispatch,
	 * so a listener must implement the interface that type dispatches to, or the cast throws
	 * ClassCastException.
	 */
	private Map<Integer,ArrayList<Object>> mEventMap = new HashMap<Integer,ArrayList<Object>>();  
	private OnEncryptedListener mOnEncryptedListener = null;
	/**
	 * Read only when setupMediaPlayer constructs a new player; see setOnUsageRulesListener for the
	 * other path.
	 */
	private OnUsageRulesListener mOnUsageRulesListener = null;
	private NMPMediaPlayer.OnNMPTimedMetadataAvailableListener mOnTimedMetadataAvailableListener = null;
	private OutputControlListener mOnOutputControlListener = null;
	/**
	 * Stays null below API 17, and then start and resume skip the access-state check.
	 */
	private OutputController mOCInstance = null;
	/**
	 * Created lazily on the first open of a URI whose scheme is present and not "file", then
	 * reused for later opens.
	 */
	private OPYImpressionMonitor mImpressionMonitorInstance = null;
	private OnSeekCompleteListener mOnSeekCompleteListener = null;
	/**
	 * Duplicate registrations are rejected by addOnVideoSizeChangedListener, so each listener is
	 * called at most once per size change.
	 */
	private ArrayList<OnVideoSizeChangedListener> mOnVideoSizeChangedListenerList =
	new ArrayList<OnVideoSizeChangedListener>();

	// Metadata listeners and their respective tags.
	private ArrayList<Pair<List<String> , NMPTagListener>> mMetadataListenersList =
			new ArrayList<Pair<List<String> , NMPTagListener>>();

	/**
	 * Written by the buffering callback and reset to 0 on each open; getBufferPercentage returns 0
	 * whenever no player exists.
	 */
	private int mCurrentBufferPercent;
	/**
	 * These three flags are set together in onPrepared and cleared together on completion and in
	 * stopPlayback.
	 */
	private boolean mCanPause;
	private boolean mCanSeekBack;
	private boolean mCanSeekForward;
	
	/**
	 * Values for mCurrentState and mTargetState; isInPlaybackState counts only PREPARED, PLAYING,
	 * PAUSED and PLAYBACK_COMPLETED as playback states.
	 */
	private static final int STATE_ERROR 				= -1;
	private static final int STATE_IDLE					= 0;
	private static final int STATE_PREPARING			= 1;
	private static final int STATE_PREPARED				= 2;
	private static final int STATE_PLAYING				= 3;
	private static final int STATE_PAUSED				= 4;
	private static final int STATE_PLAYBACK_COMPLETED 	= 5;

	/**
	 * mCurrentState follows what the player is doing, and mTargetState records what the caller
	 * asked for. A start() made during preparation is therefore replayed by onPrepared.
	 */
	private int mCurrentState = STATE_IDLE;
	private int mTargetState  = STATE_IDLE;
	/**
	 * The three log levels are stored by setDebugLogs and only reach the player at the next
	 * openVideo.
	 */
	private int mProtocolLog = 1;
	private int mCoreLog = 1 ;
	private int mRendererLog = 1;
	/**
	 * setMaxBandwidth stores non-positive inputs as 0; the value is forwarded on every open.
	 */
	private int mMaxBandWidth = 0;
	/**
	 * Replaced only by setMaxResolution with non-negative values, and sent to the player on every
	 * open.
	 */
	private Pair<Integer,Integer> mMaxResolution = new Pair<Integer,Integer>(0,0);
	/**
	 * -1 means unset: openVideo and setSourceTimeout only forward values of 0 or more.
	 */
	private int mSourceTimeout = -1;
	private CaptionRenderer mCaptionRenderer = null;
	/**
	 * Index of the selected timed-text track, or -1 for none; reset to -1 on each open.
	 */
	private int mSubtitleTrack = -1;
	private boolean mTrackDownEnabled = false;
	/**
	 * Always within 0 to 1.0, because setTrackDownThreshold clamps it and maps NaN to 1.0.
	 */
	private float mTrackDownRatio = 1.0f;
	/**
	 * These two guard flags make the watermark and the trial overlay each added once, however many
	 * times openVideo runs.
	 */
	private boolean mWatermarkSet = false;
	private boolean mTrialOverlaySet = false;
	/**
	 * Fixed at 60 and only read by getBufferSize.
	 */
	private int mBufferSize = 60;

	/* Profiling 
	 * Indicates the timestamp at which valid video URL was passed to the player.
	 * Indicates the timestamp at which video started rendering.
	 */ 
	private long mTimeSetUrl;
	/**
	 * Set by the info listener on MEDIA_INFO_VIDEO_RENDERING_START and starts at 0. Before the
	 * first frame, getTimeToVideoStart therefore returns a negative value.
	 */
	private long mTimeFirstFrameRendered;

	/**
	 * -1 for opens through setVideoURI or the one-argument setVideoPath; the two-argument
	 * setVideoPath only passes 0 or 1.
	 */
	private int mContentType = -1;
	
	
	/**
	 * Keys for addEventListener. Dispatch casts each type to one interface: INFO to
	 * OnInfoListener, ERROR to OnErrorListener, COMPLETION to OnCompletionListener, SEEK_COMPLETE
	 * to OnSeekCompleteListener, PLAYBACK to OnPlaybackListener, and SCALINGMODE to
	 * OnScalingModeChangedListener.
	 */
	public static final int NMP_EVENT_TYPE_INFO 			= 1;
	public static final int NMP_EVENT_TYPE_ERROR 			= 2;
	public static final int NMP_EVENT_TYPE_COMPLETION 		= 3;
	public static final int NMP_EVENT_TYPE_SEEK_COMPLETE 	= 4;
	public static final int NMP_EVENT_TYPE_PLAYBACK		 	= 5;
	public static final int NMP_EVENT_TYPE_SCALINGMODE      = 6;

	/**
	 * Passed as xWhat to OnPlaybackListener; every call in this class passes 0 as xExtra.
	 */
	public static final int PLAYBACK_EVENT_PLAY				= 100;
	public static final int PLAYBACK_EVENT_PAUSE 			= 101;
	public static final int PLAYBACK_EVENT_SEEKING 			= 102;
	public static final int PLAYBACK_EVENT_ABORT 			= 103;

	/** SurfaceHolder.Callback - a surface has been created
	 *  used to know when you can use SurfaceHolder object
	 */
	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		// Stores the holder so that a player created later gets it in setupMediaPlayer; if a
		// player already exists, it is attached now.
		public void surfaceCreated(SurfaceHolder xSurfaceHolder) {
			NMPLog.i(TAG, "Enter with SurfaceHolder object " + xSurfaceHolder);
			mSurfaceHolder = xSurfaceHolder;

			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			} else
				NMPLog.w(TAG, "mMediaPlayer is not created yet, to call setDisPlay later.");
			NMPLog.i(TAG, "Leave");
		}

		// Before a player exists this is a no-op; setupMediaPlayer later reads the surface frame
		// size itself.
		public void surfaceChanged(SurfaceHolder xSurfaceHolder, int format,
				int w, int h) {
			NMPLog.w(TAG, "surface width:" + w + " , height:" + h);
			if(mMediaPlayer != null) {
				mMediaPlayer.surfaceChanged(w,h);
			}
		}

		// pause() also sets the target state to PAUSED and sends PLAYBACK_EVENT_PAUSE, so playback
		// does not resume on its own when a new surface arrives. The player's surface is detached
		// only after it has been paused.
		public void surfaceDestroyed(SurfaceHolder xSurfaceHolder) { // after we return from this we can't use the surface any more
			NMPLog.i(TAG,"Enter");
			// Cleared first so that a later setupMediaPlayer does not attach a surface that can no
			// longer be used.
			mSurfaceHolder = null;
			if (mMediaPlayer != null) {				
				pause();
				mMediaPlayer.setSurface(null);
				if (mImpressionMonitorInstance != null)
					mImpressionMonitorInstance.handleVideoSurfaceDestroyed();
				if (DeviceCalibration.isHardwareDecodingEnabled() && mCaptionRenderer != null) {// reset subtitle if render with hardware codec
					mCaptionRenderer.clean();
					NMPLog.i(TAG, "Clean up the subtitle when lose surface with hardware decoder.");
				}
			}
			NMPLog.i(TAG,"Leave");
		}
	};

	/**
	 * Passes a null context and skips initVideoView, so the surface view, caption renderer and
	 * output controller are never created through this constructor.
	 */
	public NMPVideoView()
	{
		super(null);
	}

	/** init method called by the public constructors */
	private void initVideoView(Context xContext,AttributeSet xAttrs)
	{
		// Shared by the three context constructors; it builds the surface view, the caption
		// renderer and, on API 17 and up, the output controller, and sets both states to IDLE.
		NMPLog.d(TAG,"Enter");
		NMPLog.always(TAG, "OS : Android version: "+Build.VERSION.RELEASE);
		NMPLog.always(TAG, "Device model : "+Build.MODEL+", Manufacturer : "+Build.MANUFACTURER);
		NMPLog.always(TAG, "Powered by Dorsafen Core SDK, version : " + NMPSDK.getSdkVersion());
		mContext = xContext;
		mVideoWidth = 0;
		mVideoHeight = 0;
		setBackgroundColor(Color.BLACK);
		// Sizes the surface view to fill this layout and centers it.
		final LayoutParams lParams = (android.widget.RelativeLayout.LayoutParams) generateDefaultLayoutParams();
		lParams.width = LayoutParams.MATCH_PARENT;
		lParams.height = LayoutParams.MATCH_PARENT;
		lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mSurfaceView = new NMPVideoSurfaceView(xContext,xAttrs);
		// Below API 17 the surface is not marked secure and mOCInstance stays null, which removes
		// the access-state checks in start and resume.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			mSurfaceView.setSecure(true);
			mOCInstance = new OutputController(mContext,this);
			mOCInstance.setOutputControlListener(mOutputControlListener);
			NMPLog.d(TAG, "output control instance created.");
		}
		mSurfaceView.setLayoutParams(lParams);
		mSurfaceView.getHolder().addCallback(mSHCallback);
		// Kept invisible until onSizeChanged, which also gates scaling-mode notifications on
		// visibility.
		mSurfaceView.setVisibility(View.INVISIBLE);
		addView(mSurfaceView,0);		
		requestFocus();
		mCaptionRenderer = new CaptionRenderer(xContext, this);
		mCurrentState = STATE_IDLE;
		mTargetState  = STATE_IDLE;
		// Only attempted on API 21 and up; a failure is logged and initialization continues.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			if (!DeviceCalibration.setVideoDecoderName()) 
				NMPLog.w(TAG, "Set video codec name failed.");
		}
		NMPLog.d(TAG,"Leave");
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		NMPLog.i(TAG, "surface w "+w+", h"+h+", oldw "+oldw+", oldh "+oldh);
		mCaptionRenderer.updateVideoDisplayArea();
		mSurfaceView.setVisibility(View.VISIBLE);
		notifyScalingModeChanged();
	}
	
	/**
	 * Sends nothing while the surface is invisible. The listener list is copied before iterating,
	 * so a listener may remove itself during dispatch.
	 */
	private void notifyScalingModeChanged(){
		if(mEventMap.containsKey(NMP_EVENT_TYPE_SCALINGMODE) && (mSurfaceView.getVisibility() == View.VISIBLE)){
			ArrayList<Object> ListenerArray = new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_SCALINGMODE));
			for (Object val : ListenerArray){
				((OnScalingModeChangedListener)val).onScalingModeChanged(mScalingMode);		
			}
		}
	}

	public String toString() 
	{
		return "Dorsafen NMPVideoView - super="+super.toString();
	}

	public NMPVideoView(Context context) 
	{
		super(context);
		NMPLog.d(TAG,"Enter");
		initVideoView(context,null);
		NMPLog.d(TAG,"Leave");
	}

	public NMPVideoView(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		NMPLog.d(TAG,"Enter");
		initVideoView(context,attrs);
		NMPLog.d(TAG,"Leave");
	}

	public NMPVideoView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context,attrs,defStyle);
		NMPLog.d(TAG,"Enter");
		initVideoView(context,attrs);
		NMPLog.d(TAG,"Leave");
	}
	
	/** 
	 * Sets video from the URI
	 */
	public void setVideoPath(String xPath) 
	{
		// A plain path such as "/sdcard/a.mp4" parses to a URI with no scheme, which skips the
		// impression monitor; the content type passed on is -1.
		NMPLog.d(TAG,"Enter with URI: " + xPath);
		setVideoURI(Uri.parse(xPath));
		NMPLog.d(TAG,"Leave");
	}
	
	/** Sets video from the URI and content type
	 * @param xPath the URI for media content
	 * @param xContentType the content type to be defined in NMPMediaPlayer Class.
	 */
	public void setVideoPath(String xPath, int xContentType){
		NMPLog.d(TAG,"Enter with URI: " + xPath +" contentType:"+xContentType);
		if(xContentType != 0 && xContentType != 1){
			mCurrentState = STATE_ERROR;
			mTargetState  = STATE_ERROR;
			NMPLog.w(TAG, "The content type is not supported: "+ xContentType);
		}else{
			setVideoURI(Uri.parse(xPath), null, xContentType);
		}
		NMPLog.d(TAG,"Leave");
	}
	
	/** 
	 * Sets video from the URI
	 */
	public void setVideoURI(Uri xUri) 
	{
		// Delegates with null headers and content type -1.
		setVideoURI(xUri, null, -1);
	}
	
	private void setVideoURI(Uri xUri, Map<String, String> xHeaders,int xContentType) {
		NMPLog.d(TAG,"Enter with URI: " + xUri);
		mUri = xUri;
		mHeaders = xHeaders;
		mSeekWhenPrepared = 0;
		mContentType = xContentType;

		// a URI without scheme is a local path
		if (mUri.getScheme() != null && !mUri.getScheme().equalsIgnoreCase(FILE_TYPE)) {
			// initialise opyImpressionMonitor only for non-file media
			if (mImpressionMonitorInstance != null)
				mImpressionMonitorInstance.initWithPlayer(this);
			else {
				mImpressionMonitorInstance = new OPYImpressionMonitor();
				mImpressionMonitorInstance.initWithPlayer(this);
			}
		}
		openVideo();
		NMPLog.d(TAG,"Leave");
	}

	/**
	 * Does nothing when no player exists. Otherwise the player is released and nulled, so the next
	 * open constructs a fresh player and re-registers the listeners. The abort event is sent after
	 * the state reset.
	 */
	public void stopPlayback() 
	{
		NMPLog.i(TAG,"Enter");
		if (mMediaPlayer != null) {
			if (mOCInstance != null)
				mOCInstance.stopDetection();
			else
				NMPLog.e(TAG, "Output controller has NOT be successfully initialized.");

			// stop() is called before release() so the player leaves playback before its resources
			// go.
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCaptionRenderer.reset();
			AudioManager lAm = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// Matches the requestAudioFocus call in openVideo, which also passes a null listener.
			lAm.abandonAudioFocus(null);
			mCurrentState = STATE_IDLE;
			mTargetState  = STATE_IDLE;
			mSeekWhenPrepared = 0;
			mCanPause = mCanSeekForward = mCanSeekBack = false;
			mPlaybackListener.onPlayback(PLAYBACK_EVENT_ABORT, 0);
		}
		NMPLog.i(TAG,"Leave");
	}
	
	/**
	 * Routes the failure through the internal error listener, so the client listener and the ERROR
	 * event listeners both hear it; mMediaPlayer may still be null here if construction failed.
	 */
	private void handleOpenVideoError(Exception e){
		NMPLog.w(TAG, "Unable to open content: "+ mUri);
		NMPLog.w(TAG, "Error message: "+e.getMessage());
		NMPLog.w(TAG, "Error: "+e.toString());
		mCurrentState = STATE_ERROR;
		mTargetState  = STATE_ERROR;
		mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	}

	/**
	 * Requests audio focus, prepares the player and sets the data source; the state only becomes
	 * PREPARING when setDataSource returns without throwing. The prepared callback later moves it
	 * to PREPARED.
	 */
	private void openVideo() 
	{
		NMPLog.d(TAG,"Enter");
		AudioManager lAm = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		lAm.requestAudioFocus(null, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
		try
		{
			setupMediaPlayer();
			mCurrentBufferPercent = 0;
			mSubtitleTrack = -1;
			// Stored settings are reapplied on every open because the player was just created or
			// reset.
			mMediaPlayer.setDebugLogs(mProtocolLog, mCoreLog, mRendererLog);
			mMediaPlayer.setMaxBandwidth(mMaxBandWidth);
			mMediaPlayer.setMaxResolution(mMaxResolution.first, mMaxResolution.second);
			// An unset timeout (-1) is not sent, so the player keeps whatever it uses by default.
			if (mSourceTimeout >= 0) {
				mMediaPlayer.setSourceTimeout(mSourceTimeout);
			}
			
			// Taken just before setDataSource; getTimeToVideoStart subtracts it from the
			// first-frame time.
			mTimeSetUrl = System.currentTimeMillis();
			mMediaPlayer.setDataSource(mContext, mUri, mHeaders, mContentType);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);	
			mMediaPlayer.setScreenOnWhilePlaying(true);			
			mCurrentState = STATE_PREPARING;
		} catch (IOException ioex) {
			handleOpenVideoError(ioex);
		} catch (RuntimeException ex) {
			handleOpenVideoError(ex);
		}
		
		// These overlay steps run even when the open failed, and their guard flags keep each image
		// from being added twice.
		if(!NMPSDK.isProductionBuild())
			setupWatermark();
		if(NMPSDK.isUsingTrialLicense())
			setupTrialOverlay();
	
		// Detection is restarted on each open; setupMediaPlayer stops it first whenever it resets
		// an existing player.
		if(mOCInstance != null) {
			mOCInstance.startDetection();	
			NMPLog.i(TAG, "OutputControl->startDetection");
		}
		
		NMPLog.d(TAG,"Leave");
	}
	
	/**
	 * The first call constructs the player and wires every internal listener to it. Later calls
	 * stop and reset the same instance, which keeps those listeners.
	 */
	private void setupMediaPlayer(){
		NMPLog.d(TAG, "Enter");
		if(mMediaPlayer == null){
			try{
				mMediaPlayer = new NMPMediaPlayer(mContext);		
				NMPLog.d(TAG, "register listeners to NMPMediaPlayer instance");
				mMediaPlayer.setOnPreparedListener(mPreparedListener);
				mMediaPlayer.setOnCompletionListener(mCompletionListener);
				mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
				mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
				mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
				mMediaPlayer.setOnTimedTextListener(mOnTimedTextListener);
				mMediaPlayer.setOnUsageRulesListener(mOnUsageRulesListener);
				mMediaPlayer.setOnErrorListener(mErrorListener);
				mMediaPlayer.setOnInfoListener(mInfoListener);
				mMediaPlayer.setOnTimedMetaDataAvailableListener(mTimedMetadataAvailableListener);
				// The encrypted and usage-rules listeners take whatever the fields hold at
				// construction time.
				mMediaPlayer.setOnEncryptedListener(mOnEncryptedListener);
				mMediaPlayer.setSourceMetadataListener(mSourceMetadataListener);

			}catch(RuntimeException re){
				NMPLog.e(TAG, "Leave create NMPMediaPlayer failed... "+  re.getMessage());
				// Rethrown so that openVideo's catch can set the error state and notify listeners.
				throw re;
			}
		}else{
			// Resetting an existing player stops output detection, the player and the captions
			// before the player is reused.
			if(mOCInstance != null) {
				mOCInstance.stopDetection();
				NMPLog.i(TAG, "Reset MediaPlayer instance & Stop OC Detection");
			}
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mCaptionRenderer.reset();
			NMPLog.i(TAG, "mMediaPlayer instance is already created and try to reset...");
		}
		
		// Track-down settings and the surface are applied on both paths. An existing surface's
		// frame size is passed here because surfaceChanged will not fire again for that surface.
		if(mMediaPlayer != null){
			mMediaPlayer.setTrackDown(mTrackDownEnabled);
			mMediaPlayer.setTrackDownThreshold(mTrackDownRatio);
			if(mSurfaceHolder != null){
				mMediaPlayer.setDisplay(mSurfaceHolder);	
				int lSurfaceWidth = mSurfaceHolder.getSurfaceFrame().width();
				int lSurfaceHeight = mSurfaceHolder.getSurfaceFrame().height();
				NMPLog.i(TAG, "surface width and height: "+lSurfaceWidth+" x "+lSurfaceHeight);
				mMediaPlayer.surfaceChanged(lSurfaceWidth,lSurfaceHeight);
			}else{
				NMPLog.w(TAG, "mSurfaceHolder is null instance and pass surface info later ...");
			}
		}
		NMPLog.d(TAG, "Leave");
	}

	/**
	 * attachMediaController is only called from here and only attaches when a player exists. A
	 * controller set before the first setVideoURI is therefore stored but not attached.
	 */
	public void setMediaController(MediaController xController)
	{
		if (mMediaController != null)
			mMediaController.hide();
		mMediaController = xController;
		attachMediaController();
	}

	private void attachMediaController()
	{
		if (mMediaPlayer != null && mMediaController != null) {
			mMediaController.setMediaPlayer(this);
			mMediaController.setAnchorView(this);
			// Enabled only in a playback state; onPrepared enables it once preparation finishes.
			mMediaController.setEnabled(isInPlaybackState());
		}
	}

	/** Starts playback if the content may be read, otherwise reports an error.
	 * @return false if playback could not be started
	 */
	private boolean checkAndStartPlay()
	{
		// Checks read permission for the URI string. On refusal, both states become ERROR and the
		// error path is called with MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO, and the player is not
		// started.
		boolean lResult = true;
		if (!DevicePermissions.isReadPermissionGranted(mContext, mUri.toString())) {
			mCurrentState = STATE_ERROR;
			mTargetState  = STATE_ERROR;
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			lResult = false;
		} else {
			mMediaPlayer.start();
			mCaptionRenderer.start();
			mCurrentState = STATE_PLAYING;
		}
		return lResult;
	}

	/**
	 * Register a callback to be invoked when the media file
	 * is loaded and ready to go.
	 *
	 * @param xListener The callback that will be run
	 */
	public void setOnPreparedListener(OnPreparedListener xListener)
	{
		// Called from the internal prepared callback before the pending seek and the automatic
		// start. A start() made inside it sees the PREPARED state and takes effect at once.
		mOnPreparedListener = xListener;
	}
	/**
	 * Register a callback to be invoked when the end of a media file
	 * has been reached during playback.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnCompletionListener(OnCompletionListener l)
	{
        NMPLog.v(TAG, "Enter");
        // Called after any NMP_EVENT_TYPE_COMPLETION listeners have run.
        mOnCompletionListener = l;
        NMPLog.v(TAG, "Leave");
	}
	/**
	 * Register a callback to be invoked when an error occurs
	 * during playback or setup.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnErrorListener(OnErrorListener l)
	{
		// Its return value decides whether the internal error callback reports the error as
		// handled.
		mOnErrorListener = l;
	}
	/**
	 * Register a callback to be invoked when an informational event
	 * occurs during playback or setup.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnInfoListener(OnInfoListener l)
	{
		// Its return value is ignored; the internal info callback always returns true.
		mOnInfoListener = l;
	}
	
	/**
	 * Forwarded at once to an existing player; otherwise setupMediaPlayer hands it over when it
	 * constructs one.
	 */
	public void setOnEncryptedListener(OnEncryptedListener l){
		mOnEncryptedListener = l;
		if(mMediaPlayer != null){
			mMediaPlayer.setOnEncryptedListener(mOnEncryptedListener);
		}
	}
	
	/**
	 * Only stored; the internal callback reads this field at each event, so it can be changed at
	 * any time.
	 */
	public void setOnTimedMetaDataAvailableListener(NMPMediaPlayer.OnNMPTimedMetadataAvailableListener l){
		mOnTimedMetadataAvailableListener = l;
	}
	
	/**
	 * Read by the internal output-control listener at each event, after that listener has updated
	 * the playback state.
	 */
	public void setOnOutputControlListener(OutputControlListener l){
		mOnOutputControlListener = l;
	}
	
	
	/**
	 * With a live player, the listener goes straight to it and the field is not updated. The field
	 * is only read when a new player is constructed.
	 */
	public void setOnUsageRulesListener(OnUsageRulesListener l){
		if(mMediaPlayer == null)
			mOnUsageRulesListener = l;
		else
			mMediaPlayer.setOnUsageRulesListener(l);
	}
	
	/**
	 * Dropped when no player exists.
	 */
	public void routerStatusChanged(int xRouteType,boolean xIsConnected,boolean xIsSecure){
		if(mMediaPlayer != null){
			mMediaPlayer.routerStatusChanged(xRouteType, xIsConnected, xIsSecure);
		}
	}
	
	/**
	 * Register a callback to be invoked when a seek operation has been
	 * completed when seekTo() is called.
	 *
	 * @param l The callback that will be run
	 */
	public void setOnSeekCompleteListener(OnSeekCompleteListener l)
	{
		// Called before the NMP_EVENT_TYPE_SEEK_COMPLETE listeners.
		mOnSeekCompleteListener = l;
	}

	/**
	 * Duplicate detection uses List.contains, which compares with equals.
	 */
	public void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener){
		if(!mOnVideoSizeChangedListenerList.contains(listener))
			mOnVideoSizeChangedListenerList.add(listener);
		else
			NMPLog.w(TAG, "Attempted to add previously registered listener to NMPVideoView.");
	}
	
	
	/**
	 * Removes by equals; an unknown listener only produces a warning.
	 */
	public void removeOnVideoSizeChangedListener(OnVideoSizeChangedListener listener){
		if(mOnVideoSizeChangedListenerList.contains(listener))
			mOnVideoSizeChangedListenerList.remove(listener);
		else
			NMPLog.w(TAG, "Attempted to remove non-existant listener from NMPVideoView.");
	}
	
	
	/**
	 * Returns null when no player exists.
	 */
	public long[] getSeekableRangeInfo(){
		long[] lRangeInfo = null;
		if(mMediaPlayer != null){
			lRangeInfo = mMediaPlayer.getSeekableRangeInfo();
		}
		return lRangeInfo;
	}
	
	/**
	 * Only stored here; the current player does not receive the new levels until the next
	 * openVideo.
	 */
	public void setDebugLogs(int xProtocol, int xCore, int xRenderer){
		mProtocolLog = xProtocol;
		mCoreLog = xCore;
		mRendererLog = xRenderer;
	}	

	/**
	 * Non-positive values are stored as 0; for example, -5 becomes 0. The value is also forwarded
	 * to a current player.
	 */
	public void setMaxBandwidth(int bandWidth){
		NMPLog.d(TAG, "Enter with bandWidth "+ bandWidth);
		if(bandWidth > 0){
			mMaxBandWidth = bandWidth;
		}else{
			mMaxBandWidth = 0;
		}
		if(mMediaPlayer != null)
			mMediaPlayer.setMaxBandwidth(mMaxBandWidth);
		
		NMPLog.d(TAG, "Leave");
	}

	/**
	 * A negative width or height is rejected and leaves the stored pair unchanged, while 0 is
	 * accepted.
	 */
	public void setMaxResolution(int width, int height){
		NMPLog.d(TAG, "Enter with width: "+width +" height:"+height);
		if(width>=0 && height >=0){
			mMaxResolution = new Pair<Integer,Integer>(width,height);
			if(mMediaPlayer != null)
				mMediaPlayer.setMaxResolution(width,height);
			NMPLog.d(TAG, "Leave");
		}else{
			NMPLog.e(TAG, "Invalid width:"+width +" or height: "+height);
		}

	}
	/**
	 * Any mode other than the two accepted constants throws before any state changes. The scaling
	 * listeners are notified only if the surface is already visible.
	 */
	public void setVideoScalingMode(int mode)
	{
		if (mode != MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT &&
				mode != MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
			throw new java.lang.IllegalArgumentException(
					"Scaling mode " + mode + " is not supported");
		mScalingMode = mode;
		if (mSurfaceView != null)
		{
			mSurfaceView.setVideoScalingMode(mScalingMode);
			if (mCaptionRenderer != null)
				mCaptionRenderer.setVideoScalingMode(mScalingMode);
			notifyScalingModeChanged();
		}
	}

	public int getVideoScalingMode()
	{ return mScalingMode; }


	/**
	 * A negative input is stored as -1 and not forwarded. A timeout already set on the current
	 * player therefore stays in effect; for example, setSourceTimeout(-3) leaves the player's
	 * earlier value.
	 */
	public void setSourceTimeout(int time){
		NMPLog.d(TAG, "Enter with timeout "+ time);
		if(time >= 0){
			mSourceTimeout = time;
		}else{
			mSourceTimeout = -1;
		}
		if(mMediaPlayer != null && mSourceTimeout >= 0)
			mMediaPlayer.setSourceTimeout(mSourceTimeout);
		
		NMPLog.d(TAG, "Leave");
	}
	/**
	 * With a player, its value replaces the cached one, so this getter also updates
	 * mSourceTimeout.
	 */
	public int getSourceTimeout(){
		NMPLog.d(TAG, "Enter");
		if(mMediaPlayer != null){
			mSourceTimeout = mMediaPlayer.getSourceTimeout();
		}
		
		NMPLog.d(TAG, "Leave with timeout: " + mSourceTimeout + " seconds.");

		return mSourceTimeout;
	}
	
	
	public int getMaxBandWidth(){
		return mMaxBandWidth;
	}
	

	
	/**
	 * Returns null when no player exists.
	 */
	public NMPTrackInfo[] getNMPTrackInfo( ){
		NMPLog.v(TAG, "Enter");	
        NMPTrackInfo[] nmpTrackInfo = null;
		if (mMediaPlayer != null) {
			NMPLog.v(TAG, "Player exists, retrieve NMPTrackInfo from media player.");

			nmpTrackInfo = mMediaPlayer.getNMPTrackInfo();
		}
		NMPLog.v(TAG, "Leave");
		return nmpTrackInfo;
	}
	
	@SuppressLint("NewApi") 
	public void selectTrack(int xIndex){
		NMPLog.v(TAG, "Enter");
		if (xIndex < 0)
			NMPLog.e(TAG, "Leave with invalid track index");
		else if (mMediaPlayer == null)
			NMPLog.w(TAG, "Leave with invalid mMediaPlayer");
		else{
			NMPTrackInfo[] nmpTrackInfo = mMediaPlayer.getNMPTrackInfo();
			if (nmpTrackInfo != null && xIndex < nmpTrackInfo.length) {
				if (nmpTrackInfo[xIndex].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
					if (mSubtitleTrack != -1)
						deselectTrack(mSubtitleTrack);
					mSubtitleTrack = xIndex;
				}
				mMediaPlayer.selectTrack(xIndex);				
			}	
			NMPLog.v(TAG, "Leave");	
        }
	}
	
	@SuppressLint("NewApi") 
	public void deselectTrack(int xIndex){
		NMPLog.v(TAG, "Enter");
		if (xIndex < 0)
			NMPLog.e(TAG, "Leave with invalid track index");
		else if (mMediaPlayer == null)
			NMPLog.w(TAG, "Leave with invalid mMediaPlayer");
		else{
			NMPTrackInfo[] nmpTrackInfo = mMediaPlayer.getNMPTrackInfo();
			if (nmpTrackInfo != null && xIndex < nmpTrackInfo.length) {
				if (nmpTrackInfo[xIndex].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
					mCaptionRenderer.reset();
					mSubtitleTrack = -1;
				}
			}
			mMediaPlayer.deselectTrack(xIndex);
			NMPLog.v(TAG, "Leave");	
        }
	}
	
	/**
	 * Stored so that setupMediaPlayer reapplies it on every open.
	 */
	public void setTrackDown(boolean xEnable) {
		mTrackDownEnabled = xEnable;
		if (mMediaPlayer != null)
			mMediaPlayer.setTrackDown(xEnable);
	}
	
	public boolean isTrackDownEnabled() {
		return mTrackDownEnabled;
	}
	
	/**
	 * NaN becomes 1.0, then the value is clamped to the 0–1.0 range: -0.5 becomes 0, 1.7 becomes
	 * 1.0, and 0.4 stays 0.4.
	 */
	public void setTrackDownThreshold(float xThreshold) {
		if (Float.isNaN(xThreshold))
			mTrackDownRatio = 1.0f;
		else
			mTrackDownRatio = xThreshold;
		if (mTrackDownRatio < 0)
			mTrackDownRatio = 0;
		else if (mTrackDownRatio > 1.0f)
			mTrackDownRatio = 1.0f;
		if (mMediaPlayer != null)
			mMediaPlayer.setTrackDownThreshold(mTrackDownRatio);
	}
	
	public float getTrackDownThreshold() {
		return mTrackDownRatio;
	}
	
	/**
	 * Needs a player, so it returns false before the first setVideoURI or after stopPlayback.
	 */
	public boolean addSubtitleSource(String xUrl, String xMimeType, String xLanguage) { 
		NMPLog.d(TAG, "Enter with xLanguage: "+ xLanguage + " , url:"+xUrl );
		boolean ret = false;
		if (mMediaPlayer == null)
			NMPLog.w(TAG, "Leave failed because mMediaPlayer is null.");
		else
			ret = mMediaPlayer.addSubtitleSource(xUrl, xMimeType, xLanguage);
		return ret;
	}
	public boolean addSubtitleSource(byte[] xContent, String xMimeType,String xLanguage) {
		NMPLog.d(TAG, "Enter with xLanguage: "+ xLanguage + " , mimeType:"+xMimeType );
		boolean ret = false;
		if (mMediaPlayer == null)
			NMPLog.w(TAG, "Leave failed because mMediaPlayer is null.");
		else
			ret = mMediaPlayer.addSubtitleSource(xContent, xMimeType, xLanguage);
		return ret;
	}
	
	public int getBufferSize(){
		return mBufferSize;
	}
		
	/**
	 * Places the watermark at the top-right corner, above the surface view added at index 0.
	 */
	private void setupWatermark(){
		if(!mWatermarkSet) {
			ImageView watermark = new ImageView(getContext());
			watermark.setImageBitmap(WatermarkData.getImage());
			addView(watermark);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			watermark.setLayoutParams(relativeParams);
			mWatermarkSet = true;
		}
	}

	/**
	 * Aligning all four parent edges stretches the overlay across the whole view, drawn at 0.2
	 * alpha.
	 */
	private void setupTrialOverlay()
	{
		if(!mTrialOverlaySet) {
			ImageView overlay = new ImageView(getContext());
			overlay.setImageBitmap(TrialOverlayData.getImage());
			overlay.setAlpha(0.2f);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			overlay.setLayoutParams(relativeParams);
			addView(overlay);
			mTrialOverlaySet = true;
		}
	}

	/**
	 * Creates the list for a type on first use; a listener already in that type's list is not
	 * added again.
	 */
	public void addEventListener(int xEventType,Object xListener){
		NMPLog.i(TAG, "Enter");	
		if(mEventMap.containsKey(xEventType)){
			if(!mEventMap.get(xEventType).contains(xListener))
				mEventMap.get(xEventType).add(xListener);
		}else{
			ArrayList<Object> lListenerArray = new ArrayList<Object>();
			lListenerArray.add(xListener);
			mEventMap.put(xEventType, lListenerArray);
		}
		NMPLog.i(TAG, "Leave");
	}
	
	/**
	 * An unknown type is ignored, and an emptied list stays in the map.
	 */
	public void removeEventListener(int xEventType,Object xListener){
		NMPLog.i(TAG, "Enter");	
		if(mEventMap.containsKey(xEventType)){
			mEventMap.get(xEventType).remove(xListener);
		}
		NMPLog.i(TAG, "Leave");
		
	}
	
	
	/** Register a metadata listener to be called when metadata is available
	 * This listener will only be invoked when new metadata tags are available.
	 * Does nothing if the listener has already been registered.
	 * @param xTagsToParse The list of tags to be parsed from incoming metadata
	 * @param xListener The callback that will be run.
	 */
	public void addTagListener(List<String> xTagsToParse, NMPTagListener xListener){

		// Compares listeners by identity, so the same instance is never added twice even with a
		// different tag list.
		if(!checkTagsListenerExist(xListener)) {
			mMetadataListenersList.add(new Pair<List<String> , NMPTagListener>(xTagsToParse, xListener));
		}
	}

	/** Unregister a metadata listener. Will do nothing if the provided listener was not
	 * previously registered.
	 * @param xListener The listener to remove.
	 */
	public void removeTagListener(NMPTagListener xListener){

		// Keeps the last matching pair; because addTagListener rejects duplicates by identity,
		// there is at most one.
		Pair<List<String> , NMPTagListener> targetListenerPair = null;
		if(!mMetadataListenersList.isEmpty()){
			for(Pair<List<String> , NMPTagListener> listenerPair: mMetadataListenersList){

				if(listenerPair.second == xListener){
					targetListenerPair = listenerPair;
				}
			}
		}
		if(targetListenerPair != null){
			mMetadataListenersList.remove(targetListenerPair);
		}
	}

	/** Clear all metadata listeners that have been previously registered.
	 */
	public void clearTagListeners(){
		mMetadataListenersList.clear();
	}


	/**
	 * Called by the source metadata listener when source metadata has been received from the player. The message
	 * holds a URL and the metadata content separated by a space; the tags each listener asked for are extracted
	 * and passed to it as JSON.
	 *
	 * @param xMetadata the original String message provided by the player.
	 */

	private void notifySourceMetadataChanged(String xMetadata){

		// The text before the first space is taken as the URL and the trimmed rest as the content;
		// for example, "A B C" gives url "A" and content "B C".
		NMPLog.i(TAG,"Got source metadata changed event");
		if(!mMetadataListenersList.isEmpty() && !xMetadata.isEmpty()){

			int index = xMetadata.indexOf(" ");
			String url = xMetadata.substring(0, index).trim();
			String metaDataContent = xMetadata.substring(index).trim();
			HLSCustomDataExtractor tagExtractor;

			for(Pair<List<String> , NMPTagListener> listenerPair : mMetadataListenersList) {

				NMPTagListener listener = listenerPair.second;
				List<String> tags = listenerPair.first;
				// A new extractor is built for each listener because each asked for its own tags;
				// an empty JSON result skips that listener.
				tagExtractor = new HLSCustomDataExtractor(url, metaDataContent, tags);
				String strJson = tagExtractor.parse();
				if(!strJson.isEmpty()){
					listener.onTags(strJson);
				}
			}
		}
	}


	/** Checks if the provided listener has already been added to the metadata listener list.
	 *
	 * @param xTargetListener The listener to be checked.
	 * @return True if the listener was found in the list of metadata listeners.
	 */

	private boolean checkTagsListenerExist(NMPTagListener xTargetListener){

		// Uses identity (==), not equals.
		if(!mMetadataListenersList.isEmpty()) {

			for (Pair<List<String>, NMPTagListener> listenerPair : mMetadataListenersList) {

				if (listenerPair.second == xTargetListener) {
					return true;
				}
			}
		}
		return false;
	}



	/**
	 * Listens to metadata changes contained in the player's video stream.
	 */
	interface SourceMetadataListener {
		/**
		 * Called by the player with the URL and content separated by a space, as
		 * notifySourceMetadataChanged expects.
		 */
		void onMetadataChanged(String metaData);
	}

	//Variables and listeners for MediaPlayerControl follows//

	@Override
	public void start() 
	{
		// The target state is set first, so a call made while preparing is replayed by onPrepared.
		// Output detection is started even when playback cannot begin yet.
		NMPLog.i(TAG,"Enter");	
		mTargetState = STATE_PLAYING;
		if(mOCInstance != null) {
			mOCInstance.startDetection();			
		}
		else
			NMPLog.e(TAG, "Output controller has NOT be successfully initialized.");
		
		// Acts only in a playback state that is not already PLAYING. On the blocked branch, the
		// state becomes PAUSED without starting the player. PLAYBACK_EVENT_PLAY is only sent on
		// the path with an output controller.
		if (isInPlaybackState() && (mCurrentState != STATE_PLAYING)) {
			if(mOCInstance != null) {
				if (mOCInstance.getAccessState() == 4) { // access state: blocked
					NMPLog.w(TAG, "Output is blocked, disconnect output device");
					mCurrentState = STATE_PAUSED;
				} else {
					if (!checkAndStartPlay()) {
						return;
					}					
					mPlaybackListener.onPlayback(PLAYBACK_EVENT_PLAY, 0);					
				}
			}else{
			        if (!checkAndStartPlay()) {
					return;
				}
			}

		}
		NMPLog.i(TAG,"Leave");
	}

	/**
	 * Sets the target state to PAUSED and sends PLAYBACK_EVENT_PAUSE even when nothing was playing
	 * or no player exists; the player is only paused if it reports that it is playing.
	 */
	@Override
	public void pause()
	{
		NMPLog.i(TAG,"Enter");
		if (isInPlaybackState()) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mCaptionRenderer.pause();
				mCurrentState = STATE_PAUSED;
			}
		}
		mTargetState  = STATE_PAUSED;
		mPlaybackListener.onPlayback(PLAYBACK_EVENT_PAUSE, 0);
		NMPLog.i(TAG,"Leave");
	}
	
	/**
	 * Unlike start(), this skips the read-permission check, does not restart output detection and
	 * sends no playback event.
	 */
	public void resume() 
	{
		NMPLog.i(TAG,"Enter");
		mTargetState  = STATE_PLAYING;
		if (isInPlaybackState()) {
			if(mOCInstance != null) {
				if (mOCInstance.getAccessState() == 4) { // access state: blocked
					NMPLog.w(TAG, "Output is blocked, disconnect output device");
					mCurrentState = STATE_PAUSED;
				} else {
					mMediaPlayer.start();	
					mCaptionRenderer.start();
					mCurrentState = STATE_PLAYING;
				}
			}
			else {
				mMediaPlayer.start();
				mCaptionRenderer.start();
				mCurrentState = STATE_PLAYING;
			}	
		}
		NMPLog.i(TAG,"Leave");
	}

	/**
	 * Returns -1 outside a playback state.
	 */
	@Override
	public int getDuration()
	{
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	/**
	 * Returns 0 outside a playback state.
	 */
	@Override
	public int getCurrentPosition()
	{
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Outside a playback state the position is kept for onPrepared; seekTo(5000) while preparing
	 * is applied when preparation ends. seekTo(0) stores 0, which onPrepared treats as no seek.
	 */
	@Override
	public void seekTo(int msec)
	{
		NMPLog.i(TAG,"Enter with msec : "+msec);
		if (isInPlaybackState())
		{
			mMediaPlayer.seekTo(msec);
			mCaptionRenderer.clean();
			mSeekWhenPrepared = 0;
			mPlaybackListener.onPlayback(PLAYBACK_EVENT_SEEKING, 0);
		}
		else
			mSeekWhenPrepared = msec;
		NMPLog.i(TAG,"Leave");
	}

	/**
	 * Based on this view's state fields rather than asking the player.
	 */
	@Override
	public boolean isPlaying()
	{
		return isInPlaybackState() && (mCurrentState == STATE_PLAYING);
	}

	@Override
	public int getBufferPercentage()
	{
		return (mMediaPlayer == null) ? 0 : mCurrentBufferPercent;
	}

	/**
	 * True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a player present.
	 */
	private boolean isInPlaybackState()
	{
		return (mMediaPlayer != null) &&
				(mCurrentState != STATE_ERROR) &&
				(mCurrentState != STATE_IDLE) &&
				(mCurrentState != STATE_PREPARING);
	}

	/**
	 * Set in onPrepared; false for live content and after completion or stopPlayback.
	 */
	public boolean canPause()
	{
		return mCanPause;
	}

	public boolean canSeekBackward()
	{
		return mCanSeekBack;
	}

	public boolean canSeekForward()
	{	
		return mCanSeekForward;
	}

	/**
	 * Returns null when no player exists.
	 */
	public Date getCurrentDate() {
		return mMediaPlayer == null ? null : mMediaPlayer.getCurrentDate();
	}

	/**
	 * Returns 0 when no player exists.
	 */
	@Override
	public int getAudioSessionId()
	{
		return mMediaPlayer == null ? 0 : mMediaPlayer.getAudioSessionId();
	}

	/**
	 * Result in milliseconds between setting the data source and the first rendered frame.
	 */
	public long getTimeToVideoStart() {
		NMPLog.d(TAG,"Time to start :"+(mTimeFirstFrameRendered-mTimeSetUrl));
		return mTimeFirstFrameRendered-mTimeSetUrl;
	}

	/**
	 * Updates the state once the media is prepared and starts playback if requested.
	 */

	private OnPreparedListener mPreparedListener = new OnPreparedListener()
	{
		// Live content is detected when the duration is -1 and there is no seekable range; pause
		// and both seek directions are then disabled. The client listener runs before the video
		// size is read, before the pending seek and before the automatic start.
		public void onPrepared(MediaPlayer xMP)
		{
        	NMPLog.v(TAG, "Enter");
			mCurrentState = STATE_PREPARED;

			if (mMediaPlayer.getDuration() == -1 &&
					mMediaPlayer.getSeekableRangeInfo() == null) {
				// Means it is live content - do not allow pause or seek
				mCanPause = mCanSeekBack = mCanSeekForward = false;
			}    			
			else {
				mCanPause = mCanSeekBack = mCanSeekForward = true;
			}
			
			if (mOnPreparedListener != null){
			    mOnPreparedListener.onPrepared(mMediaPlayer);
			}
			
			if (mMediaController != null)
				mMediaController.setEnabled(true);

			mVideoWidth = xMP.getVideoWidth();
			mVideoHeight = xMP.getVideoHeight();
			NMPLog.i(TAG, "video size: "+mVideoWidth+"/"+mVideoHeight);
			// The pending seek is applied before the automatic start, so playback begins at the
			// requested position.
			int seekToPosition = mSeekWhenPrepared;
			if (seekToPosition > 0) {
				mMediaPlayer.seekTo(mSeekWhenPrepared);
				mSeekWhenPrepared = 0;
			}

			// Goes through start() so that the output-control and permission checks also apply to
			// the automatic start.
			if (mTargetState == STATE_PLAYING) {
				start();
				if (mMediaController != null) {
					mMediaController.show();
				}
			}
			
	    	NMPLog.v(TAG, "Leave");
		}
	};

	private OnCompletionListener mCompletionListener = new OnCompletionListener()
	{
		public void onCompletion(MediaPlayer xMP)
		{
        	NMPLog.v(TAG, "Enter");
			// PLAYBACK_COMPLETED still counts as a playback state, so a later start() can play
			// again while the pause and seek flags stay false.
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mTargetState  = STATE_PLAYBACK_COMPLETED;
			mCanPause = false;
			mCanSeekForward = false;
			mCanSeekBack = false;
			if (mMediaController != null)				
				mMediaController.hide();		
			
			// Event listeners run before the single completion listener; the list is copied so
			// listeners may unregister during dispatch.
			if(mEventMap.containsKey(NMP_EVENT_TYPE_COMPLETION)){
				ArrayList<Object> lListenerArray = new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_COMPLETION));
			    for (Object val : lListenerArray){
			    	((OnCompletionListener)val).onCompletion(xMP);
			    }
			}
			
			if (mOnCompletionListener != null)
			    mOnCompletionListener.onCompletion(xMP);
	    	NMPLog.v(TAG, "Leave");
		}
	};
	
	/**
	 * Keeps the playback state in line with the player after output control changes and forwards the events.
	 */
	private OutputControlListener mOutputControlListener = new OutputControlListener() {		
		// Each output-control event below first re-reads the player's playing flag while in
		// PLAYING or PAUSED, so mCurrentState matches the player after the controller acts, and
		// then forwards the event.
		@Override
		public void onDeviceConnected(int xDevice) {			
			if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED){
				mCurrentState = (!mMediaPlayer.isPlaying()) ? STATE_PAUSED : STATE_PLAYING;				
			}		
			if (mOnOutputControlListener != null) {
				mOnOutputControlListener.onDeviceConnected(xDevice);
			}				
		}
		
		@Override
		public void onDeviceDisconnected(int xDevice) {
			if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED){
				mCurrentState = (!mMediaPlayer.isPlaying()) ? STATE_PAUSED : STATE_PLAYING;
			}	
			if (mOnOutputControlListener != null) {
				mOnOutputControlListener.onDeviceDisconnected(xDevice);
			}				
		}

		@Override
		public void onAccessStateChanged(int xState) {		
			if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED){
				mCurrentState = (!mMediaPlayer.isPlaying()) ? STATE_PAUSED : STATE_PLAYING;			
			}	
			if (mOnOutputControlListener != null) {
				mOnOutputControlListener.onAccessStateChanged(xState);
			}				
		}

		// Bitrate and resolution caps are only forwarded and leave the playback state unchanged.
		@Override
		public void onBitrateLimitCapped(int xBitrate) {
			if (mOnOutputControlListener != null) {
				mOnOutputControlListener.onBitrateLimitCapped(xBitrate);
			}				
		}

		@Override
		public void onResolutionLimitCapped(int xWidth, int xHeight) {
			if (mOnOutputControlListener != null) {
				mOnOutputControlListener.onResolutionLimitCapped(xWidth, xHeight);
			}				
		}
	};
	
	private OnBufferingUpdateListener mBufferingUpdateListener = new OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Stored as reported; getBufferPercentage returns it while a player exists.
			mCurrentBufferPercent = percent;
		}
	};

	/**
	 * Sets the listener to re-size and reposition the surface to correspond to the dimensions of the media being
	 * rendered.
	 */

	private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = 
	new MediaPlayer.OnVideoSizeChangedListener() {	
		@Override
		public void onVideoSizeChanged(MediaPlayer xMp, int xWidth, int xHeight) {
			NMPLog.d(TAG, "Enter with Size: " + "w: " + xWidth + " h: " + xHeight);
			
			mVideoWidth = xWidth;				
			mVideoHeight = xHeight;
			
			// The surface view is given the new video size before the holder resizes from the
			// layout, so the resize uses the new dimensions.
			mSurfaceView.setVideoSize(xWidth,xHeight);
			if(mSurfaceHolder != null)
				mSurfaceHolder.setSizeFromLayout(); //to resize the surface, refer to surface view content
			
			mCaptionRenderer.updateVideoDisplayArea(xWidth, xHeight);
			//inform listener if any
			if(!mOnVideoSizeChangedListenerList.isEmpty()){
			    // Iterates over a copy, so a listener may remove itself during the callback.
			    for(OnVideoSizeChangedListener listener : new ArrayList<OnVideoSizeChangedListener>(mOnVideoSizeChangedListenerList)){
			        listener.onVideoSizeChanged(xMp, xWidth, xHeight);
			    }
			}
			NMPLog.v(TAG, "Leave");
		}
	};	
	
	private OnSeekCompleteListener mSeekCompleteListener = new OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer xMp) {
			NMPLog.v(TAG, "Enter");
        	
			// The single listener runs before the event listeners, the reverse of the completion
			// order.
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(xMp);
			}	
			if(mEventMap.containsKey(NMP_EVENT_TYPE_SEEK_COMPLETE)){
				ArrayList<Object> lListenerArray = new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_SEEK_COMPLETE));
			    for (Object val : lListenerArray){
			    	((OnSeekCompleteListener)val).onSeekComplete(xMp);
			    }
			}			
			NMPLog.v(TAG, "Leave");
		}
	};
	
	private OnErrorListener mErrorListener = new OnErrorListener()
	{
		public boolean onError(MediaPlayer xMP, int xWhat, int xExtra)
		{
			boolean	lResult = false;			
			/* The error is handled if the client listener or a registered error listener took it */
			NMPLog.e(TAG, "Enter with what:" + xWhat + ",extra:" + xExtra);
			// Any error moves both states to ERROR, so isInPlaybackState turns false and start and
			// seekTo stop acting until the next open.
			mCurrentState = STATE_ERROR;
			mTargetState  = STATE_ERROR;
			if (mMediaController != null)
				mMediaController.hide();

			// The result becomes true only when a client listener exists and returns true.
			if (	(mOnErrorListener == null) 
					||	(!mOnErrorListener.onError(mMediaPlayer, xWhat, xExtra)))
			{				
			}else
				lResult = true;
			if(mEventMap.containsKey(NMP_EVENT_TYPE_ERROR)){
				ArrayList<Object> lListenerArray = new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_ERROR));
			    for (Object val : lListenerArray){
			    	((OnErrorListener)val).onError(xMP, xWhat, xExtra);
			    	// Any registered ERROR event listener makes the result true whatever it
			    	// returns; with no client listener and one event listener returning false, the
			    	// result is still true.
			    	lResult = true;
			    }
			}

			NMPLog.v(TAG, "Leave with return " + lResult);
			return(lResult);
		}
	};

	private OnInfoListener mInfoListener = new OnInfoListener()
	{
		public boolean onInfo(MediaPlayer xMP, int xWhat, int xExtra)
		{
			if (mOnInfoListener != null)
			{
				mOnInfoListener.onInfo(xMP, xWhat, xExtra);
			}
			
			// Records the first-frame time used by getTimeToVideoStart; a later rendering-start
			// event overwrites it.
			if (xWhat == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
				mTimeFirstFrameRendered = System.currentTimeMillis();
							
			if(mEventMap.containsKey(NMP_EVENT_TYPE_INFO)){
				ArrayList<Object> lListenerArray = new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_INFO));
			    for (Object val : lListenerArray){
			    	((OnInfoListener)val).onInfo(xMP, xWhat, xExtra);
			    }
			}
			// Always reports the info as handled.
			return true;
		}
	};

	private NMPMediaPlayer.OnTimedTextListener mOnTimedTextListener = new NMPMediaPlayer.OnTimedTextListener(){
		@Override
		public void onTimedText(MediaPlayer xMp, NMPTimedText xText) {			
			// Timed text goes only to the caption renderer and is not passed to any client
			// listener.
			mCaptionRenderer.renderCaption(xText);
		}
	};
	
	private NMPMediaPlayer.OnNMPTimedMetadataAvailableListener mTimedMetadataAvailableListener = 
		new NMPMediaPlayer.OnNMPTimedMetadataAvailableListener() {	
			@Override
			public void onTimedMetaDataAvailable(MediaPlayer xMP,NMPTimedMetaData xSample) {
				// Reads the field at each event, so the client listener can be replaced at any
				// time.
				if(mOnTimedMetadataAvailableListener != null){
					mOnTimedMetadataAvailableListener.onTimedMetaDataAvailable(xMP, xSample);
				}
			}
		};

	/**
	 * Passes metadata changes contained in the player's video stream to the tag listeners.
	 */
	private SourceMetadataListener mSourceMetadataListener = new SourceMetadataListener() {
		// Hands the raw string to notifySourceMetadataChanged, which does nothing when there are
		// no tag listeners or the string is empty.
		public void onMetadataChanged(String metaData) {
			notifySourceMetadataChanged(metaData);
		}
	};
	/**
	 * Register a callback to be invoked when the video in Play.
	 *
	 */
	public interface OnPlaybackListener {
		/**
		 * xWhat is one of the PLAYBACK_EVENT_* constants.
		 */
		boolean onPlayback(int xWhat, int xExtra);
	}

	/**
	 * Internal dispatcher for playback events; the listeners' return values are ignored and it
	 * always returns true.
	 */
	private OnPlaybackListener mPlaybackListener = new OnPlaybackListener() {
		public boolean onPlayback(int xWhat, int xExtra) {
			NMPLog.i(TAG, "Enter");			
			if(mEventMap.containsKey(NMP_EVENT_TYPE_PLAYBACK)){
				ArrayList<Object> lListenerArray = new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_PLAYBACK));
			    for (Object val : lListenerArray){
			    	((OnPlaybackListener)val).onPlayback(xWhat, xExtra);
			     }
			}
			NMPLog.i(TAG, "Leave");
			return true;
		}
	};
	/**
	 * Register a callback to be invoked when the scaling mode changed during player view layout.
	 */ 
	public static interface OnScalingModeChangedListener {
		/**
		 * mode is one of the two MediaPlayer scaling constants accepted by setVideoScalingMode.
		 */
		void onScalingModeChanged(int mode);
	}
	}
