/*
 * Periodically flushes the playback events buffered in a PlaybackSession to a Dispatcher. start()
 * initialises the session's TimeManager and arms a Timer with an AnalyticsTask after the initial
 * delay. Each task run posts a send to the Handler's thread when events are pending, then
 * schedules a fresh task with a jittered delay. createPlaybackEvents() moves the session's events
 * into its session-items object and resets the session's buffer. stop() cancels the timer and
 * sends whatever is still pending on the calling thread.
 */
package dorsafen.insight.agent.reporters;

import android.os.Handler;

import java.sql.Timestamp;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import dorsafen.insight.agent.PlaybackSession;
import dorsafen.insight.agent.utils.Dispatcher;
import dorsafen.insight.agent.utils.TimeManager;
import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsReporter {
	
	private static final String TAG = "InsightEventsReporter";
	
	/**
	 * Fraction of the period used as maximum jitter: a 30 000 ms period gives next delays from 24
	 * 001 to 35 999 ms.
	 */
	private static final double REPORT_DELAY_RANDOMNESS = 0.2; /* 20% */
	/* Default playback events reporting period */
	private static final Integer DEFAULT_REPORTING_PERIOD_SEC = 30; /* Seconds */
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the reporter, so
	 * that thread must have a Looper; sends posted here run there rather than on the Timer thread.
	 */
	private final Handler mUpdateHandler = new Handler();

	private Timer mEventsReporterTimer = null;
	private TimerTask mEventsReporterTimerTask = null;
	private PlaybackSession mPlaybackSession;
	private Dispatcher mDispatcher;
	private int mReportingPeriodInitialDelay;
	private int mReportingPeriod;
	private TimeManager mViewingSecondsManager = null;
	
	private JSONObject mSessionItems = new JSONObject();
	
	private Random mRandom = new Random();
	
	/**
	 * Create new events reporter
	 * 
	 * @param xReportingPeriodInitialDelay
	 * @param xReportingPeriod
	 * @param xDispatcher
	 * @param xPlaybackSession
	 */
	public EventsReporter(int xReportingPeriodInitialDelay, int xReportingPeriod, Dispatcher xDispatcher, PlaybackSession xPlaybackSession) {		
		mDispatcher = xDispatcher;
		mReportingPeriodInitialDelay = xReportingPeriodInitialDelay;
		mReportingPeriod = xReportingPeriod;
		mPlaybackSession = xPlaybackSession;

		mSessionItems = mPlaybackSession.getSessionItems();
		// Only the period gets a default; the initial delay is passed to Timer.schedule unchanged.
		if (mReportingPeriod <= 0) {
			//Reporting period is in milliseconds
			mReportingPeriod = DEFAULT_REPORTING_PERIOD_SEC * 1000;
		}
	}
		
	/**
	 * Start the playback events reporter
	 */
	public void start() {
		NMPLog.v(TAG, "Enter");
		// A second start() while running does nothing; after stop() nulls the timer, start()
		// creates a new one and re-initialises the time manager.
		if(mEventsReporterTimer == null) {
			
			//Start the timers
			mViewingSecondsManager = mPlaybackSession.getTimeManager();
			mViewingSecondsManager.initTime();
			
			mEventsReporterTimer = new Timer();
			
			mEventsReporterTimer.schedule(new AnalyticsTask(), mReportingPeriodInitialDelay);
		}
		NMPLog.v(TAG, "Leave");
	}

	/**
	 * Stop the playback events reporter
	 */
	public void stop() {

		NMPLog.v(TAG, "Enter");
		
		if(mEventsReporterTimer != null) {
			mEventsReporterTimer.cancel();
			mEventsReporterTimer = null;
		}

		if(mEventsReporterTimerTask != null) {
			mEventsReporterTimerTask.cancel();
			mEventsReporterTimerTask = null;
		}
		
		// Runs synchronously on the caller's thread after cancelling, so events gathered since the
		// last periodic flush are still delivered; sendPlaybackEvents skips the call when nothing
		// is buffered.
		sendPlaybackEvents();
		
		NMPLog.v(TAG, "Leave");
	}

	private void refreshEvents() {
		mUpdateHandler.post(new Runnable() {
			@Override
			public void run() {
				sendPlaybackEvents();
			}
		});
	}
	
	public void sendPlaybackEvents() {
	
		if(mPlaybackSession.getEvents().length() != 0) {
			JSONObject playbackEventsJSON = createPlaybackEvents();
			mDispatcher.toPlaybackEvents(playbackEventsJSON);
		}
	}
	
	public JSONObject createPlaybackEvents() {

		JSONObject globalProperties = new JSONObject();
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		try {
					
			// Re-read on every build; the method returns this object from the session with the
			// timestamp, events and globalProperties keys written into it.
			mSessionItems = mPlaybackSession.getSessionItems();
			
			mSessionItems.put("timestamp", timestamp.getTime());	

			//Events
			mSessionItems.put("events", mPlaybackSession.getEvents());
			
			// The reset comes after the events were placed in the payload, so the next flush
			// starts from an empty buffer.
			mPlaybackSession.resetEvents();			
			
			//GlobalProperties (via JSON)
			mSessionItems.put("globalProperties", globalProperties);
		
		} catch (JSONException e) {
			// On failure the partly filled object is still returned and dispatched.
			NMPLog.e(TAG, "Error whilst building json metrics payload: " + e.getMessage());
		}
		
		return mSessionItems;
	}

	class AnalyticsTask extends TimerTask {

		@Override	
		public void run() {			
			final int nextReportDelay;
			/* This randomly sets the next Reporting Delay for % of the Reporting Period (REPORT_DELAY_RANDOMNESS) */
			nextReportDelay = mReportingPeriod + ((mRandom.nextInt(2) == 1) ? (-1) * (mRandom.nextInt((int)(mReportingPeriod * REPORT_DELAY_RANDOMNESS))) : (mRandom.nextInt((int)(mReportingPeriod * REPORT_DELAY_RANDOMNESS))));
			if(mPlaybackSession.getEvents().length() != 0) {
				refreshEvents();
			}
			//Schedule the next post
			final Timer timer = mEventsReporterTimer;
			// stop() nulls the field; reading it once into a local avoids a null between check and
			// use, and a timer cancelled in that gap makes schedule throw IllegalStateException,
			// which ends the chain.
			if(timer == null) {
				return;
			}
			try {
				timer.schedule(new AnalyticsTask(), nextReportDelay);
			} catch (IllegalStateException e) {
				// The timer was cancelled by stop()
				return;
			}
			NMPLog.v(TAG, "Schedule next report after: " + nextReportDelay);
		}
	}
}
