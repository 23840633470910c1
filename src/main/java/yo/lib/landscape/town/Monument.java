package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

public class Monument extends LandscapePart {
    public Monument(String name) {
        super(name);
    }

    @Override
    protected void doInit() {
        addShape(0xA1887F, 700, 1000, 30, 150);
    }
}
