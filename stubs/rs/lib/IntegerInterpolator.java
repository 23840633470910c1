// rs.lib engine stand-in.
package rs.lib;

public class IntegerInterpolator {
	private final InterpolatorPoint[] myPoints;

	public IntegerInterpolator(InterpolatorPoint[] points) { myPoints = points; }

	public Object get(float x) {
		InterpolatorPoint a = myPoints[0];
		float value = valueOf(a);
		for (InterpolatorPoint b : myPoints) {
			if (x <= b.time) {
				if (x > a.time) value += (valueOf(b) - value) * (x - a.time) / (b.time - a.time);
				return Math.round(value);
			}
			a = b;
			value = valueOf(b);
		}
		return Math.round(value);
	}

	private static float valueOf(InterpolatorPoint p) { return ((Number) p.value).floatValue(); }
}
