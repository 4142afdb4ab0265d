/*
 * Periodically builds a playback-metrics JSON payload from the PlaybackSession, the video view and
 * the player's network, rendering and playback statistics, and hands it to a Dispatcher. start()
 * initialises the session's TimeManager and schedules an AnalyticsTask. Each run posts a
 * build-and-send to the Handler's thread and, under lock, schedules the next task with a jittered
 * delay. Byte and frame-drop counters are cumulative in the statistics, so the reporter keeps
 * running totals and reports the difference since the last payload. stop() cancels the timer under
 * the same lock and clears the dispatcher's submission errors without sending a final report.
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
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;
import dorsafen.nmp.sdk.statistics.PlaybackStatistics;
import dorsafen.nmp.sdk.statistics.RenderingStatistics;

import org.apache.commons.math.util.MathUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricsReporter {
	
	private static final String TAG = "InsightMetricsReporter";
	
	private static final double REPORT_DELAY_RANDOMNESS = 0.2; /* 20% */
	/* Default playback metrics reporting period */
	private static final Integer DEFAULT_REPORTING_PERIOD_SEC = 30; /* Seconds */
	
	/**
	 * Guards mMetricsReporterTimer between stop() and AnalyticsTask.run(), so a run never
	 * schedules on a timer that stop() has already cancelled.
	 */
	private final Object lock = new Object();
	
	private final Handler mUpdateHandler = new Handler();

	private Timer mMetricsReporterTimer = null;
	private TimerTask mMetricsReporterTimerTask = null;
	private NMPVideoView mVideoView;
	private PlaybackSession mPlaybackSession;
	private Dispatcher mDispatcher;
	private int mReportingPeriodInitialDelay;
	private int mReportingPeriod;
	/**
	 * Running totals of the cumulative counters already reported; each payload subtracts them from
	 * the current readings.
	 */
	private int mBytesDownloaded = 0;
	private int mFrameDrops = 0;
	private long mCurrentTime = 0;
	private TimeManager mViewingSecondsManager = null;
	/**
	 * Zero means the offset is left out of the payload.
	 */
	private Integer mOffsetFromLive = 0;

	private JSONObject mSessionItems = new JSONObject();
	
	private Random mRandom = new Random();
	
	/**
	 * Create new metrics reporter
	 * 
	 * @param xReportingPeriodInitialDelay
	 * @param xReportingPeriod
	 * @param xDispatcher
	 * @param xPlaybackSession
	 */
	public MetricsReporter(int xReportingPeriodInitialDelay, int xReportingPeriod, Dispatcher xDispatcher, PlaybackSession xPlaybackSession) {		
		mDispatcher = xDispatcher;
		mReportingPeriodInitialDelay = xReportingPeriodInitialDelay;
		mReportingPeriod = xReportingPeriod;
		mPlaybackSession = xPlaybackSession;
		
		mVideoView = mPlaybackSession.getVideoView();
		mSessionItems = mPlaybackSession.getSessionItems();
		if (mReportingPeriod <= 0) {
			//Reporting period is in milliseconds
			mReportingPeriod = DEFAULT_REPORTING_PERIOD_SEC * 1000;
		}
	}
		
	/**
	 * Start the playback metrics reporter
	 */
	public void start() {
		NMPLog.v(TAG, "Enter");
		// Rearms when either field is null; stop() nulls both, so start() after stop() creates a
		// new timer and re-initialises the time manager.
		if(mMetricsReporterTimer == null || mMetricsReporterTimerTask == null) {
			
			//Start the timers
			mViewingSecondsManager = mPlaybackSession.getTimeManager();
			mViewingSecondsManager.initTime();
			
			mMetricsReporterTimer = new Timer();
			
			mMetricsReporterTimerTask = new AnalyticsTask();
			mMetricsReporterTimer.schedule(mMetricsReporterTimerTask, mReportingPeriodInitialDelay);
		}
		NMPLog.v(TAG, "Leave");
	}

	/**
	 * Stop the playback metrics reporter
	 */
	public void stop() {

		NMPLog.v(TAG, "Enter");
		
		synchronized (lock) {
			if(mMetricsReporterTimer != null) {
				mMetricsReporterTimer.cancel();
				mMetricsReporterTimer = null;
			}
		}

		if(mMetricsReporterTimerTask != null) {
			mMetricsReporterTimerTask.cancel();
			mMetricsReporterTimerTask = null;
		}
		
		// No final payload is sent; the errors that the next payload would otherwise report in
		// submissionFailures and submissionErrors are cleared.
		mDispatcher.clearSubmissionErrors();
		
		NMPLog.v(TAG, "Leave");
	}
	
	private void refreshStatistics() {
		mUpdateHandler.post(new Runnable() {
			@Override
			public void run() {
				sendPlaybackMetrics();
			}
		});
	}
	
	/**
	 * Builds and dispatches unconditionally, so each tick yields a payload even when nothing
	 * changed.
	 */
	public void sendPlaybackMetrics() {

		JSONObject playbackMetricsJSON = createPlaybackMetrics();		
		mDispatcher.toPlaybackMetrics(playbackMetricsJSON);
	}
	
	/**
	 * Set Offset From live
	 * 
	 * @param xOffsetFromLive Offset from live
	 */
	public synchronized void setOffsetFromLive(Integer xOffsetFromLive) {
		mOffsetFromLive = xOffsetFromLive;
	}
	
	/**
	 * Get Offset From live
	 * 
	 * @return Offset from live
	 */
	public synchronized Integer getOffsetFromLive() {
		return mOffsetFromLive;
	}
	
	public JSONObject createPlaybackMetrics() {

		JSONObject globalProperties = new JSONObject();
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		try {
			
			// The per-second rates below use the nominal period, not the jittered delay. A 30 000 ms
			// period divides by 30, and a 500 ms one doubles the count.
			int bytesDownloaded = NetworkStatistics.getUsage().getBytesDownloaded() - mBytesDownloaded;
			int frameDrops = RenderingStatistics.getFrameDrops() - mFrameDrops;
					
			mSessionItems = mPlaybackSession.getSessionItems();
			
			mSessionItems.put("timestamp", timestamp.getTime());
	
			
			// A duration of -1 selects the second branch, where the completion fields are cleared
			// and viewing time comes from wall-clock time since the last report.
			if(mVideoView.getDuration() != -1) {
				int currentPosition = mVideoView.getCurrentPosition();
				
				//Content Completion Time
				mSessionItems.put("contentCompletionMinutes", MathUtils.round(currentPosition/1000/60,0));
				NMPLog.v(TAG, "contentCompletionMinutes: " + mVideoView.getCurrentPosition());
		
				//Content Completion Percentage
				mSessionItems.put("contentCompletionPercent", currentPosition*100/mVideoView.getDuration());
				
				//Viewing Seconds
				mCurrentTime = System.currentTimeMillis();
				// Accumulated view time is read before startViewTime() begins the next interval;
				// the last reported time and seek time are then updated as in the other branch, so
				// both leave the manager in the same state.
				double viewingSeconds = mViewingSecondsManager.getAccumulatedViewTime()/1000.0;
				mViewingSecondsManager.startViewTime();
				
				mSessionItems.put("viewingSeconds", (int)MathUtils.round(viewingSeconds,0));
				NMPLog.v(TAG, "Viewing Seconds: " + viewingSeconds);
				mViewingSecondsManager.updateLastReportedValue(mCurrentTime);
				mViewingSecondsManager.resetSeekTime();
			} else {
				//Content Completion Time
				mSessionItems.put("contentCompletionMinutes", null);
				
				//Content Completion Percentage
				mSessionItems.put("contentCompletionPercent", null);
				
				//Viewing Seconds
				mCurrentTime = System.currentTimeMillis();
				// Wall-clock time since the previous report minus time spent seeking: 30 000 ms
				// elapsed with 5 000 ms of seeking gives 25 s.
				double viewingSeconds = ((mCurrentTime - mViewingSecondsManager.getLastReportedValue()) - mViewingSecondsManager.getSeekTime())/1000.0;
				mSessionItems.put("viewingSeconds", (int)MathUtils.round(viewingSeconds,0));
				
				mViewingSecondsManager.updateLastReportedValue(mCurrentTime);
				mViewingSecondsManager.resetSeekTime();
			}

			//Offset from live (only reported when non-zero)
			if (mOffsetFromLive != 0)
				mSessionItems.put("offsetFromLive", getOffsetFromLive());
			
			//Buffering Seconds
			mSessionItems.put("bufferingSeconds", mViewingSecondsManager.getBufferingTime()/1000L);
			
			// Reset after reading so each payload covers only the buffering since the previous
			// one.
			mViewingSecondsManager.resetBufferingTime();			
			
			//Available Buffer level						
			mSessionItems.put("availableBufferLevel", PlaybackStatistics.getBufferedDuration());

			//Bytes downloaded
			mSessionItems.put("bytesDownloaded", bytesDownloaded);
			
			//Download Speed
			mSessionItems.put("downloadSpeed", bytesDownloaded * 1000L / mReportingPeriod);
					
			//Frame Drops	
			mSessionItems.put("frameDrops", frameDrops);
			
			//Frame Drops Per Second
			mSessionItems.put("frameDropsPerSecond", frameDrops * 1000L / mReportingPeriod);
		
			//Average Bitrate
			mSessionItems.put("averageBitrate", NetworkStatistics.getAverageBitrate());

			//Bitrate Switches
			mSessionItems.put("bitrateSwitches", NetworkStatistics.getBitrateSwitches());

			//Bitrate Downgrades
			mSessionItems.put("bitrateDowngrades", NetworkStatistics.getBitrateDowngrades());

			//GlobalProperties (via JSON)
			mSessionItems.put("globalProperties", globalProperties);
			
			
			//Number of submission failures
			mSessionItems.put("submissionFailures", mDispatcher.getNumberOfSubmissionErrors());
			
			//Submission errors array
			if (mDispatcher.getNumberOfSubmissionErrors() != 0) {
				mSessionItems.put("submissionErrors", new JSONArray(mDispatcher.getSubmissionErrors()));
			}
			
			// Totals advance only after every put has succeeded; a JSONException skips this, so
			// the next payload reports the same bytes and drops again along with the new ones.
			mBytesDownloaded += bytesDownloaded;
			mFrameDrops += frameDrops;
		
		} catch (JSONException e) {
			// The object is returned and dispatched even when building stopped part-way.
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
			// The check and the schedule happen under the lock, so stop() cannot cancel the timer
			// between them.
			synchronized (lock) {
				if (mMetricsReporterTimer == null) {
					return;
				}
				// The payload is built on the Handler's thread, not this timer thread, so the
				// statistics reads and the dispatch happen there.
				refreshStatistics();
				//Schedule the next post
				mMetricsReporterTimer.schedule(new AnalyticsTask(), nextReportDelay);
			}
			NMPLog.v(TAG, "Schedule next report after: " + nextReportDelay);
		}
	}
}
