/*
 * Draws one fixed 60 by 200 shape at 600, 950 named "trees".
 */
package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

public class Trees extends LandscapePart {
    public Trees() {
        super("trees");
    }

    @Override
    protected void doInit() {
        addShape(name, 600, 950, 60, 200);
    }
}
