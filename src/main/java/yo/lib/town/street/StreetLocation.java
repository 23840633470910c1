package yo.lib.town.street;

import yo.lib.town.man.Man;

/**
 * A point on a road: x may stay NaN on an avenue until a router fills it; anchor -1 means no road
 * end.
 */
public class StreetLocation {
    public String name;
    public Road road;
    public float x = Float.NaN;
    public float z;
    public int anchor = -1;
    public int direction;
    public boolean bigThreat;
    /**
     * The man using this location, null while it is free.
     */
    public Man man;

    /**
     * Busy exactly while a man is held here; the route script sets and clears it.
     */
    public boolean isBusy() {
        return man != null;
    }
}
