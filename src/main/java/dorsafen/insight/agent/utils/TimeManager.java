/*
 * Tracks three playback durations: viewing time measured against System.currentTimeMillis, plus
 * seek and buffering totals built from start and stop values that the caller supplies. View time
 * works like a stopwatch: startViewTime resets it, pauseViewTime banks the elapsed span and
 * freezes it, and resumeViewTime restarts the clock without counting the paused gap. Seek and
 * buffering each pair a start mark with a stop mark. Setting the stop adds the difference to a
 * running total and clears both marks, so the start must be set before the stop.
 */
package dorsafen.insight.agent.utils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import dorsafen.nmp.sdk.NMPLog;

public class TimeManager {

	private static final String TAG = "InsightTimeManager";
	/**
	 * Holds whatever the caller last reported; initTime seeds it with the current clock time.
	 */
	private final AtomicLong lastReportedValue = new AtomicLong();
	private final AtomicLong seekTimeStart = new AtomicLong();
	private final AtomicLong seekTimeStop = new AtomicLong();
	private final AtomicLong totalSeekTime = new AtomicLong();
	private final AtomicLong totalBufferingTime = new AtomicLong();
	private final AtomicLong bufferingTimeStart = new AtomicLong();
	private final AtomicLong bufferingTimeStop = new AtomicLong();
	private final AtomicLong mAccumulatedViewTime = new AtomicLong();
	private final AtomicLong mAccumulatedTimeOffset = new AtomicLong();
	/**
	 * This is false initially, so view time counts as running from the first accumulation onward.
	 */
	private AtomicBoolean mIsPaused = new AtomicBoolean();

	public TimeManager() {

	}

	public synchronized void initTime() {
		lastReportedValue.getAndSet(System.currentTimeMillis());
	}

	/**
	 * Must be called before the first pause or read, because the offset starts at 0 and
	 * accumulating from it would add the whole clock value.
	 */
	public synchronized void startViewTime() {
		NMPLog.v(TAG, "Start View Time");
		mAccumulatedViewTime.getAndSet(0);
		mAccumulatedTimeOffset.getAndSet(System.currentTimeMillis());
	}

	public synchronized void pauseViewTime() {
		accumulateViewTime();
		NMPLog.v(TAG, ("Pause View Time (Acc:)" + mAccumulatedViewTime.get()));
		mIsPaused.set(true);
	}

	/**
	 * Only re-stamps the offset, so the time between pause and resume is never added. For example,
	 * start at 1000, pause at 4000 (total 3000), resume at 10000 and read at 12000, which gives
	 * 5000.
	 */
	public synchronized void resumeViewTime() {
		mAccumulatedTimeOffset.set(System.currentTimeMillis());
		NMPLog.v(TAG, ("Resume View Time (Acc:)" + mAccumulatedViewTime.get()));
		mIsPaused.set(false);
	}

	public synchronized double getAccumulatedViewTime() {
		accumulateViewTime();
		NMPLog.v(TAG, ("Getting Accumulated View Time(Acc:)" + mAccumulatedViewTime.get()));
		return mAccumulatedViewTime.get();

	}

	/**
	 * Adds the time since the offset and moves the offset to now in one getAndSet, so repeated
	 * reads never count the same span twice. While paused it adds nothing, so a second pause
	 * changes nothing.
	 */
	private synchronized void accumulateViewTime() {
		if (!mIsPaused.get()) {
			long currentTime = System.currentTimeMillis();
			mAccumulatedViewTime.set(mAccumulatedViewTime.get() + (currentTime - mAccumulatedTimeOffset.getAndSet(currentTime)));
		}
	}

	public synchronized void updateLastReportedValue(long time) {
		lastReportedValue.getAndSet(time);
	}

	public synchronized long getLastReportedValue() {
		return lastReportedValue.get();
	}

	public synchronized void setSeekTimeStart(long startTime) {
		seekTimeStart.getAndSet(startTime);
	}

	public synchronized void setSeekTimeStop(long stopTime) {
		seekTimeStop.getAndSet(stopTime);
		calculateSeekTime();
	}

	public synchronized void calculateSeekTime() {
		// Adds stop minus start to the total, then clears both marks so the next seek begins from
		// a fresh pair.
		totalSeekTime.getAndSet(totalSeekTime.get() + (seekTimeStop.get() - seekTimeStart.get()));
		seekTimeStart.getAndSet(0);
		seekTimeStop.getAndSet(0);
	}

	private synchronized void calculateBufferingTime() {
		// A stop without a matching start, or a start without a stop, is discarded rather than
		// added. For example, start 5000 then stop 5800 adds 800, but stop 5800 with no start adds
		// nothing.
		if ((bufferingTimeStart.get() != 0 && bufferingTimeStop.get() != 0)) {
			totalBufferingTime.set(totalBufferingTime.get() + (bufferingTimeStop.get() - bufferingTimeStart.get()));
		}
		bufferingTimeStop.set(0);
		bufferingTimeStart.set(0);
	}

	public synchronized void setBufferingTimeStart(long startTime) {
		bufferingTimeStart.set(startTime);
	}

	public synchronized void setBufferingTimeStop(long stopTime) {
		bufferingTimeStop.set(stopTime);
		calculateBufferingTime();
	}

	public void resetBufferingTime() {
		totalBufferingTime.set(0);
		bufferingTimeStop.set(0);
		bufferingTimeStart.set(0);
	}

	public long getBufferingTime() {
		return totalBufferingTime.get();
	}

	public void resetSeekTime() {
		totalSeekTime.getAndSet(0);
	}

	public synchronized long getSeekTime() {
		long seekTime = totalSeekTime.get();
		return seekTime;
	}

}
