// Stand-in for the engine (rs.lib): font style (size in px).
package rs.lib.font;

public class FontStyle {
    public float size;

    public FontStyle(float size) { this.size = size; }
}
