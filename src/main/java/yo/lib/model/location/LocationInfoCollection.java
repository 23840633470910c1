/*
 * A lazily created, process-wide registry of LocationInfo objects keyed by the server's trimmed
 * id. get returns null for an id that was never read. Reading the same id again replaces the
 * earlier object, so a name set on the old one is not seen by later lookups.
 */
package yo.lib.model.location;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfoCollection {
    private static LocationInfoCollection ourInstance;

    public static LocationInfoCollection geti() {
        if (ourInstance == null) {
            ourInstance = new LocationInfoCollection();
        }
        return ourInstance;
    }

    private final HashMap<String, LocationInfo> myMap = new HashMap<>();

    public LocationInfo get(String id) {
        return myMap.get(id);
    }

    /**
     * Reads the server's location object and registers the info under its id
     */
    public LocationInfo readServerInfoFromJson(JSONObject json) throws JSONException {
        LocationInfo info = new LocationInfo(new ServerLocationInfo(json));
        // The key is already trimmed by ServerLocationInfo, so looking up an id with surrounding
        // spaces misses.
        myMap.put(info.getId(), info);
        return info;
    }
}
