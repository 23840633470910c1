/*
 * Draws one fixed 6 by 170 shape at 450, 1000 named "lanterns".
 */
package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

public class Lanterns extends LandscapePart {
    public Lanterns() {
        super("lanterns");
    }

    @Override
    protected void doInit() {
        addShape(name, 450, 1000, 6, 170);
    }
}
