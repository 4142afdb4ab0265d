/*
 * Sends playback event and metric JSON payloads to a reporting server over asynchronous HTTP POST
 * and tells registered listeners how each submission ended. Each submission builds a body with
 * createBody and posts it to an endpoint under the server base address. It then notifies a
 * snapshot of the listener list, passing the original JSONObject so listeners can see what was
 * sent. The server address and Android context are static, so constructing another Dispatcher
 * changes them for every existing instance.
 */
package dorsafen.insight.agent.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONObject;

public class Dispatcher {
	
	private static String mServer;
	private static Context mContext;

	/**
	 * There is one client per instance, and it carries the operator id header and the retry
	 * settings for every post this Dispatcher makes.
	 */
	private AsyncHttpClient mAsyncHttpClient;
	/**
	 * The list is synchronized so listeners can be added or removed from other threads.
	 * Notification loops iterate over a copy, so a listener that unregisters itself during a
	 * callback does not disturb the loop.
	 */
	private List<IAgentDispatchListener> mListeners;

	private static final String TAG = "InsightAgentDispatcher";
	private static final String CONTENT_TYPE = "application/json";
	private static final String CONTENT_ENCODING = "UTF-8";
	private static final String EVENTS_DESC = "events";
	private static final String METRICS_DESC = "metrics";

	/**
	 * Only metric failures are recorded here; event failures reach listeners but leave this list
	 * unchanged.
	 */
	private ArrayList<String> mSubmissionErrors = new ArrayList<String>();

	public Dispatcher(Context xContext, String xServer, String xOperatorId) {
		mContext = xContext;
		mServer = xServer;
		mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.addHeader("X-Operator-Id", xOperatorId);
		mAsyncHttpClient.setMaxRetriesAndTimeout(3, 2000); //asynchttp client configured with 3 retries and a timeout of 2000ms
		mListeners = Collections
				.synchronizedList(new ArrayList<>());
	}

	/**
	 * Returns null instead of throwing when the body cannot be built, including when the
	 * JSONObject itself is null. Both send methods treat a null result as a failed submission with
	 * status -1.
	 */
	public StringEntity createBody(JSONObject xJSONBody) {

		StringEntity entity = null;
		try {
			entity = new StringEntity(xJSONBody.toString(), CONTENT_ENCODING);
			entity.setContentType(new BasicHeader("Content-Type", CONTENT_TYPE));
			entity.setContentEncoding(new BasicHeader("Content-Encoding",
					CONTENT_ENCODING));
		} catch (Exception ex) {
			NMPLog.e("InsightAgentDispatcher", ("createBody exception:" + ex.getMessage()));
		}
		return entity;
	}

	public void addAgentDispatchListener(IAgentDispatchListener listener) {
		this.mListeners.add(listener);
	}

	public void removeAgentDispatchListener(IAgentDispatchListener listener) {
		// Removes one occurrence; removing a listener that was never added does nothing.
		if (this.mListeners.contains(listener)) {
			this.mListeners.remove(listener);
		}
	}
	
	public void removeAllAgentDispatchListeners(){
		// Swaps in a new list instead of clearing the old one, so a copy already being iterated is
		// unaffected, while callbacks that start afterwards see the empty list.
		this.mListeners = Collections
				.synchronizedList(new ArrayList<>());
	}

	public int getNumberOfSubmissionErrors() {
		return mSubmissionErrors.size();
	}

	public ArrayList<String> getSubmissionErrors() {
		// Returns the live list rather than a copy, so the caller sees later failures, and
		// clearing it through the caller affects this Dispatcher.
		return mSubmissionErrors;
	}

	public void clearSubmissionErrors() {
		mSubmissionErrors.clear();
	}

