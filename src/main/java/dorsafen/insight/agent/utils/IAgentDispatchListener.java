package dorsafen.insight.agent.utils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Told how each submission of "events" or "metrics" to the collector ended.
 */
public interface IAgentDispatchListener {
	void onSubmissionSuccess(String kind, int status, JSONObject body, Header[] headers, byte[] response);

	void onSubmissionFailure(String kind, int status, JSONObject body, Header[] headers, byte[] response,
			Throwable error);
}
