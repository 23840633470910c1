/*
 * Holds a location's id and name, read once from a server object and never changed; the id is
 * trimmed.
 */
package yo.lib.model.location;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerLocationInfo {
    private final String myId;
    private final String myName;

    public ServerLocationInfo(JSONObject json) throws JSONException {
        // getString throws JSONException when "id" or "name" is missing, so construction fails
        // instead of leaving a field null.
        myId = LocationUtil.normalizeId(json.getString("id"));
        myName = json.getString("name");
    }

    public String getId() {
        return myId;
    }

    public String getName() {
        return myName;
    }
}
