package yo.lib.town.street;

import java.util.ArrayList;
import java.util.List;

/**
 * A road running in depth from its far end (z1, x1, side width wA) to its near end on street 1
 * (z2, x2, width wB); direction 3 walks away on one side, 4 comes near on the other.
 */
public class Avenue extends Road {
    public float wA;
    public float wB;
    public List<StreetLocation> pois = new ArrayList<StreetLocation>();

    public Avenue(float xA, float xB, float wA, float wB, float zA, float zB) {
        super(xA, xB, zA, zB);
        this.wA = wA;
        this.wB = wB;
    }

    public float getXForZ(float z, int direction) {
        // k is 0 at the near end z2 and 1 at the far end z1, so z1 must differ from z2.
        float k = (z - z2) / (z1 - z2);
        float x = x2 + (x1 - x2) * k;
        // The side offset is a quarter of the width at z. With wA 40, wB 80 and k 0.5 the width is
        // 60, so the offset is 15.
        float side = (wB + (wA - wB) * k) / 4;
        if (direction == 3) return x + side;
        if (direction == 4) return x - side;
        return x;
    }
}
