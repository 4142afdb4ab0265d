package dorsafen.nmp.sdk.statistics;

import android.util.Pair;

/**
 * Static holder shared by the whole process; the cached bitrate and resolution survive until new
 * values are reported.
 */
public class PlaybackStatistics {
	private static int mStreamBitrate = 0;
	private static Pair<Integer, Integer> mResolution = new Pair<Integer, Integer>(
			0, 0);

	private static IPlaybackStatisticsListener playbackStatisticsListener;
	private static IPlaybackInnerListener playbackInnerListener;

	/**
	 * 
	 * Buffer Duration
	 * 
	 * @return int buffered duration or 0 if no inner listener is set
	 */
	public static int getBufferedDuration() {
		// 0 means either no inner listener or an empty buffer; the two cannot be told apart.
		if (playbackInnerListener == null)
			return 0;
		return playbackInnerListener.getBufferedDuration();

	}

	/**
	 * 
	 * selected Bitrate
	 * 
	 * @return int selected bitrate
	 */
	public static int getStreamBitrate() {
		return mStreamBitrate;
	}

	/**
	 * 
	 * selected stream resolution
	 * 
	 * @return Pair<Integer, Integer> width and height of selected stream
	 */
	public static Pair<Integer, Integer> getResolution() {
		return mResolution;
	}

	/**
	 * Assign a listener on :
	 * <ul>
	 * <li>stream bitrates changed</li>
	 * <li>resolution changed</li>
	 * </ul>
	 * 
	 * @param listener
	 *            to receive notifications of statistics (can be null to
	 *            disable)
	 */
	public static void setPlaybackListener(IPlaybackStatisticsListener listener) {
		playbackStatisticsListener = listener;
	}

	/**
	 * Internal use : enable NMP Playback statistics to retrieve data
	 * 
	 * @param listener
	 */
	public static void setPlaybackInnerListener(IPlaybackInnerListener listener) {
		playbackInnerListener = listener;
	}

	/**
	 * Internal use : stream bitrate changed
	 * 
	 */
	public static void streamBitrateChanged(int streamBitrate) {
		// Notifies only on a real change; reporting the current value again, including the initial
		// 0, stays silent.
		if (streamBitrate != mStreamBitrate) {
			mStreamBitrate = streamBitrate;
			if (playbackStatisticsListener != null)
				playbackStatisticsListener.streamBitrateChanged();
		}

	}

	/**
	 *Internal use : resolution changed
	 * 
	 * @param width
	 * @param height
	 */
	public static void resolutionChanged(int width, int height) {
		// Pair fields are Integer and are unboxed for the comparison, so values are compared, not
		// references.
		if (mResolution.first != width || mResolution.second != height) {
			// A new Pair replaces the old one, so a Pair handed out earlier keeps its old width
			// and height.
			mResolution = new Pair<Integer, Integer>(width, height);
			if (playbackStatisticsListener != null)
				playbackStatisticsListener.resolutionChanged();
		}
	}

}
