package dorsafen.insight.agent.utils;

/**
 * Answers ContentTypeHelper.getContentType: UNKNOWN 0, HLS 1 or DASH 2.
 */
public interface ContentTypeResponse {
	void onReponse(int type);
}
