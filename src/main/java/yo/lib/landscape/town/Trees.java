package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

public class Trees extends LandscapePart {
    public Trees() {
        super("trees");
    }

    @Override
    protected void doInit() {
        addShape(0x2E7D32, 600, 950, 60, 200);
    }
}
