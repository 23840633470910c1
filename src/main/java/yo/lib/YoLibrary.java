package yo.lib;

import rs.lib.texture.TextureAtlas;

/**
 * The library's resources for the thread its display tree runs on.
 */
public class YoLibrary {
	private static final ThreadLocal<YoLibrary> ourInstance = new ThreadLocal<>();
	public TextureAtlas uiAtlas = new TextureAtlas();

	/**
	 * Each calling thread lazily gets its own instance and atlas.
	 */
	public static YoLibrary getThreadInstance() {
		if (ourInstance.get() == null) ourInstance.set(new YoLibrary());
		return ourInstance.get();
	}
}
