// rs.lib engine stand-in.
package rs.lib;

public class RsDirection {
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	public static int getOpposite(int direction) {
		return direction == LEFT ? RIGHT : direction == RIGHT ? LEFT : direction;
	}

	public static float getSign(int direction) { return direction == LEFT ? -1 : 1; }
}
