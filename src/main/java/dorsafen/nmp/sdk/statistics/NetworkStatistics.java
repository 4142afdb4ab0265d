package dorsafen.nmp.sdk.statistics;

import java.util.ArrayList;

import dorsafen.nmp.sdk.NMPLog;

/**
 * Process-wide statistics: every field is static, so all players in the process share the same
 * counters and listeners.
 */
public class NetworkStatistics {

	private final static String TAG = "NetworkStatistics";

	/**
	 * Holds event listeners; each entry is cast to INetworkStatisticsListener at dispatch, so only
	 * such objects may be added.
	 */
	private static ArrayList<Object> mListenerObj = new ArrayList<Object>();

	/**
	 * AdaptiveStreaming Statistics
	 * 
	 */
	public static class AdaptiveStreaming {

		static int[] mAvailableBitrates;
		static int mCurBitrate;

		private AdaptiveStreaming() {
		}

		static private AdaptiveStreaming instance = new AdaptiveStreaming();

		private static AdaptiveStreaming getInstance() {
			return instance;
		}

		/**
		 * 
		 * return the selected bitrate
		 * 
		 * @return int Selected Bitrate
		 */
		public int getSelectedBitrate() {
			return mCurBitrate;
		}

		/**
		 * 
		 * int[] Available bitrates
		 * 
		 * @return int[] Available Bitrates array
		 */
		public int[] getAvailableBitrates() {
			return mAvailableBitrates;
		}

		/**
		 * 
		 * average bitrate of the bitrates available
		 * 
		 * @return int always 0
		 */
		public int getAveragePlaylistBitrate() {
			return 0;
		}

	}

	/**
	 * ContentServer Statistics
	 * 
	 */
	public static class ContentServer {

		private ContentServer() {
		}

		static private ContentServer instance = new ContentServer();

		static private ContentServer getInstance() {
			return instance;
		}

		/**
		 * 
		 * url of the content
		 * 
		 * @return String content URL or empty if no inner listener is set
		 */
		public String getUrl() {
			// Each getter falls back to an empty string when no inner listener is set, so it never
			// returns null on that path.
			return networkInnerListener != null ? networkInnerListener
					.getContentUrl() : "";
		}

		/**
		 * 
		 * final url of the content server
		 * 
		 * @return String final URL of content server or empty if no inner
		 *         listener is set
		 */
		public String getFinalUrl() {
			return networkInnerListener != null ? networkInnerListener
					.getFinalUrl() : "";
		}

		/**
		 * 
		 * Ip address for the content server
		 * 
		 * @return String ip address of content server or empty if no inner
		 *         listener is set
		 */
		public String getFinalIPAddress() {
			return networkInnerListener != null ? networkInnerListener
					.getFinalIPAddress() : "";
		}

	}

	/**
	 * NetworkUsage Statistics
	 * 
	 */
	public static class NetworkUsage {

		private static NetworkUsage instance = new NetworkUsage();

		private NetworkUsage() {
		}

		private static NetworkUsage getInstance() {
			return instance;
		}

		/**
		 * 
		 * bytes downloaded from network
		 * 
		 * @return int The number of bytes received from a server or 0 if
		 *         no inner listener is set
		 */
		public int getBytesDownloaded() {
			// 0 is returned both when no inner listener is set and when the listener reports 0.
			int temp = 0;
			if (networkInnerListener != null)
				temp = networkInnerListener.getBytesDownloaded();

			return temp;
		}

		/**
		 * Current download bitrate
		 * 
		 * @return int The current download bitrate or 0 if no inner listener
		 *         is set
		 * 
		 */
		public int getDownloadBitrate() {
			int temp = 0;
			if (networkInnerListener != null)
				temp = networkInnerListener.getDownloadBitrate();

			return temp;
		}

		/**
		 * Average download bitrate
		 * 
		 * @return int The average download bitrate or 0 if no inner listener
		 *         is set
		 * 
		 */
		public int getDownloadBitrateAverage() {
			int temp = 0;
			if (networkInnerListener != null)
				temp = networkInnerListener.getDownloadBitrateAverage();

			return temp;
		}
	}

	private static String mHttpMessage = "";
	private static int mHttpCode;
	private static int mError = 0;

	private static int mBitrateSwitches = 0;
	private static int mBitrateDowngrades = 0;

	private static int mLastBitrate = 0;
	/**
	 * Kept as long so a long run of switches adds up without int overflow.
	 */
	private static long mTotalBitrates = 0;

	private static INetworkStatisticsListener netWorkStatisticsListener;
	private static INetworkInnerListener networkInnerListener;

	/**
	 * Get the AdaptiveStreaming statistics
	 * 
	 */
	public static AdaptiveStreaming getAdaptiveStreaming() {
		return AdaptiveStreaming.getInstance();
	}

	/**
	 * Get the ContentServer information
	 * 
	 */
	public static ContentServer getContentServer() {
		return ContentServer.getInstance();
	}

	/**
	 * Get the NetworkUsage
	 * 
	 */
	public static NetworkUsage getUsage() {
		return NetworkUsage.getInstance();
	}

