// rs.lib engine stand-in.
package rs.lib.util;

import java.util.Random;

import rs.lib.Range;

public class RandomUtil {
	private static final Random ourRandom = new Random();

	public static Object arrayValue(Object[] values) { return values[ourRandom.nextInt(values.length)]; }
	public static float range(Range r) { return range2(r.min, r.max); }
	public static float range2(float a, float b) { return a + (b - a) * ourRandom.nextFloat(); }
}
