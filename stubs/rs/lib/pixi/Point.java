// Stand-in for the engine (rs.lib): mutable 2D point.
package rs.lib.pixi;

public class Point {
    public float x;
    public float y;
}
