package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.stage.landscape.LandscapePart;

/** The second line of houses behind the far street, right below the street's parts and actors. */
public class HouseLine2 extends LandscapePart {
    public HouseLine2(String name) {
        // Uses "streetLife" as its neighbour part, which places this line right below the street's
        // parts and actors.
        super(name, "streetLife");
    }

    @Override
    protected void doInit() {
        // Spans the full 1200 art width, 220 tall from y 850.
        addShape(name, 0, 850, 1200, 220);
        // A chimney on the roof, at the depth of the line behind the far street.
        TownLandscape.addSmokePart(this, 420, 850, 1200 * getVectorScale());
    }
}
