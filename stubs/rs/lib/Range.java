// rs.lib engine stand-in.
package rs.lib;

public class Range {
	public float min, max;

	public Range(float min, float max) { this.min = min; this.max = max; }

	public float getCenter() { return (min + max) / 2; }
}
