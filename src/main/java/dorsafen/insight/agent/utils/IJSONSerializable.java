package dorsafen.insight.agent.utils;

import org.json.JSONObject;

/**
 * Something that goes into a report as a JSON object.
 */
public interface IJSONSerializable {
	JSONObject toJSON();
}
