/*
 * A bird placeholder at a parallax distance, drawn at start as a 30 by 8 shape at x 600 and lifted
 * by the vector height, so height 100 puts it at y 600.
 */
package yo.lib.stage.landscape.parts;

import yo.lib.stage.landscape.LandscapePart;

public class BirdsPart extends LandscapePart {
    public String birdType;
    private float myVectorHeight;

    public BirdsPart(float distance, String name, String neighbourName) {
        super(name, neighbourName);
        setParallaxDistance(distance);
    }

    public void setVectorHeight(float value) {
        myVectorHeight = value;
    }

    @Override
    protected void doStart() {
        addShape(name, 600, 700 - myVectorHeight, 30, 8);
    }
}
