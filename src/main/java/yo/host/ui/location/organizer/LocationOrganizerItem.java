package yo.host.ui.location.organizer;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

public class LocationOrganizerItem {
    public String locationId;
    public String name;

    public LocationOrganizerItem(String locationId) {
        this.locationId = locationId;
        LocationInfo info = LocationInfoCollection.geti().get(locationId);
        if (info != null) {
            name = info.getName();
        }
    }
}
