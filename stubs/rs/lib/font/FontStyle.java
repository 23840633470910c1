// Stand-in for the rs.lib engine.
package rs.lib.font;

public class FontStyle {
	public float size;

	public FontStyle(float size) { this.size = size; }
}
