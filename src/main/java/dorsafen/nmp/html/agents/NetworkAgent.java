package dorsafen.nmp.html.agents;

import android.webkit.JavascriptInterface;

import java.util.Arrays;
import java.util.Locale;

import dorsafen.nmp.html.playback.VideoViewCompanion;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.statistics.HTTPProcessing;
import dorsafen.nmp.sdk.statistics.INetworkStatisticsListener;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;

/**
 * This class provides the Javascript interface for access to information
 * relating to network and adaptive streaming (or progressive download).
 **/
public class NetworkAgent {

	// Side and adaptive streaming errors.
	/** Connection refused */
	public static final int  NETWORK_HOST_CONNECTION_REFUSED   = 1;
	/** Connection closed */
	public static final int  NETWORK_HOST_CONNECTION_CLOSED    = 2;
	/** Host not found */
	public static final int  NETWORK_HOST_NOT_FOUND            = 3;
	/** Host timeout */
	public static final int  NETWORK_HOST_TIMEOUT              = 4;

	// Proxy errors.
	/** Proxy connection refused */
	public static final int  NETWORK_PROXY_CONNECTION_REFUSED  = 101;
	/** Proxy connection closed */
	public static final int  NETWORK_PROXY_CONNECTION_CLOSED   = 102;
	/** Proxy host not found */
	public static final int  NETWORK_PROXY_NOT_FOUND           = 103;
	/** Proxy timeout */
	public static final int  NETWORK_PROXY_TIMEOUT             = 104;
	/** Proxy authentication required */
	public static final int  NETWORK_PROXY_AUTHENTICATION_REQUIRED = 105;

	// Catch all errors.
	/** Content not accessible */
	public static final int   NETWORK_CONTENT_HTTP_ERROR        = 400;
	/** Unknown error */
	public static final int   NETWORK_UNKNOWN_ERROR             = 1001;

	/** Available bitrates changed event */
	public static final String AVAILABLE_BITRATE_CHANGED = "availableBitratesChanged";
	/** Selected bitrate changed event */
	public static final String SELECTED_BITRATE_CHANGED = "selectedBitrateChanged";
	/** URL changed */
	public static final String URL_CHANGED = "urlChanged";
	/** Error changed */
	public static final String ERROR_CHANGED = "errorChanged";

	private VideoViewCompanion  mVideoViewCompanion = null;
	private IJSBridge mJsBridge;

	/**
	 * Constructor.
	 * 
	 * @param xCompanion  The companion object for the video view.
	 **/
	public NetworkAgent(VideoViewCompanion xCompanion, IJSBridge xJsBridge) {

		// Field initializers, including mNetworkStatisticsListener declared further down, run
		// before this constructor body. The listener registered with NetworkStatistics below is
		// therefore never null.
		mVideoViewCompanion = xCompanion;
		mJsBridge = xJsBridge;
		
		/// Set the network statistics listener for events.
		NetworkStatistics.setNetworkListener(mNetworkStatisticsListener);
	}
	
	/**
	 * Get a JSON string array of integers of the available bitrates. Can be an empty array
	 * "[]".
	 * 
	 * @return A JSON string array of of integers of the available bitrates.
	 */
	@JavascriptInterface
	public String getAvailableBitrates() {
		
		// Arrays.toString output such as "[500000, 1000000]" is also a valid JSON array, so the
		// page can parse it directly.
		int [] bitrateArray = NetworkStatistics.getAdaptiveStreaming().getAvailableBitrates();
		
		if (bitrateArray != null)
			return Arrays.toString(bitrateArray);

		// A null array becomes "[]", so the page always receives a parseable array.
		return "[]";
	}

	/**
	 * Get the selected bitrate of the stream.
	 * 
	 * @return The selected stream bitrate, 0 if not known.
	 */
	@JavascriptInterface
	public int getSelectedBitrate() {
		
		return NetworkStatistics.getAdaptiveStreaming().getSelectedBitrate();
	}

	/**
	 * Get the URL of the content of the stream.
	 * 
	 * @return A URL string, can be empty "" if there is no URL reported.
	 */
	@JavascriptInterface
	public String getUrl() {
		
		return NetworkStatistics.getContentServer().getUrl();
	}

	/**
	 * Get the final URL of the content of the stream.
	 * 
	 * @return A URL string, can be empty "" if there is no URL reported.
	 */
	@JavascriptInterface
	public String getFinalUrl() {
		
		return NetworkStatistics.getContentServer().getFinalUrl();
	}

	/**
	 * Get the final IP address of the content of the stream.
	 * 
	 * @return The IP address of the final server being used.
	 */
	@JavascriptInterface
	public String getFinalIPAddress() {
		
		return NetworkStatistics.getContentServer().getFinalIPAddress();
	}

