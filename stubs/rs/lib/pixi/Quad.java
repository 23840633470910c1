// rs.lib engine stand-in.
package rs.lib.pixi;

public class Quad extends DisplayObject {
}
