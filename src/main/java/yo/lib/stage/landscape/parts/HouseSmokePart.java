/*
 * A 10 by 30 smoke shape whose bottom centre sits at the set location.
 */
package yo.lib.stage.landscape.parts;

import yo.lib.stage.landscape.LandscapePart;

/** Chimney smoke at a depth in pixels. */
public class HouseSmokePart extends LandscapePart {
    public final float pseudoZ;
    private float myX, myY;

    public HouseSmokePart(float pseudoZ) {
        this.pseudoZ = pseudoZ;
    }

    public void setLocation(float x, float y) {
        myX = x;
        myY = y;
    }

    @Override
    protected void doInit() {
        // The shape is placed once, at init, so setLocation must be called before init.
        addShape("smoke", myX - 5, myY - 30, 10, 30);
    }
}
