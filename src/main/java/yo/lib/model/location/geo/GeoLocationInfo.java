/*
 * Serializable so it can travel as an Intent extra; the location id may be null when it is not
 * known.
 */
package yo.lib.model.location.geo;

import java.io.Serializable;

public class GeoLocationInfo implements Serializable {
    private final String myLocationId;

    public GeoLocationInfo(String locationId) {
        myLocationId = locationId;
    }

    public String getLocationId() {
        return myLocationId;
    }
}
