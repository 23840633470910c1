/*
 * Draws one fixed 30 by 150 shape at 700, 1000 under its given name.
 */
package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

public class Monument extends LandscapePart {
    public Monument(String name) {
        super(name);
    }

    @Override
    protected void doInit() {
        addShape(name, 700, 1000, 30, 150);
    }
}
