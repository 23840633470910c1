// Stand-in for the rs.lib engine.
package rs.lib.texture;

public class TextureAtlas {
	public Texture createTexture(String name) { return new Texture(name); }
}
