// Stand-in for the engine (rs.lib): key point of an interpolator.
package rs.lib;

public class InterpolatorPoint {
    public float time;
    public Object value;

    public InterpolatorPoint(float time, Object value) {
        this.time = time;
        this.value = value;
    }
}
