// Stand-in for the engine (rs.lib): solid rectangle.
package rs.lib.pixi;

public class Quad extends DisplayObject {
}
