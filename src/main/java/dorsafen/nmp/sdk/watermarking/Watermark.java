package dorsafen.nmp.sdk.watermarking;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.nexguard.quickmark.ErrorID;
import com.nexguard.quickmark.ErrorListener;
import com.nexguard.quickmark.MessageListener;
import com.nexguard.quickmark.QuickMarkView;

import java.util.ArrayList;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPVideoView;

/**
 * Overlays a QuickMarkView on an NMPVideoView. It starts and stops the watermark from playback
 * events and forwards QuickMark errors and messages to the registered listeners.
 */
public class Watermark {

	public final static String TAG = "Watermark";
	
	/**
	 * Child 0 of the player is taken to be the video surface. The overlay copies its layout params
	 * in scaling mode 1.
	 */
	private static final int  VIDEOVIEW_SURFACE_CHILD_INDEX = 0;
	
	private ArrayList<WatermarkErrorListener> mErrorListenerList = new ArrayList<WatermarkErrorListener>();
	private ArrayList<WatermarkMessageListener> mMessageListenerList = new ArrayList<WatermarkMessageListener>();
	
	private NMPVideoView mNMPVideoView = null;
	private QuickMarkView mQuickMarkView = null;
	
	private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    // 1: follow the video surface layout, 2: follow the player view layout
    private int mScalingMode = 1;
    
