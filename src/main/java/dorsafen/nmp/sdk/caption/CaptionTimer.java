/*
 * Runs a callback once after a set duration on a Handler, and can pause and resume while keeping
 * the unexpired time.
 */
package dorsafen.nmp.sdk.caption;

import android.os.Handler;

public class CaptionTimer 
{
	private Handler mHandler = new Handler();

	private Runnable mRunnable = null;
	private long mStartTime = 0;
	private long mTimeRemaining = 0;
	private boolean mRunning = false;
	
	public CaptionTimer(final Runnable run)
	{
		mRunnable = new Runnable() {
			@Override
			public void run() {
				mRunning = false;
				run.run();
			}
		};
	}
	
	public void setDuration(long milliseconds, boolean start)
	{
		mTimeRemaining = milliseconds;
		if (start) {
			cancel();
			start();
		}
	}
	
	public void start()
	{
		mHandler.postDelayed(mRunnable, mTimeRemaining);
		mStartTime = System.currentTimeMillis();
		mRunning = true;
	}
	
	public void pause()
	{
		if (mRunning) {
			// Example: 5000 ms armed and paused 2000 ms later leaves 3000 ms for the next start;
			// the value never drops below 0.
			mTimeRemaining = Math.max(0, mTimeRemaining - (System.currentTimeMillis() - mStartTime));
		}
		cancel();
	}	

	public void cancel()
	{
		mHandler.removeCallbacks(mRunnable);
		mRunning = false;
	}
}
