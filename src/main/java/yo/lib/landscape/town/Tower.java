package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

/**
 * One class serves both towers; only the name "tv_tower" picks the tall shape, and any other name
 * gets the right-hand one.
 */
public class Tower extends LandscapePart {
    public Tower(String name) {
        super(name);
    }

    @Override
    protected void doInit() {
        // The TV tower stands tall at the left, the cell tower lower at the right.
        if ("tv_tower".equals(name)) addShape(name, 150, 300, 20, 500);
        else addShape(name, 1000, 500, 12, 300);
    }
}
