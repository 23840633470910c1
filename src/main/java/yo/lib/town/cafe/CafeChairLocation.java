package yo.lib.town.cafe;

import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLocation;

/**
 * A cafe chair reached at (xA, zA) just behind the street line; the sitter faces the given
 * direction. (xB, yB) is the seat in the vector art, not a street point.
 */
public class CafeChairLocation extends StreetLocation {
    public Cafe cafe;
    public CafeTable table;

    public CafeChairLocation(String name, Street road, float xA, float zA, float xB, float yB, int facing) {
        this.name = name;
        this.road = road;
        // Only the street point and the facing are set; cafe and table are linked by the caller.
        x = xA;
        z = zA;
        direction = facing;
    }
}
