// rs.lib engine stand-in.
package rs.lib.pixi;

public class Point {
	public float x, y;
}