	/**
	 * Get the download bitrate for the stream.
	 * 
	 * @return The current download bitrate for the stream.
	 */
	@JavascriptInterface
	public int getDownloadBitrate() {
		
		return NetworkStatistics.getUsage().getDownloadBitrate();
	}

	/**
	 * Get the average download bitrate for the stream.
	 * 
	 * @return The average download bitrate for the stream.
	 */
	@JavascriptInterface
	public int getDownloadBitrateAverage() {
		
		return NetworkStatistics.getUsage().getDownloadBitrateAverage();
	}

	/**
	 * Get the bytes downloaded so far for the stream.
	 * 
	 * @return The bytes downloaded so far for the stream.
	 */
	@JavascriptInterface
	public int getBytesDownloaded() {
		
		return NetworkStatistics.getUsage().getBytesDownloaded();
	}

	/**
	 * Generic event hook for the javascript callback method.
	 * 
	 * @param xEventName  The name of the event.
	 * @param xPayload    The event payload, can be null or empty.
	 */
	@JavascriptInterface
	public void notifyEvent(String xEventName, String xPayload) {
		// Add this to the processing queue.
		mJsBridge.loadJSOnUiThread("window.networkAgent._fireEvent(\'" + escapeJs(xEventName) + "\', \'" + escapeJs(xPayload) + "\')");
	}

	/**
	 * Escape text for use inside a single or double quoted JavaScript string literal run through a
	 * javascript: URL, which percent-decodes it, so '%' is escaped too. SecureStorageAgent uses it
	 * as well.
	 * 
	 * @param xText  The text to escape, null is rendered as "null".
	 * @return The escaped text.
	 */
	static String escapeJs(String xText) {
		String text = String.valueOf(xText);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Get the HTTP error code.
	 * @return The error corresponding to the error message.
	 */
	@JavascriptInterface
	public int getHttpErrorCode() {
		// This value is separate from getErrorCode. It and getHttpErrorMessage carry the detail
		// when getErrorCode reports NETWORK_CONTENT_HTTP_ERROR (400).
		return NetworkStatistics.getHttpError();
	}

	/**
	 * Get the HTTP error message string.
	 * @return The current HTTP error message string. Can be empty "" if no message.
	 */
	@JavascriptInterface
	public String getHttpErrorMessage() {
		return NetworkStatistics.getHttpMessage();
	}

	/**
	 * Get the error code.
	 * 
	 * @return The current error if there is one being reported. 0 if no error.
	 */
	@JavascriptInterface
	public int getErrorCode() {
		// The constants above group error codes into bands. 1-4 are content host errors, 101-105
		// are proxy errors, 400 is an HTTP error and 1001 covers anything else. 0 means no error.
		return NetworkStatistics.getError();
	}

	/**
	 * Listener to route the network statistics callbacks to our own callbacks and notify the
	 * associated JavaScript.
	 */
	private INetworkStatisticsListener mNetworkStatisticsListener = new INetworkStatisticsListener() {

		/*
		 * (non-Javadoc)
		 * @see dorsafen.nmp.sdk.statistics.INetworkStatisticsListener#availableBitratesChanged()
		 */
		@Override
		public void availableBitratesChanged() {
			// Every listener event is sent with an empty payload, for example
			// window.networkAgent._fireEvent('availableBitratesChanged', ''). The page must call
			// the matching getter to read the new value.
			notifyEvent(AVAILABLE_BITRATE_CHANGED, "");
		}

		/*
		 * (non-Javadoc)
		 * @see dorsafen.nmp.sdk.statistics.INetworkStatisticsListener#selectedBitrateChanged()
		 */
		@Override
		public void selectedBitrateChanged() {
			notifyEvent(SELECTED_BITRATE_CHANGED, "");
		}

		/*
		 * (non-Javadoc)
		 * @see dorsafen.nmp.sdk.statistics.INetworkStatisticsListener#urlChanged()
		 */
		@Override
		public void urlChanged() {
			notifyEvent(URL_CHANGED, "");
		}

		/*
		 * (non-Javadoc)
		 * @see dorsafen.nmp.sdk.statistics.INetworkStatisticsListener#errorChanged()
		 */
		@Override
		public void errorChanged() {
			// After this event the page reads the new code through getErrorCode, and through
			// getHttpErrorCode and getHttpErrorMessage for HTTP failures.
			notifyEvent(ERROR_CHANGED, "");
		}

		/*
		 * (non-Javadoc)
		 * @see dorsafen.nmp.sdk.statistics.INetworkStatisticsListener#httpProcessingEnded(dorsafen.nmp.sdk.statistics.HTTPProcessing)
		 */
		@Override
		public void httpProcessingEnded(HTTPProcessing xInfo) {
		}
	};
}
