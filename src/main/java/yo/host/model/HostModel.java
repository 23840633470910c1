package yo.host.model;

import yo.lib.model.location.LocationManager;

public class HostModel {
	private final LocationManager myLocationManager = new LocationManager();

	public LocationManager getLocationManager() {
		return myLocationManager;
	}
}
