package yo.host.ui.location;

import java.io.Serializable;

public class LocationGlobalContext implements Serializable {
}
