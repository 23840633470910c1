/*
 * Draws a 20-tall strip at y 1020 under the cafe house. It takes the house's x and width when it
 * is initialized, so the strip follows wherever that house is placed.
 */
package yo.lib.landscape.town;

import yo.lib.landscape.town.firstLine.CafeHouse;
import yo.lib.stage.landscape.LandscapePart;

public class CafePart extends LandscapePart {
    private final CafeHouse myCafeHouse;

    public CafePart(String name, CafeHouse cafeHouse) {
        super(name);
        myCafeHouse = cafeHouse;
    }

    @Override
    protected void doInit() {
        addShape(name, myCafeHouse.x, 1020, myCafeHouse.width, 20);
    }
}
