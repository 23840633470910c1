/*
 * Holds one public boolean, moment, which stays false until set.
 */
package yo.lib.model.location.moment;

public class MomentModelDelta {
    public boolean moment;
}
