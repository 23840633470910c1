package yo.lib.landscape.town.firstLine;

import yo.lib.stage.landscape.LandscapePart;

/** A house of the first line, in unscaled vector x, with its street door in the middle. */
public class House extends LandscapePart {
    public final Door door;
    public final float x, width;

    public House(String name, float x, float width) {
        super(name);
        this.x = x;
        this.width = width;
        // The door sits at the middle. House 2, at 140 with width 145, puts it at 212.5.
        door = new Door(x + width / 2);
        add(door);
    }

    @Override
    protected void doInit() {
        addShape(name, x, 200, width, 960);
    }
}