	public void toPlaybackEvents(JSONObject xJSONBody) {

		final JSONObject mJsonBody = xJSONBody;

		StringEntity entity = createBody(xJSONBody);
		if (entity == null) {
			NMPLog.e(TAG, "ignore this playbackEvent as entity is null ...");
			try {
				// The try surrounds the whole loop, so an exception thrown by one listener stops
				// notification of every listener after it.
				for (IAgentDispatchListener listener : new ArrayList<>(this.mListeners)) {
					listener.onSubmissionFailure(EVENTS_DESC,-1, mJsonBody, null,
					null, new Exception("Empty body"));
				}
			} catch (Exception ex) {
				NMPLog.e(TAG, "Error calling AgentDispatchlistener: " +  ex.getLocalizedMessage());
			}
		}
		else {

			// mServer is concatenated directly with the path, so a trailing slash on the base
			// address would produce a double slash in the URL.
			String url = mServer + "/api/v1/playback_events";

			// The post returns at once; the handler methods below run later, after the client's
			// internal retries have finished.
			mAsyncHttpClient.post(mContext, url, entity, CONTENT_TYPE,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] xResponse) {
					try {
						for (IAgentDispatchListener listener : new ArrayList<>(mListeners)) {
							listener.onSubmissionSuccess(	Dispatcher.EVENTS_DESC,statusCode, mJsonBody, headers,xResponse);
						}
					} catch (Exception ex) {
						NMPLog.e(TAG, "Error calling AgentDispatchlistener: " +  ex.getLocalizedMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					NMPLog.e(TAG, "Failed to post events (HTTP) ");
					try {
						for (IAgentDispatchListener listener : new ArrayList<>(mListeners)) {
							listener.onSubmissionFailure(Dispatcher.EVENTS_DESC,statusCode, mJsonBody, headers,errorResponse, e);
						}
					} catch (Exception ex) {
						NMPLog.e(TAG, "Error calling AgentDispatchlistener: " +  ex.getLocalizedMessage());
					}

				}
				
				@Override
				public void onRetry(int retryNo){
					NMPLog.e(TAG, "Retry: " + retryNo );
				}
			});
		}

	}

	public void toPlaybackMetrics(JSONObject xJSONBody) {

		final JSONObject mJsonBody = xJSONBody;

		StringEntity entity = createBody(xJSONBody);
		if (entity == null) {
			NMPLog.e(TAG, "ignore this toPlaybackMetrics as entity is null ...");
			try {
				for (IAgentDispatchListener listener : new ArrayList<>(this.mListeners)) {
					listener.onSubmissionFailure(Dispatcher.METRICS_DESC,-1, mJsonBody, null,null, new Exception("Empty body"));
				}
			} catch (Exception ex) {
				NMPLog.e(TAG, "Error calling AgentDispatchlistener: " +  ex.getLocalizedMessage());
			}
		}
		else {

			String url = mServer + "/api/v1/playback_metrics";

			mAsyncHttpClient.post(mContext, url, entity, CONTENT_TYPE,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] xResponse) {
					try {
						for (IAgentDispatchListener listener : new ArrayList<>(mListeners)) {
							listener.onSubmissionSuccess(Dispatcher.METRICS_DESC,statusCode, mJsonBody, headers, xResponse);
						}
					} catch (Exception ex) {
						NMPLog.e(TAG, "Error calling AgentDispatchlistener: " +  ex.getLocalizedMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					try {
						for (IAgentDispatchListener listener : new ArrayList<>(mListeners)) {
							listener.onSubmissionFailure(Dispatcher.METRICS_DESC,statusCode, mJsonBody, headers,errorResponse, e);
						}
					} catch (Exception ex) {
						NMPLog.e(TAG, "Error Sending AgentDispatchlistener: " +  ex.getLocalizedMessage());
					}
					NMPLog.e(TAG, "Failed to post metrics (HTTP) ");

					// The presence of a response body separates a server reply from a transport
					// failure. For example, a 500 with a body is recorded as "500", while status 0
					// with no body is recorded as "0 Network Error".
					if (errorResponse != null) {
						String value = String.valueOf(statusCode);
						mSubmissionErrors.add(value);
					} else {
						mSubmissionErrors.add(String.valueOf(statusCode)+ " Network Error");
					}
				}
				
				@Override
				public void onRetry(int retryNo){
					NMPLog.e(TAG, "Retry: " + retryNo );
				}
			});
		}
	}

}
