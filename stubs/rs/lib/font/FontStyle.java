// rs.lib engine stand-in.
package rs.lib.font;

public class FontStyle {
	public float size;

	public FontStyle(float size) { this.size = size; }
}
