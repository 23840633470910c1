package yo.lib.landscape.town.secondLine;

import yo.lib.stage.landscape.LandscapePart;

/** The second line of houses behind the far street. */
public class HouseLine2 extends LandscapePart {
    public HouseLine2(String name) {
        super(name);
    }

    @Override
    protected void doInit() {
        addShape(0x8D6E63, 0, 850, 1200, 220);
    }
}
