/*
 * Draws the lit room as one 50-tall shape at y 1040. Its x and width are fixed in the constructor,
 * where CafeHouse passes values derived from its own position.
 */
package yo.lib.landscape.town.firstLine;

import yo.lib.stage.landscape.LandscapePart;

/** The lit cafe room behind the window. */
public class CafeRoom extends LandscapePart {
    private final float myX, myWidth;

    public CafeRoom(float x, float width) {
        super("cafeRoom");
        myX = x;
        myWidth = width;
    }

    @Override
    protected void doInit() {
        addShape(name, myX, 1040, myWidth, 50);
    }
}
