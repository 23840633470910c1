package yo.lib.landscape.town.firstLine;

import yo.lib.stage.landscape.LandscapePart;

/** A street door on street 1; x and z are scaled once the door is on the landscape. */
public class Door extends LandscapePart {
    public static final float STREET_Z = 805;
    private final float myVectorX;
    public float x, z;

    public Door(float vectorX) {
        myVectorX = vectorX;
    }

    @Override
    protected void doInit() {
        // x and z are 0 until init and then scaled. At scale 1, z is 805.
        x = myVectorX * getVectorScale();
        z = STREET_Z * getVectorScale();
        // The shape uses the unscaled x, 24 wide and centred on the door.
        addShape("door", myVectorX - 12, 1110, 24, 50);
    }
}
