/*
 * Draws one small 20 by 15 shape at 400, 1150. Its visibility is set from the stage model's day
 * when it is initialized: shown only on 31 October.
 */
package yo.lib.landscape.town;

import yo.lib.model.location.moment.Day;
import yo.lib.stage.landscape.LandscapePart;

public class HalloweenPart extends LandscapePart {
    public HalloweenPart() {
        super("halloween");
    }

    @Override
    protected void doInit() {
        addShape(name, 400, 1150, 20, 15);
        getContentDob().setVisible(stageModel.getDay().isNotableDate(Day.HALLOWEEN));
    }
}
