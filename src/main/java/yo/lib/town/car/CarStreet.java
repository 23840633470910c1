package yo.lib.town.car;

import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;

/**
 * A street cars drive on, in its lanes.
 */
public class CarStreet extends Street {
    public StreetLane[] lanes;

    /**
     * Car picks its lanes at random, and CarRideToDoorScript picks one by direction.
     */
    public CarStreet(float x1, float x2, float z1, float z2, StreetLane[] lanes) {
        super(x1, x2, z1, z2);
        this.lanes = lanes;
    }
}
