package dorsafen.nmp.sdk.statistics;

/**
 * Immutable record of one finished HTTP exchange, built in one step by the constructor and passed
 * to httpProcessingEnded.
 */
public class HTTPProcessing {

	private final String TAG = "HTTPProcessing";
	private TimeRange mTimeRange;
	private String mUrl;
	private int mHttpStatus = 0;
	private HTTPTransfer mHttpTransfer;
	private String mMimeType;

	public HTTPProcessing(long startTime, long endTime, long duration,
			int responseSize, String url, int httpStatus, String mimeType) {
		mTimeRange = new TimeRange();
		mHttpTransfer = new HTTPTransfer();

		mTimeRange.setStartTime(startTime);
		mTimeRange.setEndTime(endTime);
		// Duration is stored as given and not derived from endTime minus startTime, so the two can
		// disagree.
		mTimeRange.setDuration(duration);

		mUrl = url;

		mHttpTransfer.setPayloadSize(responseSize);

		mHttpStatus = httpStatus;
		mMimeType = mimeType;

	}

	/**
	 * 
	 * Request Time
	 * 
	 * @return long
	 */
	public long getStartTime() {
		return mTimeRange.getStartTime();
	}

	/**
	 * Response Time
	 * 
	 * @return long
	 */

	public long getEndTime() {
		return mTimeRange.getEndTime();
	}

	/**
	 * 
	 * time difference between start and end time
	 * 
	 * @return long
	 */
	public long getDuration() {
		return mTimeRange.getDuration();

	}

	/**
	 * URL of the HTTP request
	 * 
	 * @return String
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * MimeType
	 * 
	 * @return String
	 */
	public String getMimeType() {
		return mMimeType;
	}

	/**
	 * HTTP status code of the response
	 * 
	 * @return Integer
	 */
	public Integer getStatus() {
		// Autoboxes the stored int, so this never returns null; 0 when the constructor was given
		// 0.
		return mHttpStatus;
	}

	/**
	 * 
	 * the size of the response
	 * 
	 * @return int
	 */
	public int getResponse() {
		// Returns the responseSize given to the constructor.
		return mHttpTransfer.getPayloadSize();
	}
}
