package yo.host.model.options;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;

/**
 * The persisted options: one JSON object kept in the app's shared preferences.
 */
public class Options {
	private static Options ourInstance;
	private SharedPreferences myPreferences;
	private JSONObject myJson = new JSONObject();

	public static Options geti() {
		if (ourInstance == null) ourInstance = new Options();
		return ourInstance;
	}

	public void load(Context context) {
		myPreferences = context.getSharedPreferences("options", Context.MODE_PRIVATE);
		try {
			myJson = new JSONObject(myPreferences.getString("json", "{}"));
		} catch (JSONException e) {
			D.severe(e);
			myJson = new JSONObject();
		}
	}

	public JSONObject getJson() {
		return myJson;
	}

	public void put(String key, Object value) {
		try {
			myJson.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		if (myPreferences != null) myPreferences.edit().putString("json", myJson.toString()).apply();
	}

	@Override
	public String toString() {
		return myJson.toString();
	}
}
