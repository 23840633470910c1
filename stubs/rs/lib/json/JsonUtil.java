// rs.lib engine stand-in.
package rs.lib.json;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;

public class JsonUtil {
	public static JSONObject getJson(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static String getAttribute(JSONObject json, String key) {
		if (json == null || json.isNull(key)) return null;
		return json.optString(key);
	}

	public static void setAttribute(JSONObject json, String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			D.severe(e);
		}
	}
}
