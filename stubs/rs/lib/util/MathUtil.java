// rs.lib engine stand-in.
package rs.lib.util;

public class MathUtil {
	public static float linearReflection(float v, float from1, float to1, float from2, float to2) {
		if (from1 == to1) return from2;
		float t = Math.max(0, Math.min(1, (v - from1) / (to1 - from1)));
		return from2 + (to2 - from2) * t;
	}
}
