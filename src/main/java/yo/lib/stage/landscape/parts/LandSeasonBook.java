package yo.lib.stage.landscape.parts;

import yo.lib.stage.landscape.LandscapePart;

/** The container of the land parts. */
public class LandSeasonBook extends LandscapePart {
    /**
     * This part only has a name; the land parts come in as its children.
     */
    public LandSeasonBook(String name) {
        super(name);
    }
}
