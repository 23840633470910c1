// Stand-in for the engine (rs.lib): HSL colour holder.
package rs.lib.color;

public class HslColor {
}
