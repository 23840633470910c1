/*
 * A snowman placeholder whose bottom centre sits at (vectorX, vectorY); its visibility is set once
 * at init from the day's winter flag.
 */
package yo.lib.stage.landscape.parts;

import yo.lib.stage.landscape.LandscapePart;

/** Shown in winter. */
public class SnowmanPart extends LandscapePart {
    public float vectorX, vectorY, pseudoZ, scale = 1;

    public SnowmanPart(String name, String neighbourName) {
        super(name, neighbourName);
    }

    public void setDistance(float meters) {
        setParallaxDistance(meters);
    }

    @Override
    protected void doInit() {
        // Dividing by the vector scale cancels addShape's multiply, so the size in pixels follows
        // only scale, e.g. scale 1 at vs 2 gives 0.5, 15 units, 30 px.
        float size = scale / getVectorScale();
        addShape(name, vectorX - 15 * size, vectorY - 50 * size, 30 * size, 50 * size);
        getContentDob().setVisible(stageModel.getDay().isWinter());
    }
}
