// Stand-in for the engine (rs.lib): numeric interval.
package rs.lib;

public class Range {
    public float min;
    public float max;

    public Range(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getCenter() { return (min + max) / 2; }
}