	/**
	 * Assign a listener on :
	 * <ul>
	 * <li>available bitrates changed</li>
	 * <li>selected bitrate changed</li>
	 * <li>url changed</li>
	 * <li>error changed</li>
	 * <li>HTTP processing ended</li>
	 * </ul>
	 * 
	 * @param listener
	 *            to receive notifications of statistics (can be null to
	 *            disable)
	 */
	public static void setNetworkListener(INetworkStatisticsListener listener) {
		netWorkStatisticsListener = listener;
	}

	/**
	 * Internal use : enable NMP Network statistics to retrieve data
	 * 
	 * @param listener
	 */
	public static void setINetworkInnerListener(INetworkInnerListener listener) {
		networkInnerListener = listener;
	}

	public static void addEventListener(Object xListener) {
		// Uses equals, so an equal listener is ignored and only logged; each object is notified at
		// most once.
		if (mListenerObj.contains(xListener)) {

			NMPLog.i(TAG, "Listener object already exists");
		} else {
			mListenerObj.add(xListener);

		}
	}

	public static void removeEventListener(Object xListener) {
		// Removing a listener that was never added leaves the list unchanged.
		mListenerObj.remove(xListener);
	}

	/**
	 * Internal use : available bitrate changed
	 * 
	 */
	public static void availableBitratesChanged(int[] bitrates) {
		// A new bitrate set starts a new count: switches, downgrades and the running total reset,
		// so the averages cover only this set.
		AdaptiveStreaming.mAvailableBitrates = bitrates;

		// Reset variables
		mBitrateSwitches = 0;
		mBitrateDowngrades = 0;
		mLastBitrate = 0;
		mTotalBitrates = 0;

		// State is updated before notifying, so the listener reads the new values.
		if (netWorkStatisticsListener != null)
			netWorkStatisticsListener.availableBitratesChanged();
	}

	/**
	 * Internal use : selected bitrate changed
	 * 
	 */
	public static void selectedBitrateChanged(int bitrate) {

		AdaptiveStreaming.mCurBitrate = bitrate;

		// for average bitrate info
		mTotalBitrates += bitrate;
		mBitrateSwitches++;

		// for bitrate downgrade info
		if (bitrate < mLastBitrate)
			mBitrateDowngrades++;

		mLastBitrate = bitrate;

		// Stats are updated first, so listeners read the new values; the single listener is
		// notified before the event listeners.
		if (netWorkStatisticsListener != null)
			netWorkStatisticsListener.selectedBitrateChanged();

		if (mListenerObj.size() > 0) {

			for (int i = 0; i < mListenerObj.size(); i++) {
				((INetworkStatisticsListener) mListenerObj.get(i)).selectedBitrateChanged();
			}
		}

	}

	/**
	 * Internal use: URL changed
	 * 
	 */
	public static void urlChanged(String url) {
		// The url argument is not stored; listeners are only told that it changed.
		if (netWorkStatisticsListener != null)
			netWorkStatisticsListener.urlChanged();

		if (mListenerObj.size() > 0) {

			for (int i = 0; i < mListenerObj.size(); i++) {
				((INetworkStatisticsListener) mListenerObj.get(i)).urlChanged();
			}
		}

	}

	/**
	 * Internal use
	 * 
	 */
	public static void errorChanged() {
		// Only the single listener is notified; event listeners added with addEventListener are
		// not.
		if (netWorkStatisticsListener != null)
			netWorkStatisticsListener.errorChanged();

	}

	/**
	 * Internal use : HTTPProcessing ended
	 * 
	 */
	public static void httpProcessingEnded(HTTPProcessing httpProcessing) {
		if (netWorkStatisticsListener != null)
			netWorkStatisticsListener.httpProcessingEnded(httpProcessing);
	}

	/**
	 * Stores the values without notifying anyone; callers call errorChanged when they want a
	 * notification.
	 */
	public static void setHttpStatus(int error, int httpErrorCode,
			String httpMessage) {
		mError = error;
		mHttpCode = httpErrorCode;
		mHttpMessage = httpMessage;
	}

	public static void resetHttpError() {
		NMPLog.i(TAG, "resetHttpError()");
		mHttpCode = 0;
		mError = 0;
		mHttpMessage = "";
	}

	/**
	 * return HTTP Error as HTTP Response Code
	 * 
	 * 
	 * @return int
	 * 
	 */
	public static int getHttpError() {
		return mHttpCode;
	}

	/**
	 * return HTTP Message
	 * 
	 * @return String
	 * 
	 */
	public static String getHttpMessage() {
		return mHttpMessage;
	}

	/**
	 * Internal use : error set by setHttpStatus
	 * 
	 */
	public static int getError() {
		return mError;
	}

	/**
	 * 
	 * the number of bitrate switches to have a view of previous bitrates
	 * selected
	 * 
	 * @return int
	 */
	public static int getBitrateSwitches() {
		return mBitrateSwitches;
	}

	/**
	 * 
	 * average bitrate
	 * 
	 * @return long average of bitrate switches
	 */
	public static long getAverageBitrate() {
		// Integer division truncates: 1000, 2000 and 2500 give 5500 / 3 = 1833. With no switches
		// the total is returned, which is 0 after a reset.
		return mBitrateSwitches == 0 ? mTotalBitrates : mTotalBitrates
				/ mBitrateSwitches;
	}

	/**
	 * 
	 * number of bitrate downgrades
	 * 
	 * @return int
	 */
	public static int getBitrateDowngrades() {
		return mBitrateDowngrades;
	}

}
