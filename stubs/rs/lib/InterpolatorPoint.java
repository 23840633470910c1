// rs.lib engine stand-in.
package rs.lib;

public class InterpolatorPoint {
	public float time;
	public Object value;

	public InterpolatorPoint(float time, Object value) { this.time = time; this.value = value; }
}
