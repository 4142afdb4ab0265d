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

	public long getCount() {
		return mCount;
	}

	public long setCount(long count) {
		mCount = count;
		return count;
	}

	public void run() {
		mCount += mTimerTickMs;
	}
}
