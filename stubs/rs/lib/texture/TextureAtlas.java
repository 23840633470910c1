// rs.lib engine stand-in.
package rs.lib.texture;

public class TextureAtlas {
	public Texture createTexture(String name) { return new Texture(name); }
}
