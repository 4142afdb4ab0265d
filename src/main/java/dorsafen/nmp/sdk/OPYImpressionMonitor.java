package dorsafen.nmp.sdk;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class manages sending out impressions based on player states
 * 
 */
public class OPYImpressionMonitor {

    private static final String TAG = "OPYImpressionMonitor";

    private static int FIVE_SECONDS_TIMER = 5000;
    /**
     * 1000 * 60 * 60 * 4 = 14,400,000 ms. This is both the repeat period and the delay before a
     * later restart.
     */
    private static int FOUR_HOUR_TIMER = 1000 * 60 * 60 * 4;

    /**
     * The reference starts empty, so getVideoViewRef() returns null and logs a warning until
     * initWithPlayer runs. The monitor never keeps the player alive.
     */
    private WeakReference<NMPVideoView> mVideoView = new WeakReference<NMPVideoView>(null);

    private boolean isLive = false;
    private Timer mImpressionMonitorTimer = null;
    private TimerTask mImpressionMonitorTimerTask = null;
    private boolean mInitialImpressionFired = false;

    public OPYImpressionMonitor() {

    }

    /**
     * Set up the impression monitor with the NMP player
     *
     * @param videoView the NMP player
     */
    public void initWithPlayer(NMPVideoView videoView) {

        // Only setup if needed
        if (getVideoViewRef() != null) {
            // Shutdown to reinitialize with a new player instance
            stop();
        }

        // Start setting up the monitor
        mVideoView = new WeakReference<NMPVideoView>(videoView);

        NMPVideoView myViewRef = getVideoViewRef();
        if (myViewRef != null) {
            // stop() removes these same three listeners under the same ids, so keep both lists
            // matched.
            myViewRef.addEventListener(1, mOnInfoListener);
            myViewRef.addEventListener(3, mOnCompletionListener);
            myViewRef.addEventListener(5, mOnPlaybackListener);
        }
    }

    /**
     * Check for the availability of the mediaPlayer instance and return it.
     *
     * Checking for the weak ref, and posting an error message if invalid
     * Callers should not worry about a NULL return value as this will be
     * checked upstream.
     */
    NMPVideoView getVideoViewRef() {
        NMPVideoView viewRef = mVideoView.get();
        if (viewRef == null) {
            NMPLog.w(TAG, "The video view is invalid");
        }
        return viewRef;
    }

    /**
     * Only the timer is stopped here. Listeners and mInitialImpressionFired stay, so a later
     * start() after the first impression waits four hours.
     */
    public synchronized void handleVideoSurfaceDestroyed(){
        NMPLog.i(TAG, "Enter");
        stopImpressionsTimer();
        NMPLog.i(TAG, "Leave");
    }

    @Override
    protected void finalize() throws Throwable {
        NMPLog.i(TAG, "Finalize enter");
        try {
            stop();
        } finally {
            super.finalize();
        }
        NMPLog.i(TAG, "leave");
    }

    private synchronized void start() {
        NMPLog.v(TAG, "Enter");
        
        // start() is idempotent. While a task exists, repeated rendering-start or 100 events do
        // not schedule a second one.
        if(mImpressionMonitorTimer == null) {
            mImpressionMonitorTimer = new Timer();
        }
        
        if(mImpressionMonitorTimerTask == null) {
            mImpressionMonitorTimerTask = new ImpressionTask();
            // The first impression fires 5 s after start, then every 4 h. Once it has fired, a
            // restart waits a full 4 h instead.
            if(mInitialImpressionFired == false) {
                mImpressionMonitorTimer.scheduleAtFixedRate(mImpressionMonitorTimerTask, FIVE_SECONDS_TIMER, FOUR_HOUR_TIMER);
            } else {
                //if this the 2nd, 3rd, ....n impression send then begin in 4 hours
                mImpressionMonitorTimer.scheduleAtFixedRate(mImpressionMonitorTimerTask, FOUR_HOUR_TIMER, FOUR_HOUR_TIMER);
            }
        }
        NMPLog.v(TAG, "Leave");
    }


    private synchronized void stop() {
        NMPLog.v(TAG, "Enter");
        
        stopImpressionsTimer();

        NMPVideoView myViewRef = getVideoViewRef();
        if (myViewRef != null) {
            myViewRef.removeEventListener(1, mOnInfoListener);
            myViewRef.removeEventListener(3, mOnCompletionListener);
            myViewRef.removeEventListener(5, mOnPlaybackListener);
            // The reference is cleared only after the listeners are detached. A later stop() then
            // finds null, skips removal and logs a warning.
            mVideoView.clear();
        }
        
        isLive = false;
        mInitialImpressionFired = false;
        NMPLog.v(TAG, "Leave");
    }

    /**
     * This method is not synchronized itself; its callers hold the monitor lock. Both fields are
     * nulled because a cancelled Timer cannot schedule again, so start() must build new ones.
     */
    private void stopImpressionsTimer() {

        if(mImpressionMonitorTimer != null) {
            mImpressionMonitorTimer.cancel();
            mImpressionMonitorTimer = null;
        }
        if(mImpressionMonitorTimerTask != null) {
            mImpressionMonitorTimerTask.cancel();
            mImpressionMonitorTimerTask = null;
        }
    }

    /**
     * This task performs the impression registration logic.
     */
    class ImpressionTask extends TimerTask {

        @Override
        public void run() {
            NMPVideoView myViewRef = getVideoViewRef();

            if (myViewRef != null) {
                OPYImpressionBroker opyImpressionBroker = new OPYImpressionBroker();
                opyImpressionBroker.registerImpression(myViewRef.getContext());
            }
            
            // This runs on the Timer thread. For a non-live source, stop() cancels this timer and
            // detaches the listeners, so one impression is sent per initWithPlayer.
            mInitialImpressionFired = true;
            if(isLive == false) {
                //if not a live source then we can stop the timer
                //when the initial impression send has completed
                stop();
            }
        }
    }

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

            switch (what) {

                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    NMPVideoView myViewRef = getVideoViewRef();
                    // A negative duration marks the source as live. Only a live source keeps the
                    // 4-hour repeat.
                    if (myViewRef != null && myViewRef.getDuration() < 0) {
                        //mVideoView.getDuration() negative value means live source
                        isLive = true;
                    }
                    start();
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    private NMPVideoView.OnPlaybackListener mOnPlaybackListener = new NMPVideoView.OnPlaybackListener() {

        @Override
        public boolean onPlayback(int what, int extra) {
            NMPLog.d(TAG, "onInfo: what: " + what + ", extra: " + extra);

            switch (what) {

                case 100:
                    start();
                    break;

                case 103:
                    stop();
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            NMPLog.d(TAG,"onCompletion: ");
            stop();
        }
    };
}
