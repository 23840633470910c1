/*
 * Draws one 1200 by 200 band at y 700 under its given name.
 */
package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

public class Ozerki extends LandscapePart {
    public Ozerki(String name) {
        super(name);
    }

    @Override
    protected void doInit() {
        addShape(name, 0, 700, 1200, 200);
    }
}
