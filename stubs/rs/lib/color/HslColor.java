// rs.lib engine stand-in.
package rs.lib.color;

public class HslColor {
}
