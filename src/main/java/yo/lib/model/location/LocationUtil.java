/*
 * Trims whitespace around an id, e.g. " 123 " becomes "123"; null stays null.
 */
package yo.lib.model.location;

public class LocationUtil {
    public static String normalizeId(String id) {
        return id == null ? null : id.trim();
    }
}
