package yo.lib.town.street;

import rs.lib.event.Event;

/**
 * Tells a controller to spawn a unit; value 1 is a regular spawn that may enter from an entrance.
 */
public class SpawnEvent extends Event {
    private int myValue;

    /**
     * The value is kept as given; UnitSpawnController always sends 1.
     */
    public SpawnEvent(int value) {
        super("spawn");
        myValue = value;
    }

    public int getValue() {
        return myValue;
    }
}
