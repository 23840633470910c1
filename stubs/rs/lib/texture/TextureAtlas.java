// Stand-in for the engine (rs.lib): texture atlas handing out placeholder textures by name.
package rs.lib.texture;

public class TextureAtlas {
    public Texture createTexture(String name) { return new Texture(name); }
}
