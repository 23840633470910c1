package yo.lib.town.street;

import java.util.ArrayList;
import java.util.List;

/**
 * A car lane at one depth, driven in one direction (1 towards x1, 2 towards x2), with its stops.
 */
public class StreetLane {
    public int direction;
    public float z1;
    public float z2;
    public List<StreetLocation> pois = new ArrayList<StreetLocation>();

    public StreetLane(int direction, float z) {
        // A lane at one depth has the same z at both ends.
        this(direction, z, z);
    }

    public StreetLane(int direction, float z1, float z2) {
        this.direction = direction;
        this.z1 = z1;
        this.z2 = z2;
    }
}
