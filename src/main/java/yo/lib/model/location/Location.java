package yo.lib.model.location;

/**
 * Holds only the home placeholder; LocationManager.resolveId maps it to a real id.
 */
public class Location {
    /**
     * Placeholder id of the home location, resolved to the geo or the fixed home location
     */
    public static final String ID_HOME = "#home";
}