    private MediaPlayer.OnVideoSizeChangedListener mSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Ignored while no player is bound, because setQuickMarkViewLayout dereferences
            // mNMPVideoView.
            if (mNMPVideoView != null) {
                mVideoWidth = width;
                mVideoHeight = height;
                setQuickMarkViewLayout();
                NMPLog.i(TAG, "QuickMarkView layout changed to surface layout");
            }
        }
    };
    
    private NMPVideoView.OnScalingModeChangedListener mScalingModeListener = new NMPVideoView.OnScalingModeChangedListener() {
        
        @Override
        public void onScalingModeChanged(int scalingMode) {
            // The new mode is recorded only while the overlay is visible. A change made while it
            // is hidden is not remembered.
            if (mNMPVideoView != null && mQuickMarkView.getVisibility() == View.VISIBLE) {
                mScalingMode = scalingMode;
                setQuickMarkViewLayout();
            }
        }
    };
	
	
	/**
	 * OnPlaybackListener to listen for Playback actions.
	 */
    private NMPVideoView.OnPlaybackListener playbackListener = new NMPVideoView.OnPlaybackListener() {
        
        @Override
        public boolean onPlayback(int what, int extra) {
            
            NMPLog.d(TAG, "onInfo: what: " + what + ", extra: " + extra);
            // Per the log text, 100 starts the watermark and 101 and 103 stop it. 102 (seeking)
            // leaves it running, and every event returns true.
            switch (what) {
            case 100:
                mQuickMarkView.startWatermark();
                NMPLog.d(TAG, "playback playing.");
                break;
            case 101:
                mQuickMarkView.stopWatermark();
                NMPLog.d(TAG, "playback paused.");
                break;
            case 102:
                NMPLog.d(TAG, "playback seeking.");
                break;
            case 103:
                mQuickMarkView.stopWatermark();
                NMPLog.d(TAG, "playback aborted.");
                break;
            }            
            return true;
        }
    };
    
    private ErrorListener errorListener = new ErrorListener() {

		@Override
		public void onQuickMarkError(QuickMarkView qm, ErrorID id,
                String errorMessage) {
		    NMPLog.w(TAG, "watermark error thrown: " + errorMessage);
            if (!mErrorListenerList.isEmpty()) {
                for (WatermarkErrorListener listener : mErrorListenerList) {
                    // QuickMark ids are mapped by numeric value. fromValue gives null for a value
                    // with no matching constant, and listeners receive that null.
                    listener.onError(WatermarkErrorId.fromValue(id.getValue()), errorMessage);
                }
            }
		}
	};
	
	
	private MessageListener messageListener = new MessageListener() {

		@Override
		public void onQuickMarkMessage(QuickMarkView qm, String msg) {
		    if (!mMessageListenerList.isEmpty()) {
                for (WatermarkMessageListener listener : mMessageListenerList) {                    
                    listener.onMessage(msg);
                }
            }
		}
	};

	
	/**
	 * Watermark constructor.
	 * 
	 * @param context
	 *             the current application activity context.  Cannot be null.
	 *             
	 *             The bound activity context should not have static references to it, e.g.,
	 *             an inner class inside the Activity class.  Failure to do so can cause
	 *             memory leaks for the activity class and all objects it contains.  To avoid
	 *             memory leaks, consider the following:
	 *             
	 *             a) If object is in activity, an option is to create it outside activity onCreate()
	 *                 and bind/unbind it onResume()/onPause(). Bind() method already checks
	 *                 if there has been a binding to a Player, and if it is the same player.
	 *                 Unbind() needs to be called before binding to a different player.
	 *
	 *                 Additional care must be taken to prevent application crashes due to this
	 *                 implementation if you're not methodical in calling bind() and unbind()
	 *                 across activity resume() and pause() calls.
	 *             b) Use getApplicationContext().
	 *             c) Only use objects that scope to activity lifecycle. But that also restricts
	 *                 Watermark scope.
	 *                 
	 */
	public Watermark(Context context) {
	    // One QuickMarkView per Watermark. It is reused across every bind and unbind.
	    mQuickMarkView = new QuickMarkView(context);
	    NMPLog.i(TAG, "quickmark version on creation: " + mQuickMarkView.getVersion());
	    NMPLog.i(TAG, "quickmark core version on creation: " + mQuickMarkView.getCoreVersion());
	}
	
	/**
	 * @param token
	 *            the quickmark token used for watermarking one media instance
	 */
	public void setToken(String token) {
		mQuickMarkView.setToken(token);
	}
	
	public void setUrl(String url) {
	    mQuickMarkView.setURL(url);
	}
	
	public void setTenant(String tenant) {
	    mQuickMarkView.setTenant(tenant);
	}
	
	public void setApiKey(String api) {
	    mQuickMarkView.setApiKey(api);
	}
	
	/**
	 * @return quickmark version that's used in nmp sdk.
	 */
	public String quickmarkVersion() {
	    return mQuickMarkView.getVersion();
	}
	
	/**
	 * @return the core quickmark version.
	 */
	public String quickmarkCoreVersion() {
	    return mQuickMarkView.getCoreVersion();
	}
	
	/**
	 * This method binds a NMPVideoView to a Watermark for playback
	 * watermarking purposes.
	 * @param player
	 *              the Player object to bind to
	 *              
	 *             The bound activity context should not have static references to it, e.g.,
	 *             an inner class to the Activity class.  Failure to do so can cause
	 *             memory leaks for the activity class and all objects it contains.  To avoid
	 *             memory leaks, consider the following:
	 *             
	 *             a) If object is in activity, an option is to create it outside activity
	 *                 onCreate() and bind/unbind it onResume()/onPause(). Bind() method
	 *                 already checks if there has been a binding to a Player, and if it is
	 *                 the same player. Unbind() needs to be called before binding to a
	 *                 different player.
	 *
	 *                 Additional care must be taken to prevent application crashes due to this
	 *                 implementation if you're not methodical in calling bind() and unbind()
	 *                 across activity resume() and pause() calls.
	 *             b) Use getApplicationContext().
	 *             c) Only use objects that scope to activity lifecycle. But that also restricts
	 *                 Watermark scope.	      
	 */
    @TargetApi(21)
    public void bind(NMPVideoView player) {
        
        if (player != null) {
            // Only the first player is attached. Binding the same player again does nothing, and a
            // different player is refused until unbind.
            if (mNMPVideoView == null) {
                // event 5: playback events, event 6: scaling mode changes
                player.addEventListener(5, playbackListener);
                player.addOnVideoSizeChangedListener(mSizeListener);
                player.addEventListener(6, mScalingModeListener);
                mQuickMarkView.addOnErrorListener(errorListener);
                mQuickMarkView.addOnMessageListener(messageListener);
                // Layout is copied before addView, so the overlay matches the surface from its
                // first layout pass.
                mQuickMarkView.setLayoutParams(
                        player.getChildAt(VIDEOVIEW_SURFACE_CHILD_INDEX).getLayoutParams());
                mQuickMarkView.setFocusable(false);
                // Added after the existing children, so it draws above the video surface.
                player.addView(mQuickMarkView);
                // The watermark starts at bind time, before any playback event arrives.
                mQuickMarkView.startWatermark();
                // Assigned last. The size and scaling callbacks check it before touching the
                // player.
                mNMPVideoView = player;
                NMPLog.i(TAG, "Player bind successful, QuickMarkView bound to player");
            } else if (player == mNMPVideoView) {
                NMPLog.i(TAG, "Player bind successful, player already bound");
            } else {
                NMPLog.i(TAG, "Player bind failure, already bound to a different player");
            }
        } else {
            NMPLog.e(TAG, "unable to bind player.");
        }
    }
	
    @TargetApi(21)
	public void unbind(NMPVideoView player) {
		
		if (player != null && player == mNMPVideoView) {
			// Stopped before removal so the watermark does not keep running while detached.
			mQuickMarkView.stopWatermark();
			player.removeView(mQuickMarkView);
			// Cleared only when the bound player is passed in, which allows a later bind to a
			// different player.
			mNMPVideoView = null;
			player.removeOnVideoSizeChangedListener(mSizeListener);
			player.removeEventListener(5, playbackListener);
            player.removeEventListener(6, mScalingModeListener);
            mQuickMarkView.removeOnErrorListener(errorListener);
	        mQuickMarkView.removeOnMessageListener(messageListener);
	        NMPLog.i(TAG, "QuickMarkView removed from player");
		}
	}

	/**
	 * Add a listener to Watermark.
	 * @param listener the WatermarkErrorListener to add
	 */
	public void addErrorListener(WatermarkErrorListener listener) {
		
		// Duplicates are detected with equals() and ignored. Listeners are notified in
		// registration order.
		if (!mErrorListenerList.contains(listener))
			mErrorListenerList.add(listener);
		else {
			NMPLog.i(TAG, "Attempted to add previously registered listener to Watermark.");
		}
	}
	
	/**
	 * Remove a listener from Watermark.
	 * @param listener the WatermarkErrorListener to remove.
	 */
	public void removeErrorListener(WatermarkErrorListener listener) {
		
		if (mErrorListenerList.contains(listener))
			mErrorListenerList.remove(listener);
		else {
			NMPLog.i(TAG, "Attempted to remove non-existant listener from Watermark.");
		}
	}

	/**
	 * Add a listener to Watermark.
	 * @param listener the WatermarkMessageListener to add
	 */
	public void addMessageListener(WatermarkMessageListener listener) {
		
		if (!mMessageListenerList.contains(listener))
			mMessageListenerList.add(listener);
		else {
			NMPLog.i(TAG, "Attempted to add previously registered listener to Watermark.");
		}
	}
	
	/**
	 * Remove a listener from Watermark.
	 * @param listener the WatermarkMessageListener to remove.
	 */
	public void removeMessageListener(WatermarkMessageListener listener) {
		
		if (mMessageListenerList.contains(listener))
			mMessageListenerList.remove(listener);
		else {
			NMPLog.i(TAG, "Attempted to remove non-existant listener from Watermark.");
		}
	}
	
	/**
	 * 
	 * @return the player bound to this watermarking instance, if any
	 */
	public NMPVideoView boundPlayer() {
	    return mNMPVideoView;
	}

    private void setQuickMarkViewLayout() {
        // Mode 1 follows the surface child's params and mode 2 the player's own params. Any other
        // mode leaves the layout unchanged.
        if (mScalingMode == 1) {
            mQuickMarkView.setLayoutParams(
                    mNMPVideoView.getChildAt(VIDEOVIEW_SURFACE_CHILD_INDEX).getLayoutParams());
        } else if (mScalingMode == 2) {           
            mQuickMarkView.setLayoutParams(mNMPVideoView.getLayoutParams());
        }
    }
}
