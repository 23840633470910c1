package yo.lib.model.location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import rs.lib.event.Signal;
import yo.host.model.options.Options;
import yo.lib.model.location.geo.GeoLocationInfo;

/**
 * The user's locations, the home and the selected one, kept in the options.
 */
public class LocationManager {
	/**
	 * Used as home when the options hold no homeId.
	 */
	public static final String DEFAULT_HOME_ID = "2643743";
	public Signal onChange = new Signal();
	private ArrayList<String> myIds = new ArrayList<>();
	private String myHomeId;
	private String mySelectedId;
	private boolean myIsGeoLocationEnabled;
	// no location fix here, so the geo location id is unknown
	private GeoLocationInfo myGeoLocationInfo = new GeoLocationInfo(null);

	public void load() {
		JSONObject json = Options.geti().getJson().optJSONObject("locations");
		// Missing options start from an empty object, so every field falls back to its default.
		if (json == null) json = new JSONObject();
		myIds.clear();
		JSONArray ids = json.optJSONArray("ids");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			// optString stores non-string entries in their string form.
			myIds.add(ids.optString(i));
		}
		myHomeId = json.optString("homeId", DEFAULT_HOME_ID);
		mySelectedId = json.optString("selectedId", Location.ID_HOME);
		// The geo location info is not stored, so load keeps its current value.
		myIsGeoLocationEnabled = json.optBoolean("geoLocationEnabled");
	}

	/**
	 * Takes the location organizer's result; a null selected id keeps the selection, unless the
	 * result no longer holds it: then home is selected.
	 */
	public void apply(ArrayList<String> ids, String homeId, String selectedId, boolean geoLocationEnabled, GeoLocationInfo geoLocationInfo) {
		// A null list keeps the current ids. A given list is kept as is, not copied, so later
		// changes by the caller show here.
		if (ids != null) myIds = ids;
		// Always replaced, null included.
		myHomeId = homeId;
		if (selectedId != null) mySelectedId = selectedId;
		// The selection survives only as ID_HOME, the home id, or an id still in the list.
		// Removing the selected location falls back to ID_HOME.
		if (!mySelectedId.equals(Location.ID_HOME) && !mySelectedId.equals(myHomeId) && !myIds.contains(mySelectedId)) {
			mySelectedId = Location.ID_HOME;
		}
		myIsGeoLocationEnabled = geoLocationEnabled;
		myGeoLocationInfo = geoLocationInfo;
		JSONObject json = new JSONObject();
		try {
			json.put("ids", new JSONArray(myIds));
			json.put("homeId", myHomeId);
			json.put("selectedId", mySelectedId);
			json.put("geoLocationEnabled", myIsGeoLocationEnabled);
		} catch (Exception e) {
			// JSON failures surface as unchecked exceptions, so apply declares none.
			throw new RuntimeException(e);
		}
		// Stored before onChange fires, so listeners see the saved state.
		Options.geti().put("locations", json);
		onChange.dispatch(null);
	}

	/**
	 * Home stands for the geo location when that is on and known, else for the home id; other ids
	 * pass through.
	 */
	public String resolveId(String id) {
		if (!Location.ID_HOME.equals(id)) return id;
		String geoId = myGeoLocationInfo == null ? null : myGeoLocationInfo.getLocationId();
		// Geo location on but with no known id still falls back to the home id.
		return myIsGeoLocationEnabled && geoId != null ? geoId : myHomeId;
	}

	public ArrayList<String> getIds() {
		// The live list, not a copy.
		return myIds;
	}

	public String getHomeId() {
		return myHomeId;
	}

	public String getSelectedId() {
		return mySelectedId;
	}

	public boolean isGeoLocationEnabled() {
		return myIsGeoLocationEnabled;
	}

	public GeoLocationInfo getGeoLocationInfo() {
		return myGeoLocationInfo;
	}
}
