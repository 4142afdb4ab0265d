/*
 * Each timer run adds a fixed tick to a stored count; reads, overwrites and ticks all lock the
 * task, so none interleave.
 */
package dorsafen.nmp.html.playback;

import java.util.TimerTask;

class GhostLiveTimerTask extends TimerTask {
	private long mCount;
	private long mTimerTickMs;

	public GhostLiveTimerTask(long initialCount, long timerTickMs) {
		super();
		mCount = initialCount;
		mTimerTickMs = timerTickMs;
	}

	public synchronized long getCount() {
		return mCount;
	}

	public synchronized long setCount(long count) {
		mCount = count;
		return count;
	}

	public synchronized void run() {
		mCount += mTimerTickMs;
	}
}
