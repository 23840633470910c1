/*
 * Wraps a location's server data with a name the user may change. The name starts as the server's,
 * and setName changes only this copy, while the id always comes from the server info.
 */
package yo.lib.model.location;

public class LocationInfo {
    private final ServerLocationInfo myServerInfo;
    private String myName;

    public LocationInfo(ServerLocationInfo serverInfo) {
        myServerInfo = serverInfo;
        myName = serverInfo.getName();
    }

    public String getId() {
        return myServerInfo.getId();
    }

    public String getName() {
        return myName;
    }

    public void setName(String name) {
        myName = name;
    }

    public ServerLocationInfo getServerInfo() {
        return myServerInfo;
    }
}
