// Stand-in for the rs.lib engine.
package rs.lib.color;

public class HslColor {
}
