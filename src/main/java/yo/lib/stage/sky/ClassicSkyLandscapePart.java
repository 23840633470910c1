/*
 * A sky placeholder: one 1200 by 1200 unit shape from the origin, placed below its neighbour.
 */
package yo.lib.stage.sky;

import yo.lib.stage.landscape.LandscapePart;

public class ClassicSkyLandscapePart extends LandscapePart {
    public ClassicSkyLandscapePart(String name, String neighbourName) {
        super(name, neighbourName);
    }

    @Override
    protected void doInit() {
        addShape(name, 0, 0, 1200, 1200);
    }
}
