package dorsafen.nmp.html.playback;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import dorsafen.nmp.html.R;
import dorsafen.nmp.html.agents.PlaybackAgent;
import dorsafen.nmp.html.agents.VideoAgent;
import dorsafen.nmp.html.webview.NMPWebView;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTrackInfo;
import dorsafen.nmp.sdk.NMPVideoSurfaceView;
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.oc.OutputControlListener;

/**
 * This class holds two players: NMPVideoView for streams and android.widget.VideoView for mp4
 * files. isMP4 selects which one every call uses. setupVideoView must run before any other method,
 * because nearly all of them use mActivity or the views it looks up.
 */
public class VideoViewCompanion extends RelativeLayout {
    private static final String TAG = "VideoViewCompanion";

    // Video player states that are managed by this class.
    public enum PlayerState {
        Stopped,    // Player has not been initialized or play has been stopped after start
        Preparing,  // Player was initialized and is preparing to play
        Playing,    // Play has been started
        Paused,     // Play was paused
        Ended       // Play has ended naturally
    }

    private static final String MP4_EXTENSION = ".mp4";
    private static final String VIDEO_ORIENTATION = "video_orientation";

    /**
     * Transitions: setVideoUrl gives Preparing, onPrepared gives Paused, and play and pause move
     * between Paused and Playing. Completion gives Ended, and stopVideoView gives Stopped.
     */
    private PlayerState mPlayerState = PlayerState.Stopped; // state of the player
    private Activity    mActivity;                          // activity running the player
    private GestureDetector mGDetector;                     // detector for touch gestures to display the media controller

    // UI objects for displaying the video
    private NMPWebView mWebView;                               // webview of the HTML content (including metadata)
    public  View mVideoViewContainer;                          // top layer for taking video view events
    private ProgressBar mSpinner;                              // spinner for video wait and loading
    /**
     * This field is static, so every instance shares it, and each setUserVideoOrientation call
     * overwrites it.
     */
    private static int mUserOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; // controls video view orientation to give the user control
    private int         mOriginalOrientation;                  // stores the original orientation for restoring at the end
    private NMPVideoView mNmpVideoView;                        // NMP video view object; surface that is displayed with video
    private android.widget.VideoView mAndroidVideoView;        // Android video view object; surface that is displayed with video (used only for mp4 files)
    private ViewGroup        mMediaControllerContainer = null; // media controller container (anchor)
    private NMPMediaController mMediaController;               // media controller presented at the lower box
    private NMPVideoSurfaceView mSurfaceView;                  // surface view of the NMP video view
    private Method mSetVideoSize = null;                       // NMPVideoSurfaceView method for setting the video size

    // Listeners signaling metadata and output control handling
    private VideoAgent.VideoAgentListener mVideoAgentListener = null;    // listener for video agent events
    private PlaybackAgent.PlaybackAgentListener mPlaybackAgentListener = null; // listener for playback agent events
    private OutputControlListener mOutputControlListener = null;       // listener for digital output events

    private boolean mVideoOnTop = true; // flag controlling video z-index
    private boolean mUseMediaController = true; // if true, the UI will present the media controller
    private boolean mOutputControlBlocked = false; //flag to mandate removal of media controller if digital output is blocked

    // Flag that indicates if the requested video is regular mp4 file playable by MediaPlayer
    private boolean isMP4 = false;


