// Stand-in for the rs.lib engine.
package rs.lib.pixi;

public class Quad extends DisplayObject {
}
