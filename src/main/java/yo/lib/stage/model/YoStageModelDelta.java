/*
 * Flags for one stage model change: all, light, and the moment delta.
 */
package yo.lib.stage.model;

import yo.lib.model.location.moment.MomentModelDelta;

public class YoStageModelDelta {
    public boolean all, light;
    public MomentModelDelta momentModelDelta;
}
