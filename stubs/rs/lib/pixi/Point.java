// Stand-in for the rs.lib engine.
package rs.lib.pixi;

public class Point {
	public float x, y;
}
