/*
 * Draws one fixed 40 by 60 shape at 640, 1100 under its given name.
 */
package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

public class Booth extends LandscapePart {
    public Booth(String name) {
        super(name);
    }

    @Override
    protected void doInit() {
        addShape(name, 640, 1100, 40, 60);
    }
}
