/*
 * A parallax landscape part that draws one tree shape. It is visible only in the New Year season,
 * as judged from the stage model's day when the part is initialized.
 */
package yo.lib.effects.newyearTree;

import yo.lib.model.location.moment.Day;
import yo.lib.stage.landscape.LandscapePart;

/** Shown in the New Year season. */
public class NewyearTreePart extends LandscapePart {
    public float vectorX, vectorY, pseudoZ;

    public NewyearTreePart(float distance, String name, String neighbourName) {
        super(name, neighbourName);
        setParallaxDistance(distance);
    }

    @Override
    protected void doInit() {
        // vectorX and vectorY must be set before init; the 40 by 100 shape is centred on vectorX
        // and ends at vectorY, e.g. 300, 900 gives x 280 to 320 and y 800 to 900.
        addShape(name, vectorX - 20, vectorY - 100, 40, 100);
        getContentDob().setVisible(stageModel.getDay().isNotableDate(Day.NEW_YEAR));
    }
}