    //////////////////////////////////////////////////////////////////////////////////////////////
    // Android view creation and declaration
    public VideoViewCompanion(Context context) {
        super(context);
    }
    public VideoViewCompanion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public VideoViewCompanion(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     *  Set listener for relaying video playback status events
     *
     * @param videoAgentListener listener to report video playback events
     * @param gd listener for touch gestures on the video; if null, no gesture detection is used
     */
    public void setVideoAgentListener(VideoAgent.VideoAgentListener videoAgentListener, GestureDetector.OnGestureListener gd) {
        this.mVideoAgentListener = videoAgentListener;
        if (gd != null) {
            // mActivity is the detector's context, so this should be called after setupVideoView.
            mGDetector = new GestureDetector(mActivity, gd);
            mGDetector.setIsLongpressEnabled(true);
        }
    }


    /**
     * Set listener for relaying metadata information events
     *
     * @param playbackAgentListener listener for metadata changes
     */
    public void setPlaybackAgentListener(PlaybackAgent.PlaybackAgentListener playbackAgentListener) {
        this.mPlaybackAgentListener = playbackAgentListener;
    }


    /**
     * Set listener for relaying digital output control events
     *
     * @param outputControlListener listener for digital output events
     */
    public void setOutputControlListener(OutputControlListener outputControlListener) {
        this.mOutputControlListener = outputControlListener;
    }


    /**
     * Variable controlling whether the media controller is used or not.<br>
     * If the media controller was set at a previous point, calling this method to set a value to false will cause the
     * controller to disappear.
     *
     * @param control controller usage
     */
    public void setMediaControl(boolean control) {
        this.mUseMediaController = control;

        // This uses mActivity and mMediaController, so setupVideoView must run first.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUseMediaController) {
                    // Re-enabling leaves the controller disabled unless the player is Playing or
                    // Paused.
                    mMediaController.setEnabled(isInPlaybackState());
                }
                else {
                    mMediaController.hide();
                }
            }
        });
    }

    /**
     * Create the subviews of the VideoViewCompanion and link them to their listeners
     *
     * @param activity The packing Activity of the view
     */
    public void setupVideoView(Activity activity) {
        mActivity = activity;

        // The activity layout must contain views with these ids. The casts fail if a view has
        // another type.
        mWebView = (NMPWebView) mActivity.findViewById(R.id.webview);

        mVideoViewContainer = mActivity.findViewById(R.id.videoContainer);
        mVideoViewContainer.setOnClickListener(mOnClickListener);
        mVideoViewContainer.setOnTouchListener(mOnTouchListener);

        mSpinner = (ProgressBar)mActivity.findViewById(R.id.spinner);

        // Get the NMP PlayerView to control PIP, subtitles down or add the listeners
        mNmpVideoView = (NMPVideoView)mActivity.findViewById(R.id.videoview);

        // Set Debug logs parameters
        mNmpVideoView.setDebugLogs(1, 1, 1);

        mNmpVideoView.setOnPreparedListener(mOnPreparedListener);
        mNmpVideoView.addOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mNmpVideoView.setOnInfoListener(mOnInfoListener);
        mNmpVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mNmpVideoView.setOnCompletionListener(mOnCompletionListener);
        mNmpVideoView.setOnErrorListener(mOnErrorListener);

        // Both players stay invisible until setVideoUrl makes the chosen one visible.
        mNmpVideoView.setVisibility(View.INVISIBLE);

        mNmpVideoView.setOnOutputControlListener(mOnOutputControlListener);

        // Get the Android PlayView to process mp4
        mAndroidVideoView = (android.widget.VideoView) activity.findViewById(R.id.videoviewNative);

        mAndroidVideoView.setOnPreparedListener(mOnPreparedListener);
        mAndroidVideoView.setOnCompletionListener(mOnCompletionListener);
        mAndroidVideoView.setOnErrorListener(mOnErrorListener);

        mAndroidVideoView.setVisibility(View.INVISIBLE);

        mMediaControllerContainer = (LinearLayout)activity.findViewById(R.id.mediaControllerContainer);

        mMediaController = new NMPMediaController(activity, this);
        mMediaController.setMediaPlayer(mMediaPlayerControl);
        mMediaController.setAnchorView(mMediaControllerContainer);

        // Black background until the video is prepared
        activity.getWindow().getDecorView().setBackgroundColor(0xff000000);
    }


    /**
     * Return whether media should be displayed on top of WebView
     *
     * @return the state of the video(including media controller) containers
     */
    public boolean onTop() {
        // Video counts as on top only while it is wanted there and the player is Preparing,
        // Playing or Paused.
        return mVideoOnTop && (mPlayerState == PlayerState.Preparing || isInPlaybackState());
    }



    //////////////////////////////////////////////////////////////////////////////////////////////
    // Methods for changing video view state
    //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     *  Displays the video view on top of the webview, applying the user video orientation
     *  and showing the spinner until the video is prepared.
     */
    private void displayVideoView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keep original orientation to restore when video ends or user navigates away
                mOriginalOrientation = mActivity.getRequestedOrientation();
                setUserVideoOrientation();

                // Ensure that the motion events are propagated to video view
                mVideoViewContainer.getParent().bringChildToFront(mVideoViewContainer);
                ((RelativeLayout)mVideoViewContainer.getParent()).invalidate();
                mVideoViewContainer.setVisibility(View.VISIBLE);
                mSpinner.setVisibility(View.VISIBLE);

                // Focus WebView
                mWebView.requestFocus();
            }
        });
    }


    /**
     * Hides the video view, restores the original orientation and brings the webview to front
     * so that it receives the motion events.
     */
    private void hideVideoView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This restores the orientation captured in displayVideoView.
                mActivity.setRequestedOrientation(mOriginalOrientation);

                // Ensure that the motion events of webview are propagated properly
                mWebView.getParent().bringChildToFront(mWebView);

                mVideoViewContainer.setVisibility(View.INVISIBLE);
                mWebView.requestFocus();
            }
        });
    }


    /**
     * Sets user video orientation. Valid values of video_orientation metadata:
     * portrait: the video will always play portrait.
     * landscape: the video will always play landscape.
     * sensor: orientation follows the user's rotation preference.
     */
    private void setUserVideoOrientation() {

        NMPLog.d(TAG, "mOriginalOrientation >> "+mActivity.getRequestedOrientation());

        // This default stays in force if the metadata cannot be read. With no meta-data,
        // ai.metaData is null. With the key absent, getString gives null and the switch on a null
        // String throws NullPointerException. Both are caught below and the original orientation
        // is kept.
        mUserOrientation = mOriginalOrientation;

        try {
            ApplicationInfo ai = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            String metaDataValue = ai.metaData.getString(VIDEO_ORIENTATION);

            // The match is case sensitive. Any value other than these three leaves the orientation
            // as it was.
            switch (metaDataValue) {
                case "portrait":
                    mUserOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case "landscape":
                    mUserOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case "sensor":
                    mUserOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                    break;
                default:
                    //video_orientation will be of any other value so screen orientation willl be same as original
                    mUserOrientation = mOriginalOrientation;
                    break;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            NMPLog.e(TAG,"Failed to read user video_orientation meta-data, NameNotFound: " + e.getMessage());
        }
        catch (NullPointerException e) {
            NMPLog.e(TAG,"Failed to read user video_orientation meta-data, NullPointer: " + e.getMessage());
        }

        NMPLog.d(TAG, "Set Screen Orientation to : " + mUserOrientation);
        mActivity.setRequestedOrientation(mUserOrientation);
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    // Video internal event listeners
    //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Callback activated upon preparation of the video view prior to playback start
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            NMPLog.d(TAG, "Enter");

            // Register the MediaPlayer listeners for mp4 files only (required to update the spinner)
            if (isMP4) {
                mediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
                mediaPlayer.setOnInfoListener(mOnInfoListener);
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // --- Start update UI section in activity thread ---
                    mSpinner.setVisibility(GONE);
                    mActivity.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

                    // Enable the media controller depending on the necessity
                    if (mUseMediaController && !mOutputControlBlocked) {
                        mMediaController.setEnabled(true);
                        mMediaController.show();
                    }
                    // --- End of update UI section in activity thread ---

                    mPlayerState = PlayerState.Paused;
                    // There is no null check here, so setVideoAgentListener must be called before
                    // a URL is set.
                    mVideoAgentListener.onPrepared();

                    NMPLog.d(TAG, "Leave");
                }
            });
        }
    };

    /**
     * Listener used for handling Output Control events that affect the Media Controller visibility.
     */
    private OutputControlListener mOnOutputControlListener = new OutputControlListener() {

        @Override
        public void onDeviceConnected(int accessState) {
            if (mOutputControlListener != null) {
                mOutputControlListener.onDeviceConnected(accessState);
            }
        }

        @Override
        public void onDeviceDisconnected(int accessState) {
            if (mOutputControlListener != null) {
                mOutputControlListener.onDeviceDisconnected(accessState);
            }
        }

        @Override
        public void onAccessStateChanged(int accessState) {

            // While Playing or Paused, the state is recomputed from the NMP view alone on every
            // access-state change. Any other state is left as it is.
            if (isInPlaybackState()) {
                mPlayerState = mNmpVideoView.isPlaying() ? VideoViewCompanion.PlayerState.Playing : VideoViewCompanion.PlayerState.Paused;
            }

            switch (accessState) {
                // Access states 3 and 4 block the output: remove the media controller
                case 3:
                case 4:
                   // onPrepared and the click listener both read this flag and keep the controller
                   // off while it is set.
                   mOutputControlBlocked = true;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMediaController.setEnabled(false);
                            mMediaController.hide();
                            // The controller is hidden, so the system UI is shown instead of
                            // leaving no controls on screen.
                            showSystemUI();
                        }
                    });
                    break;
                default:
                    // Every other access state lifts the block. The controller comes back only if
                    // the UI uses it.
                    mOutputControlBlocked = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mUseMediaController) {
                                // Enable the media controller and make it visible.
                                mMediaController.setEnabled(true);
                                mMediaController.show();
                            }}
                    });
                    break;

            }

            // The client listener is told only after the local controller handling has been
            // posted.
            if (mOutputControlListener != null) {
                mOutputControlListener.onAccessStateChanged(accessState);
            }
        }

        @Override
        public void onBitrateLimitCapped(int allowedBitrate) {
            if (mOutputControlListener != null) {
                mOutputControlListener.onBitrateLimitCapped(allowedBitrate);
            }
        }

        @Override
        public void onResolutionLimitCapped(int width, int height) {
            if (mOutputControlListener != null) {
                mOutputControlListener.onResolutionLimitCapped(width, height);
            }
        }
    };

    /**
     * Callback activated upon playback information receipt.
     */
    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            NMPLog.d(TAG, "onInfo: what: " + what + ", extra: " + extra);

            switch (what) {
                // Rendering start and buffering end hide the spinner, and buffering start shows
                // it. Each is forwarded to the video agent when it is set.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    updateSpinner(false);
                    if (mVideoAgentListener != null) {
                        mVideoAgentListener.onInfo(what);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    updateSpinner(true);
                    if (mVideoAgentListener != null) {
                        mVideoAgentListener.onInfo(what);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    updateSpinner(false);
                    if (mVideoAgentListener != null) {
                        mVideoAgentListener.onInfo(what);
                    }
                    break;
                case 799:
                    if (mVideoAgentListener != null) {
                        mVideoAgentListener.onInfo(what);
                    }
                    break;
                // Program info change: extra 1 is a track list change, extra 2 a program date time change
                case 802:
                    if (mVideoAgentListener != null) {
                        mVideoAgentListener.onInfo(what);
                    }
                    // A track list change refreshes the controller's tracks from the NMP view.
                    // Other extra values only notify the video agent.
                    switch (extra) {
                        case 1:
                            if (mPlaybackAgentListener != null) {
                                mPlaybackAgentListener.onTrackChanged();
                            }

                            if (mUseMediaController) {
                                mMediaController.setTracks(getTrackInfo());
                            }
                            break;
                        case 2:
                            if (mPlaybackAgentListener != null) {
                                mPlaybackAgentListener.onProgramDateTimeChanged();
                            }
                            break;
                    }
                    break;
            }
            // True is returned for every what value, including those not listed, which marks each
            // info event as handled.
            return true;
        }
    };

    /**
     * Callback activated upon video completion
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener =  new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer mediaPlayer) {
            // The agent is told to pause before the state becomes Ended. Ended is neither Playing
            // nor Paused, so after this onTop() is false and stopVideoView() returns false.
            mVideoAgentListener.pause();
            mPlayerState = PlayerState.Ended;
            if (isMP4) {
                NMPLog.d(TAG, "mAndroidVideoView.stopPlayback()");
                mAndroidVideoView.stopPlayback();
            } else {
                NMPLog.d(TAG, "mNmpVideoView.stopPlayback()");
                mNmpVideoView.stopPlayback();
            }
            mMediaController.reset();
            mVideoAgentListener.onCompletion();
            hideVideoView();
        }
    };

    /**
     * Callback activated upon a playback error.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            NMPLog.d(TAG, "Received a video error event with what: " + what + ", and extra: " + extra);

            // Call application with translated error code to notify
            int error = 0;
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    switch(extra) {
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            error = 4;
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            error = 3;
                            break;
                        case MediaPlayer.MEDIA_ERROR_IO:
                            error = 2;
                            break;
                    }
                    break;
            }

            mVideoAgentListener.onError(error);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    /**
     * Callback activated upon the completion of video view seek. The spinner visibility is updated
     * to show the seek end.
     */
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            NMPLog.d(TAG, "mVideoAgentListener.onSeekComplete()");
            // This hides the spinner that seekVideoView showed when the seek began.
            updateSpinner(false);
            mVideoAgentListener.onSeekComplete();
        }
    };

    /**
     * Callback activated upon video size/format change, to update visible resolution.
     */
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener =
                new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int xWidth, int xHeight) {
                        NMPLog.d(TAG, "video size changed. width: " + xWidth + ", height: " + xHeight);
                        mVideoAgentListener.onVideoSizeChanged(xWidth, xHeight);
                    }
    };





    //////////////////////////////////////////////////////////////////////////////////////////////
    // Media controller implementation and helpers
    //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Listener for a click on the playback surface.
     * Toggles the media controller, or shows the system UI when the controller is not available.
     */
    private final View.OnClickListener mOnClickListener =  new View.OnClickListener() {
        public void onClick(View view) {
            NMPLog.d(TAG, "Enter with " + view);
            // The controller toggles only when it is wanted, not blocked by output control, and
            // the player is Playing or Paused. Any other click on the container brings up the
            // system UI.
            if (view == mVideoViewContainer && mUseMediaController && !mOutputControlBlocked && isInPlaybackState()) {
                // Toggle the presence of the media controller
                mMediaController.toggleVisibility();
            }
            // Otherwise show the system UI
            else if (view == mVideoViewContainer){
                showSystemUI();
            }
            NMPLog.d(TAG, "Leave ");
        }
    };



    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // When there is no detector, or it does not consume the event, this returns false. The
            // view's own click handling then still runs and mOnClickListener fires.
            return mGDetector != null && mGDetector.onTouchEvent(event);

        }
    };


    /**
     * Controller of the media playback events events.
     * Reports to the VideoAgentListener to be followed.
     * @see dorsafen.nmp.html.playback
     */
    private NMPMediaController.NMPMediaPlayerControl mMediaPlayerControl = new NMPMediaController.NMPMediaPlayerControl() {

        // Controller actions go to the agent listener rather than to the player, so play, pause
        // and seek reach the player only through the agent.
        public void start() {
            mVideoAgentListener.play();
        }

        public void pause() {
            mVideoAgentListener.pause();
        }

        public int getDuration() {
            return VideoViewCompanion.this.getDuration();
        }

        @Override
        public long[] getSeekableRangeInfo() {
            long[] seekableRange;

            if (isMP4) {
                seekableRange = new long[2];
                // Android VideoView does not support seekable range
                seekableRange[0] = 0;
                // The int duration of the Android view is widened into the long range end. For a
                // 90 s clip the range is {0, 90000}.
                seekableRange[1] = mAndroidVideoView.getDuration();                   // duration in milliseconds
            } else {
                seekableRange = mNmpVideoView.getSeekableRangeInfo();
            }
            return seekableRange;
        }

        @Override
        public NMPTrackInfo[] getNMPTrackInfo() {
            // Track info always comes from the NMP view, even when an mp4 is playing in the
            // Android view.
            return mNmpVideoView.getNMPTrackInfo();
        }

        public int getCurrentPosition() {
            return VideoViewCompanion.this.getCurrentPosition();
        }

        public void seekTo(int pos) {
            mVideoAgentListener.seekTo(pos);
        }

        public boolean isPlaying() {
            // This reports the tracked state, not the player's own isPlaying.
            return mPlayerState == PlayerState.Playing;
        }

        public int getBufferPercentage() {
            return isMP4 ? mAndroidVideoView.getBufferPercentage() : mNmpVideoView.getBufferPercentage();
        }

        public boolean canPause() {
            return isMP4 ? mAndroidVideoView.canPause() : mNmpVideoView.canPause();
        }

        public boolean canSeekBackward() {
            return isMP4 ? mAndroidVideoView.canSeekBackward() : mNmpVideoView.canSeekBackward();
        }

        public boolean canSeekForward() {
            return isMP4 ? mAndroidVideoView.canSeekForward() : mNmpVideoView.canSeekForward();
        }

        public int getAudioSessionId() {
            return 0;
        }

        @Override
        public void selectTrack(int index) {
            mNmpVideoView.selectTrack(index);
        }

        @Override
        public void deselectTrack(int index) {
            mNmpVideoView.deselectTrack(index);
        }

    };





    //////////////////////////////////////////////////////////////////////////////////////////////
    // State change helpers
    //////////////////////////////////////////////////////////////////////////////////////////////
    private boolean  isInPlaybackState() {
        return  (mPlayerState == PlayerState.Playing ||
                mPlayerState == PlayerState.Paused);
    }


    private void updateSpinner(final boolean isVisible) {
        NMPLog.d(TAG, "isVisible= : " + isVisible);
        // The spinner update is posted to the UI thread, so this may be called from player
        // callback threads.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpinner.setVisibility(isVisible ? VISIBLE : GONE);
            }
        });
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    // NMP interface adaptation functions
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *
     * @param bandWidth Maximum bandwidth as requested by user
     */
    public void setMaxBandwidth(int bandWidth) {
        if(mNmpVideoView != null) {
            mNmpVideoView.setMaxBandwidth(bandWidth);
        }
    }


    /**
     *  Sets the url corresponding to the video to be played.
     *  In case the url corresponds to an mp4 file the internal VideoView is used as a player.
     *  Otherwise, the NMPVideoView is the designated player.
     *  Once the url is set the video view is displayed.
     *
     * @param xUrl the url of the stream to be played
     */
    public void setVideoUrl(final String xUrl) {
        // Cleared for each new stream, so a block left by the previous stream does not keep
        // onPrepared from showing the controller.
        mOutputControlBlocked = false;

        try {
            // Reflection reaches the private mSurfaceView field of the NMP view and its
            // setVideoSize method, so the surface size can be reset before each new URL. If a
            // lookup fails, the error is only logged and mSurfaceView keeps its earlier value,
            // null on the first call, which skips the reset below.
            Field surfaceViewf = mNmpVideoView.getClass().getDeclaredField("mSurfaceView");
            surfaceViewf.setAccessible(true);
            mSurfaceView = (NMPVideoSurfaceView) surfaceViewf.get(mNmpVideoView);
            mSetVideoSize = NMPVideoSurfaceView.class.getDeclaredMethod("setVideoSize", int.class, int.class);
            mSetVideoSize.setAccessible(true);

        } catch (NoSuchFieldException nsme) {
            NMPLog.e(TAG, "NoSuchFieldException" + nsme);
        } catch (NoSuchMethodException nsme) {
            NMPLog.e(TAG, "NoSuchMethodException" + nsme);
        } catch (IllegalAccessException e) {
            NMPLog.e(TAG, e.getMessage());
            NMPLog.e(TAG, e.getStackTrace().toString());
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //--- Start update UI section in activity thread ---

                isMP4 = false;

                // Reset the video size of the NMP surface view
                if (mSurfaceView != null) {
                    // The two values are autoboxed to Integer and unboxed into the two int
                    // parameters of setVideoSize. This shrinks the surface to 1x1 until the new
                    // stream reports its own size.
                    Object[] a={1,1};

                    try {
                        mSetVideoSize.invoke(mSurfaceView, a);
                    } catch (IllegalAccessException e) {
                        NMPLog.e(TAG, e.getMessage());
                        NMPLog.e(TAG, e.getStackTrace().toString());
                    } catch (InvocationTargetException e) {
                        NMPLog.e(TAG, e.getMessage());
                        NMPLog.e(TAG, e.getStackTrace().toString());
                    }

                }

                try {
                    final URL url_data = new URL(xUrl);
                    // The path must contain a lowercase ".mp4", and the text from its last dot on
                    // must equal ".mp4" ignoring case. For "/v/clip.mp4?x=1", getPath() is
                    // "/v/clip.mp4", so ext is ".mp4" and the file is mp4. For
                    // "/v/a.mp4/seg.m3u8", ext is ".m3u8", so the NMP view plays it.
                    if (url_data.getPath().contains(MP4_EXTENSION)) {
                        String ext = url_data.getPath().substring(url_data.getPath().lastIndexOf("."));
                        if (ext.equalsIgnoreCase(MP4_EXTENSION)) {
                            NMPLog.d(TAG,"MP4 File");
                            isMP4 = true;
                        }
                    }
                } catch (MalformedURLException e) {
                   // A malformed URL leaves isMP4 false, so the stream goes to the NMP view.
                   NMPLog.e(TAG,"Could not check if file is MP4 proceed anyway...");
                }

                // Play mp4 files with the embedded MediaPlayer
                if (isMP4) {
                    mAndroidVideoView.setVisibility(VISIBLE);
                    mNmpVideoView.setVisibility(GONE);
                    mAndroidVideoView.setVideoPath(xUrl);
                } else { // DASH, HLS, etc.
                    mAndroidVideoView.setVisibility(GONE);
                    mNmpVideoView.setVisibility(VISIBLE);
                    mNmpVideoView.setVideoPath(xUrl);
                }

                // Preparing is set before the view is displayed, so onTop() already reports true
                // while the stream prepares.
                mPlayerState = PlayerState.Preparing;
                displayVideoView();
            }
        });
    }



    /**
     * Gets the duration of the media clip expressed in milliseconds.
     * @see dorsafen.nmp.html.playback
     *
     * @return the duration of the video clip
     */
    public int getDuration() {
        // The answer comes from whichever player isMP4 currently selects.
        return isMP4 ? mAndroidVideoView.getDuration() : mNmpVideoView.getDuration();
    }

    /**
     * Gets the start and end time of an asset clip expressed in milliseconds.
     * @see dorsafen.nmp.html.playback
     *
     * @return the start and end value container
     */
    public long[] getSeekableRangeInfo() {
        long[] seekableRange;

        if (isMP4) {
            seekableRange = new long[2];
            // Android VideoView does not have seekable range
            seekableRange[0] = 0;
            seekableRange[1] = mAndroidVideoView.getDuration();                   // duration in milliseconds
        } else {
            seekableRange = mNmpVideoView.getSeekableRangeInfo();
        }
        return seekableRange;
    }

    /**
     * Gets the current playback position expressed as number of milliseconds since start time.
     * @see dorsafen.nmp.html.playback
     *
     * @return the duration of the video clip from start up to current position
     */
    public int getCurrentPosition() {
        // seek progress from start time
        return isMP4 ? mAndroidVideoView.getCurrentPosition() : mNmpVideoView.getCurrentPosition();
    }

    /**
     * Gets the current state of the player.
     * @see dorsafen.nmp.html.playback
     */
    public PlayerState getPlayerState() {
        return mPlayerState;
    }

    /**
     * Shows the system UI with a stable, full screen layout.
     * @see dorsafen.nmp.html.playback
     */
    public void showSystemUI() {
       if (Build.VERSION.SDK_INT >= 16) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
           // SYSTEM_UI_FLAG_VISIBLE is 0, which clears every system UI flag below API 16.
           mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Hides the navigation bar and, where supported, the status bar in immersive mode.
     * @see dorsafen.nmp.html.playback
     */
    public void hideSystemUI() {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        if (Build.VERSION.SDK_INT >= 16) {
            // These bits are disjoint from HIDE_NAVIGATION and from one another, so each ^= here
            // sets them just as |= would.
            flags ^= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }

        mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Resume playback after a pause.
     * @see dorsafen.nmp.html.playback
     *
     * @return whether the resume has been executed or not
     */
    public boolean playVideoView () {
        boolean resumed = false;
        // Resume is allowed only from Paused. Preparing, Stopped and Ended return false and leave
        // the player untouched. The state changes before the player call.
        if (mPlayerState == PlayerState.Paused) {
            mPlayerState = PlayerState.Playing;
            if (isMP4) {
                mAndroidVideoView.start();
            } else {
                mNmpVideoView.start();
            }
            resumed = true;
        }
        return resumed;
    }

    /**
     * Seeks to a specific place in the stream corresponding to the input parameter.
     * @see dorsafen.nmp.html.playback
     *
     * @param seekPos seek position
     * @return whether the the seek can be executed
     * @see dorsafen.nmp.html.playback
     */
    public boolean seekVideoView (int seekPos) {
        // For either direction, permission to seek is taken from canSeekForward. On success, the
        // spinner stays visible until onSeekComplete hides it.
        if (isMP4) {
            if (mAndroidVideoView.canSeekForward()) {
                mAndroidVideoView.seekTo(seekPos);
                updateSpinner(true);
                return true;
            }
        }
        else {
            if (mNmpVideoView.canSeekForward()) {
                mNmpVideoView.seekTo(seekPos);
                updateSpinner(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses the current playback
     * @return whether the the pause can be executed
     * @see dorsafen.nmp.html.playback
     */
    public boolean pauseVideoView() {
        boolean paused = false;
        // Pause is allowed only from Playing. The state changes before the player call.
        if (mPlayerState == PlayerState.Playing) {
            mPlayerState = PlayerState.Paused;
            if (isMP4) {
                mAndroidVideoView.pause();
            } else {
                mNmpVideoView.pause();
            }
            paused = true;
        }
        return paused;
    }

    /**
     * Stops the current playback stopping the video and hides the media controller
     *
     * @see dorsafen.nmp.html.playback
     * @return whether the the stop can be executed
     */
    public boolean stopVideoView() {
        // Ended is not listed, so a video that finished on its own returns false. It was already
        // stopped in onCompletion.
        switch (mPlayerState) {
            case Playing:
            case Paused:
            case Preparing:
                // Stopping the player and hiding the view are posted to the UI thread. Meanwhile
                // the state becomes Stopped at once on the calling thread, so true is returned
                // before the player has actually stopped.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stop in case the player was intentionally stopped by the user
                        if (isMP4) {
                            mAndroidVideoView.stopPlayback();
                        } else {
                            mNmpVideoView.stopPlayback();
                        }
                        mMediaController.reset();
                        hideVideoView();
                    }
                });

                mPlayerState = PlayerState.Stopped;
                return true;
            default:
                return false;
        }
    }


    /**
     *
     * @see dorsafen.nmp.html.playback
     *
     * @return all the MediaTracks of the MP4 or DASH stream
     */
    public NMPTrackInfo[] getTrackInfo() {
        return mNmpVideoView == null ? null : mNmpVideoView.getNMPTrackInfo();
    }

    /**
     *  After a getTrackInfo, one can select a track to start playing it in the stream.
     *  onTrackChanged is triggered if the selection has been successful.
     *
     * @see dorsafen.nmp.html.playback
     *
     * @param trackId identifier of the selected track
     */
    public void selectTrack(final int trackId) {
        if (mNmpVideoView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNmpVideoView.selectTrack(trackId);
                }
            });
        }
    }

    /**
     *  After a getTrackInfo, one can deselect a track to stop playing it in the stream.
     *
     * @see dorsafen.nmp.html.playback
     *
     * @param trackId identifier of the track to deselect
     */
    public void deselectTrack(final int trackId) {
        if (mNmpVideoView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNmpVideoView.deselectTrack(trackId);
                }
            });
        }
    }

    /**
     *
     * @return the current date reported by the NMP video view
     */
    public Date getCurrentDate() {
        return mNmpVideoView == null ? null : mNmpVideoView.getCurrentDate();
    }

    /**
     *  Sets the track down feature, allowing to activate the automatic track down
     *
     * @param xValue whether the track down feature is activated or not
     */
    public void setTrackDown(Boolean xValue){
        // Unlike the track methods, this has no null check and runs on the calling thread.
        mNmpVideoView.setTrackDown(xValue);
    }

    /**
     *  Gets the track down threshold. This parameter can be set using setTrackDownThreshold and works only if
     *  setTrackDown is true
     *
     * @return the track down threshold of the player
     */
    public float getTrackDownThreshold() {
        return mNmpVideoView.getTrackDownThreshold();
    }

    /**
     *  Sets the value of the threshold to start reducing the video quality.
     *
     * @param value threshold of the quality reduction.
     */
    public void setTrackDownThreshold(float value) {
        mNmpVideoView.setTrackDownThreshold(value);
    }

    /**
     *  Defines whether the video is presented on-top or below the webview. The default is on top.
     *
     * @param onTop the z-index of the video view versus the webview; true corresponds to video on-top
     */
    public void setVideoZIndex(final boolean onTop) {
        mVideoOnTop = onTop;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ensure that the motion events are propagated properly
                if (onTop) {
                    mVideoViewContainer.getParent().bringChildToFront(mVideoViewContainer);
                }
                else {
                    // This assumes the web view is a child of the same parent as the video
                    // container.
                    mVideoViewContainer.getParent().bringChildToFront(mWebView);
                }

                ((RelativeLayout)mVideoViewContainer.getParent()).invalidate();
            }
        });

    }

    /**
     *  Adds a source for presenting a subtitle.
     *
     * @param url of the subtitle source
     * @param MIMEType of the subtitle (WebVTT, TTML)
     * @param language of the subtitle (fr, en)
     */
    public boolean addSubtitleSource(final String url, final String MIMEType, final String language) {
        return mNmpVideoView.addSubtitleSource(url, MIMEType, language);
    }



    //////////////////////////////////////////////////////////////////////////////////////////////
    // Video container layout functions
    //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * @see dorsafen.nmp.html.playback
     * @return the absolute width in pixels of the video container
     */
    public int getVideoContainerWidth() {
        return mVideoViewContainer.getWidth();
    }

    /**
     * @see dorsafen.nmp.html.playback
     * @return the absolute height in pixels of the video container
     */
    public int getVideoContainerHeight() {
        return mVideoViewContainer.getHeight();
    }

    /**
     * @see dorsafen.nmp.html.playback
     * @return whether the video container matches its parent in both dimensions
     */
    public boolean isFullscreen() {
        ViewGroup.LayoutParams layoutParams = mVideoViewContainer.getLayoutParams();

        // Only MATCH_PARENT in both dimensions counts. Explicit pixel sizes equal to the screen
        // size do not.
        return (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT &&
            layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Ensures that video container occupies the whole screen
     */
    public void setVideoContainerFullscreen() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                NMPLog.d(TAG,"setVideoContainerFullscreen");

                ViewGroup.LayoutParams layoutParams = mVideoViewContainer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // The offset is cleared so that an earlier setVideoContainerPosition does not
                // shift the full-screen container.
                mVideoViewContainer.setX(0);
                mVideoViewContainer.setY(0);
                // Setting the params back is what requests a new layout with the changed size.
                mVideoViewContainer.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Sets the width of the video container in pixels. This value should be relative to the size of
     * the screen in hardware pixels
     *
     * @param xWidth the absolute width of the intended container
     */
    public void setVideoContainerWidth(final int xWidth) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NMPLog.d(TAG, "setVideoContainerWidth : "+xWidth);

                ViewGroup.LayoutParams layoutWidth = mVideoViewContainer.getLayoutParams();
                layoutWidth.width = xWidth;
                mVideoViewContainer.setLayoutParams(layoutWidth);
            }
        });
    }

    /**
     * Sets the height of the video container in pixels. This value should be relative to the size of
     * the screen in hardware pixels
     *
     * @param xHeight the absolute height of the intended container
     */
    public void setVideoContainerHeight(final int xHeight) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NMPLog.d(TAG, "setVideoContainerHeight : "+xHeight);
                ViewGroup.LayoutParams layoutHeight = mVideoViewContainer.getLayoutParams();
                layoutHeight.height = xHeight;
                mVideoViewContainer.setLayoutParams(layoutHeight);
            }
        });
    }

    /**
     * Sets the x,y coordinates of the video container in pixels. This value should be relative to the size of
     * the screen in hardware pixels. The x, y correspond to the top left corner of the video container
     *
     * @param xX x position of top left corner of video container in pixels
     * @param xY y position of top left corner of video container in pixels
     */
    public void setVideoContainerPosition(final int xX, final int xY) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NMPLog.d(TAG, "setVideoContainerPosition : x="+xX+" y="+xY);

                // setX and setY position the view without a new layout, so the layout params keep
                // their size.
                mVideoViewContainer.setX(xX);
                mVideoViewContainer.setY(xY);
            }
        });
    }


}
