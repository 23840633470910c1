/*
 * Draws one 1200 by 6 strip at y 980, spanning the full art width. It is visible only in the New
 * Year season of the stage model's day.
 */
package yo.lib.landscape.town;

import yo.lib.model.location.moment.Day;
import yo.lib.stage.landscape.LandscapePart;

public class Garlands extends LandscapePart {
    public Garlands() {
        super("garlands");
    }

    @Override
    protected void doInit() {
        addShape(name, 0, 980, 1200, 6);
        getContentDob().setVisible(stageModel.getDay().isNotableDate(Day.NEW_YEAR));
    }
}
